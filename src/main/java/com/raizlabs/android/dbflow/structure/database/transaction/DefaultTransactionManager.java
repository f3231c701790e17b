/*
 * Connects a database definition to a serial DefaultTransactionQueue through
 * BaseTransactionManager; Transaction.execute reaches it through
 * getTransactionManager().addTransaction.
 */
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.runtime.BaseTransactionManager;

/**
 * Description: Hands transactions to a {@link DefaultTransactionQueue} queue thread.
 */
public class DefaultTransactionManager extends BaseTransactionManager {

    public DefaultTransactionManager(DatabaseDefinition db) {
        // Each instance hands the super class a new queue thread of its own.
        super(new DefaultTransactionQueue("DBFlow Transaction Queue"), db);
    }
}

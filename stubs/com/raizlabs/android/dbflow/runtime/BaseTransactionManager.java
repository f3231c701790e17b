/* Stand-in for DBFlow's BaseTransactionManager: hands transactions to the
   queue given by the project's DefaultTransactionManager, starting the queue if needed. */
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransactionQueue;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

public abstract class BaseTransactionManager {

    private final ITransactionQueue queue;

    /**
     * The database argument is not used here, whereas DBFlow's manager builds its batch-save queue
     * from it.
     */
    public BaseTransactionManager(ITransactionQueue queue, DatabaseDefinition database) {
        this.queue = queue;
    }

    public void addTransaction(Transaction transaction) {
        queue.startIfNotAlive();
        queue.add(transaction);
    }
}

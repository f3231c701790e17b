/* Stand-in for DBFlow's ITransactionQueue; the project's DefaultTransactionQueue implements it. */
package com.raizlabs.android.dbflow.structure.database.transaction;

public interface ITransactionQueue {

    void startIfNotAlive();

    void add(Transaction transaction);
}

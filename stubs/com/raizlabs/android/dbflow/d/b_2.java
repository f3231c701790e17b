/* Stand-in for DBFlow's BaseTransactionManager (obfuscated name b_2): hands transactions to the
   queue given by the project's DefaultTransactionManager, starting the queue if needed. */
package com.raizlabs.android.dbflow.d;

import com.raizlabs.android.dbflow.f.a.a.d_2;
import com.raizlabs.android.dbflow.f.a.a.f;

public abstract class b_2 {

    private final d_2 queue;

    public b_2(d_2 queue, com.raizlabs.android.dbflow.config.d_2 database) {
        this.queue = queue;
    }

    /** addTransaction(Transaction) */
    public void a(f transaction) {
        queue.a();
        queue.a(transaction);
    }
}

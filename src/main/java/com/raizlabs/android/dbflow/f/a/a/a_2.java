package com.raizlabs.android.dbflow.f.a.a;

/**
 * Description: Hands transactions to a {@link b_2} queue thread.
 */
public class a_2 extends com.raizlabs.android.dbflow.d.b_2 {

    public a_2(com.raizlabs.android.dbflow.config.d_2 db) {
        // Each instance hands the super class a new queue thread of its own.
        super(new b_2("DBFlow Transaction Queue"), db);
    }
}

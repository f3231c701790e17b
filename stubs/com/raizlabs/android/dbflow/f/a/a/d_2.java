/* Stand-in for DBFlow's ITransactionQueue (obfuscated name d_2); the project's b_2 implements it. */
package com.raizlabs.android.dbflow.f.a.a;

public interface d_2 {

    /** startIfNotAlive() */
    void a();

    /** add(Transaction) */
    void a(f transaction);
}

/* Stand-in for DBFlow's ITransaction (obfuscated name c_2). */
package com.raizlabs.android.dbflow.f.a.a;

public interface c_2 {

    /** execute(DatabaseWrapper) */
    void a(com.raizlabs.android.dbflow.f.a.g database);
}

/* Stand-in for DBFlow's SQLite (obfuscated name o): entry point of the query builder. */
package com.raizlabs.android.dbflow.e.a;

import com.raizlabs.android.dbflow.e.a.a.c_2;

public class o {

    /** select(IProperty...): all columns without properties. */
    public static p a(c_2... properties) {
        return new p(properties);
    }
}

/* Stand-in for DBFlow's IProperty (obfuscated name c_2): a column or function in a query. */
package com.raizlabs.android.dbflow.e.a.a;

public interface c_2 {

    /** The SQL that names this column or function. */
    String sql();
}

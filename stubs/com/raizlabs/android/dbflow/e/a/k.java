/* Stand-in for DBFlow's Method (obfuscated name k): an SQL function used as a selected column. */
package com.raizlabs.android.dbflow.e.a;

import com.raizlabs.android.dbflow.e.a.a.c_2;

public class k implements c_2 {

    private final String sql;

    private k(String sql) {
        this.sql = sql;
    }

    /** count(IProperty...): COUNT(*) without properties. */
    public static k a(c_2... properties) {
        return new k("COUNT(" + (properties.length == 0 ? "*" : p.join(properties)) + ")");
    }

    @Override
    public String sql() {
        return sql;
    }
}

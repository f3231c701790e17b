/* Stand-in for DBFlow's Select (obfuscated name p): the selected columns of a query. */
package com.raizlabs.android.dbflow.e.a;

import com.raizlabs.android.dbflow.e.a.a.c_2;

public class p {

    final String columns;

    public p(c_2... properties) {
        columns = properties.length == 0 ? "*" : join(properties);
    }

    /** from(Class) */
    public <T> From<T> a(Class<T> table) {
        return new From<>(this, table);
    }

    static String join(c_2... properties) {
        StringBuilder sql = new StringBuilder();
        for (c_2 property : properties) {
            sql.append(sql.length() > 0 ? "," : "").append(property.sql());
        }
        return sql.toString();
    }
}

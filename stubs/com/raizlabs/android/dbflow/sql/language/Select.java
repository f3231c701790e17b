/* Stand-in for DBFlow's Select: the selected columns of a query. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select {

    final String columns;

    public Select(IProperty... properties) {
        columns = properties.length == 0 ? "*" : join(properties);
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }

    static String join(IProperty... properties) {
        StringBuilder sql = new StringBuilder();
        for (IProperty property : properties) {
            sql.append(sql.length() > 0 ? "," : "").append(property.sql());
        }
        return sql.toString();
    }
}

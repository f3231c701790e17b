/* Stand-in for DBFlow's Method: an SQL function used as a selected column. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Method implements IProperty {

    private final String sql;

    private Method(String sql) {
        this.sql = sql;
    }

    /** COUNT(*) without properties. */
    public static Method count(IProperty... properties) {
        return new Method("COUNT(" + (properties.length == 0 ? "*" : Select.join(properties)) + ")");
    }

    @Override
    public String sql() {
        return sql;
    }
}

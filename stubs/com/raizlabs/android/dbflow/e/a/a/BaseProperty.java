/* Stand-in for DBFlow's property base class: a named column of a table. */
package com.raizlabs.android.dbflow.e.a.a;

import com.raizlabs.android.dbflow.e.a.Condition;

public abstract class BaseProperty implements c_2 {

    private final String name;

    protected BaseProperty(Class<?> table, String name) {
        this.name = name;
    }

    /** getCursorKey(): the column name. */
    public String d() {
        return name;
    }

    @Override
    public String sql() {
        return "`" + name + "`";
    }

    protected Condition compare(String operator, Object value) {
        return new Condition(sql(), operator, value);
    }
}

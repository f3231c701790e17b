/* Stand-in for DBFlow's property base class: a named column of a table. */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

public abstract class BaseProperty implements IProperty {

    private final String name;

    /**
     * The table argument is dropped here, unlike DBFlow's Property, which keeps it.
     */
    protected BaseProperty(Class<?> table, String name) {
        this.name = name;
    }

    /** The column name. */
    public String getCursorKey() {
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

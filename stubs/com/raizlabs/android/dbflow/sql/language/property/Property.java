/* Stand-in for DBFlow's Property<T>. */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;

/**
 * Only eq and like are declared here; DBFlow's Property also offers notEq, in, greaterThan and
 * others.
 */
public class Property<T> extends BaseProperty {

    public Property(Class<?> table, String name) {
        super(table, name);
    }

    public Condition eq(T value) {
        return compare("=", value);
    }

    public Condition like(String pattern) {
        return compare("LIKE", pattern);
    }
}

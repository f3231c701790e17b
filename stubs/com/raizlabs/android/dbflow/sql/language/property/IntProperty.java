/* Stand-in for DBFlow's IntProperty. */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;

/**
 * Only eq is declared here; DBFlow's IntProperty also offers notEq, greaterThan, lessThan and
 * others.
 */
public class IntProperty extends BaseProperty {

    public IntProperty(Class<?> table, String name) {
        super(table, name);
    }

    public Condition eq(int value) {
        return compare("=", value);
    }
}

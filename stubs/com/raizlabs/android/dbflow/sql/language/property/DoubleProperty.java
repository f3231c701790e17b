/* Stand-in for DBFlow's DoubleProperty. */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;

/**
 * Only eq is declared here; DBFlow's DoubleProperty also offers notEq, greaterThan, lessThan and
 * other comparisons.
 */
public class DoubleProperty extends BaseProperty {

    public DoubleProperty(Class<?> table, String name) {
        super(table, name);
    }

    public Condition eq(double value) {
        return compare("=", value);
    }
}

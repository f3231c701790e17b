/* Stand-in for DBFlow's LongProperty. */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;

/**
 * No eq or other comparison is declared here, unlike DBFlow's LongProperty.
 */
public class LongProperty extends BaseProperty {

    public LongProperty(Class<?> table, String name) {
        super(table, name);
    }
}

/* Stand-in for DBFlow's DoubleProperty (obfuscated name b_2). */
package com.raizlabs.android.dbflow.e.a.a;

import com.raizlabs.android.dbflow.e.a.Condition;

public class b_2 extends BaseProperty {

    public b_2(Class<?> table, String name) {
        super(table, name);
    }

    /** eq(double) */
    public Condition a(double value) {
        return compare("=", value);
    }
}

/* Stand-in for DBFlow's IntProperty (obfuscated name d_2). */
package com.raizlabs.android.dbflow.e.a.a;

import com.raizlabs.android.dbflow.e.a.Condition;

public class d_2 extends BaseProperty {

    public d_2(Class<?> table, String name) {
        super(table, name);
    }

    /** eq(int) */
    public Condition a(int value) {
        return compare("=", value);
    }
}

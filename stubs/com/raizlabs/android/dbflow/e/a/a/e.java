/* Stand-in for DBFlow's LongProperty (obfuscated name e). */
package com.raizlabs.android.dbflow.e.a.a;

public class e extends BaseProperty {

    public e(Class<?> table, String name) {
        super(table, name);
    }
}

/* Stand-in for DBFlow's Property<T> (obfuscated name f): a(T) is eq, a(String) is like. */
package com.raizlabs.android.dbflow.e.a.a;

import com.raizlabs.android.dbflow.e.a.Condition;

public class f<T> extends BaseProperty {

    public f(Class<?> table, String name) {
        super(table, name);
    }

    /** eq(T) */
    public Condition a(T value) {
        return compare("=", value);
    }

    /** like(String) */
    public Condition a(String pattern) {
        return compare("LIKE", pattern);
    }
}

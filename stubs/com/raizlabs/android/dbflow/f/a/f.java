/* Stand-in for DBFlow's DatabaseStatement (obfuscated name f): a compiled SQLite statement. */
package com.raizlabs.android.dbflow.f.a;

import java.util.List;

public interface f {

    /** bindString */
    void a(int index, String value);

    /** bindNull */
    void a(int index);

    /** bindDouble */
    void a(int index, double value);

    /** bindLong */
    void a(int index, long value);

    long executeInsert();

    long executeUpdateDelete();

    void close();

    /** Binds args to ?1, ?2, ... by their type; an enum as its name. */
    default void bindAll(List<Object> args) {
        for (int i = 0; i < args.size(); i++) {
            Object value = args.get(i);
            if (value == null) {
                a(i + 1);
            } else if (value instanceof Double || value instanceof Float) {
                a(i + 1, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                a(i + 1, ((Number) value).longValue());
            } else if (value instanceof Boolean) {
                a(i + 1, (Boolean) value ? 1L : 0L);
            } else if (value instanceof Enum) {
                a(i + 1, ((Enum<?>) value).name());
            } else {
                a(i + 1, value.toString());
            }
        }
    }
}

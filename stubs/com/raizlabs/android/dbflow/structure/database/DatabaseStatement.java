/* Stand-in for DBFlow's DatabaseStatement: a compiled SQLite statement. */
package com.raizlabs.android.dbflow.structure.database;

import java.util.List;

public interface DatabaseStatement {

    void bindString(int index, String value);

    void bindNull(int index);

    void bindDouble(int index, double value);

    void bindLong(int index, long value);

    long executeInsert();

    long executeUpdateDelete();

    void close();

    /** Binds args to ?1, ?2, ... by their type; an enum as its name. */
    default void bindAll(List<Object> args) {
        // DBFlow's DatabaseStatement has bindBlob, but this stub has none, so a byte[] arg falls
        // to the last branch and is bound as its toString() text.
        for (int i = 0; i < args.size(); i++) {
            Object value = args.get(i);
            if (value == null) {
                bindNull(i + 1);
            } else if (value instanceof Double || value instanceof Float) {
                bindDouble(i + 1, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                bindLong(i + 1, ((Number) value).longValue());
            } else if (value instanceof Boolean) {
                bindLong(i + 1, (Boolean) value ? 1L : 0L);
            } else if (value instanceof Enum) {
                bindString(i + 1, ((Enum<?>) value).name());
            } else {
                bindString(i + 1, value.toString());
            }
        }
    }
}

/* Stand-in for DBFlow's SQLiteType: column types, named as in SQL. */
package com.raizlabs.android.dbflow.sql;

public enum SQLiteType {
    /**
     * There is no BLOB constant here, unlike DBFlow's SQLiteType.
     */
    INTEGER, REAL, TEXT
}

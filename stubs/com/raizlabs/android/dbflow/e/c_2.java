/* Stand-in for DBFlow's SQLiteType (obfuscated name c_2): column types, named as in SQL. */
package com.raizlabs.android.dbflow.e;

public enum c_2 {
    INTEGER, REAL, TEXT
}

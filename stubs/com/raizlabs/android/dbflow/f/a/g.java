/* Stand-in for DBFlow's DatabaseWrapper (obfuscated name g): an open SQLite database. */
package com.raizlabs.android.dbflow.f.a;

import android.database.Cursor;

import java.util.List;

public interface g {

    /** execSQL(String) */
    void a(String sql);

    /** A SELECT with its ? bound to args by type. */
    Cursor query(String sql, List<Object> args);

    f compileStatement(String sql);
}

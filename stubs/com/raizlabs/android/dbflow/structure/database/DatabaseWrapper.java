/* Stand-in for DBFlow's DatabaseWrapper: an open SQLite database. */
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

import java.util.List;

/**
 * Unlike DBFlow's rawQuery(String, String[]), query here takes typed Object arguments.
 */
public interface DatabaseWrapper {

    void execSQL(String sql);

    /** A SELECT with its ? bound to args by type. */
    Cursor query(String sql, List<Object> args);

    DatabaseStatement compileStatement(String sql);
}

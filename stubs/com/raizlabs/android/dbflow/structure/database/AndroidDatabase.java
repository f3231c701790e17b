/* Stand-in for DBFlow's DatabaseWrapper/DatabaseStatement over android.database.sqlite. */
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

public class AndroidDatabase implements DatabaseWrapper {

    private final SQLiteDatabase database;

    public AndroidDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    /**
     * DBFlow's AndroidDatabase takes a String[] of selection args in rawQuery, and those bind as
     * text; this stub's query instead binds each arg by its Java type through bindAll.
     */
    @Override
    public Cursor query(String sql, List<Object> args) {
        return database.rawQueryWithFactory((db, driver, table, query) -> {
            new Statement(query).bindAll(args);
            return new SQLiteCursor(driver, table, query);
        }, sql, null, null);
    }

    @Override
    public DatabaseStatement compileStatement(String sql) {
        return new Statement(database.compileStatement(sql));
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    static final class Statement implements DatabaseStatement {

        private final SQLiteProgram program;

        Statement(SQLiteProgram program) {
            this.program = program;
        }

        @Override
        public void bindString(int index, String value) {
            program.bindString(index, value);
        }

        @Override
        public void bindNull(int index) {
            program.bindNull(index);
        }

        @Override
        public void bindDouble(int index, double value) {
            program.bindDouble(index, value);
        }

        @Override
        public void bindLong(int index, long value) {
            program.bindLong(index, value);
        }

        @Override
        public long executeInsert() {
            return ((SQLiteStatement) program).executeInsert();
        }

        @Override
        public long executeUpdateDelete() {
            return ((SQLiteStatement) program).executeUpdateDelete();
        }

        @Override
        public void close() {
            program.close();
        }
    }
}

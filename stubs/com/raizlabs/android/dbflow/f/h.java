/* Stand-in for DBFlow's ModelAdapter (obfuscated name h): the app's adapters give the table's SQL,
   bindings and cursor loading; save and delete here run them with parameters on the database. */
package com.raizlabs.android.dbflow.f;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public abstract class h {

    private final com.raizlabs.android.dbflow.config.d_2 definition;

    public h(com.raizlabs.android.dbflow.config.d_2 definition) {
        this.definition = definition;
    }

    /** getModelClass() */
    public abstract Class<?> h();

    /** getTableName() */
    public abstract String b();

    /** newInstance() */
    public abstract g a();

    /** getPrimaryConditionClause(model) */
    public abstract com.raizlabs.android.dbflow.e.a.e c(g model);

    /** getCreationQuery() */
    public abstract String e();

    /** getCompiledStatementQuery(): the INSERT with one ? per column. */
    public abstract String f();

    /** bindToContentValues(values, model) */
    public abstract void a(ContentValues values, g model);

    /** bindToInsertStatement(statement, model, start) */
    public abstract void a(com.raizlabs.android.dbflow.f.a.f statement, g model, int start);

    /** loadFromCursor(cursor, model) */
    public abstract void a(Cursor cursor, g model);

    /** exists(model, database) */
    public abstract boolean a(g model, com.raizlabs.android.dbflow.f.a.g database);

    /** updateAutoIncrement(model, id): the id SQLite gave an inserted row. */
    public void a(g model, Number id) {
    }

    public void save(g model) {
        com.raizlabs.android.dbflow.f.a.g database = definition.m();
        if (a(model, database)) {
            ContentValues values = new ContentValues();
            a(values, model);
            List<Object> args = new ArrayList<>();
            StringBuilder sql = new StringBuilder("UPDATE ").append(b()).append(" SET ");
            for (String column : values.keySet()) {
                sql.append(args.isEmpty() ? "`" : ",`").append(column).append("`=?");
                args.add(values.get(column));
            }
            sql.append(" WHERE ").append(c(model).sql(args));
            execute(database, sql.toString(), args);
        } else {
            com.raizlabs.android.dbflow.f.a.f statement = database.compileStatement(f());
            try {
                a(statement, model, 0);
                a(model, statement.executeInsert());
            } finally {
                statement.close();
            }
        }
    }

    public void delete(g model) {
        List<Object> args = new ArrayList<>();
        String sql = "DELETE FROM " + b() + " WHERE " + c(model).sql(args);
        execute(definition.m(), sql, args);
    }

    private static void execute(com.raizlabs.android.dbflow.f.a.g database, String sql, List<Object> args) {
        com.raizlabs.android.dbflow.f.a.f statement = database.compileStatement(sql);
        try {
            statement.bindAll(args);
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }
}

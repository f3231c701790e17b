/* Stand-in for DBFlow's ModelAdapter: the app's adapters give the table's SQL,
   bindings and cursor loading; save and delete here run them with parameters on the database. */
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class ModelAdapter {

    private final DatabaseDefinition definition;

    public ModelAdapter(DatabaseDefinition definition) {
        this.definition = definition;
    }

    public abstract Class<?> getModelClass();

    public abstract String getTableName();

    public abstract Model newInstance();

    public abstract ConditionGroup getPrimaryConditionClause(Model model);

    public abstract String getCreationQuery();

    /** The INSERT with one ? per column. */
    public abstract String getCompiledStatementQuery();

    public abstract void bindToContentValues(ContentValues values, Model model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, Model model, int start);

    public abstract void loadFromCursor(Cursor cursor, Model model);

    public abstract boolean exists(Model model, DatabaseWrapper database);

    /** The id SQLite gave an inserted row. */
    public void updateAutoIncrement(Model model, Number id) {
    }

    /**
     * No change notification follows a save or delete here, whereas DBFlow announces the model
     * change after saving or deleting.
     */
    public void save(Model model) {
        DatabaseWrapper database = definition.getWritableDatabase();
        if (exists(model, database)) {
            ContentValues values = new ContentValues();
            bindToContentValues(values, model);
            List<Object> args = new ArrayList<>();
            StringBuilder sql = new StringBuilder("UPDATE ").append(getTableName()).append(" SET ");
            for (String column : values.keySet()) {
                sql.append(args.isEmpty() ? "`" : ",`").append(column).append("`=?");
                args.add(values.get(column));
            }
            sql.append(" WHERE ").append(getPrimaryConditionClause(model).sql(args));
            execute(database, sql.toString(), args);
        } else {
            DatabaseStatement statement = database.compileStatement(getCompiledStatementQuery());
            try {
                bindToInsertStatement(statement, model, 0);
                updateAutoIncrement(model, statement.executeInsert());
            } finally {
                statement.close();
            }
        }
    }

    public void delete(Model model) {
        List<Object> args = new ArrayList<>();
        String sql = "DELETE FROM " + getTableName() + " WHERE " + getPrimaryConditionClause(model).sql(args);
        execute(definition.getWritableDatabase(), sql, args);
    }

    private static void execute(DatabaseWrapper database, String sql, List<Object> args) {
        DatabaseStatement statement = database.compileStatement(sql);
        try {
            statement.bindAll(args);
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }
}

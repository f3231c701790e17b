/* Stand-in for DBFlow's Where: builds a SELECT with every value bound as a parameter, runs it on
   the table's database and loads the rows through the table's model adapter. */
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.SQLCondition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {

    private final From<T> from;
    private final ConditionGroup group = ConditionGroup.clause();
    private final List<String> orders = new ArrayList<>();
    private int limit = -1;

    Where(From<T> from) {
        this.from = from;
    }

    public Where<T> and(SQLCondition condition) {
        group.add(" AND ", condition);
        return this;
    }

    public Where<T> or(SQLCondition condition) {
        group.add(" OR ", condition);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orders.add(property.sql() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    public Where<T> limit(int count) {
        limit = count;
        return this;
    }

    public List<T> queryList() {
        return load(limit);
    }

    /** The first row, or null. */
    public T querySingle() {
        List<T> rows = load(limit < 0 ? 1 : limit);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return count(FlowManager.getDatabaseForTable(from.table).getWritableDatabase());
    }

    /** COUNT(*) unless the Select names its own columns. */
    public long count(DatabaseWrapper database) {
        List<Object> args = new ArrayList<>();
        String columns = "*".equals(from.select.columns) ? "COUNT(*)" : from.select.columns;
        try (Cursor cursor = database.query(sql(columns, args, -1), args)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    @SuppressWarnings("unchecked")
    private List<T> load(int max) {
        ModelAdapter adapter = FlowManager.getModelAdapter(from.table);
        List<Object> args = new ArrayList<>();
        String sql = sql(from.select.columns, args, max);
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = FlowManager.getDatabaseForTable(from.table).getWritableDatabase().query(sql, args)) {
            while (cursor.moveToNext()) {
                Model model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                rows.add((T) model);
            }
        }
        return rows;
    }

    private String sql(String columns, List<Object> args, int max) {
        StringBuilder sql = new StringBuilder("SELECT ").append(columns).append(" FROM ")
                .append(FlowManager.getModelAdapter(from.table).getTableName());
        String where = group.sql(args);
        if (!where.isEmpty()) {
            sql.append(" WHERE ").append(where);
        }
        if (!orders.isEmpty()) {
            sql.append(" ORDER BY ").append(String.join(",", orders));
        }
        if (max >= 0) {
            // The limit is bound as a parameter; DBFlow writes the number into the SQL.
            sql.append(" LIMIT ?");
            args.add(max);
        }
        return sql.toString();
    }
}

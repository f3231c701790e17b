/* Stand-in for DBFlow's Where: builds a SELECT with every value bound as a parameter, runs it on
   the table's database and loads the rows through the table's model adapter. */
package com.raizlabs.android.dbflow.e.a;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.e.a.a.c_2;
import com.raizlabs.android.dbflow.f.g;
import com.raizlabs.android.dbflow.f.h;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {

    private final From<T> from;
    private final e group = e.h();
    private final List<String> orders = new ArrayList<>();
    private int limit = -1;

    Where(From<T> from) {
        this.from = from;
    }

    /** and(SQLCondition) */
    public Where<T> a(SQLCondition condition) {
        group.add(" AND ", condition);
        return this;
    }

    /** or(SQLCondition) */
    public Where<T> b(SQLCondition condition) {
        group.add(" OR ", condition);
        return this;
    }

    /** orderBy(IProperty, ascending) */
    public Where<T> a(c_2 property, boolean ascending) {
        orders.add(property.sql() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    /** limit(int) */
    public Where<T> a(int count) {
        limit = count;
        return this;
    }

    /** queryList() */
    public List<T> b() {
        return load(limit);
    }

    /** querySingle(): the first row, or null. */
    public T c() {
        List<T> rows = load(limit < 0 ? 1 : limit);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** count() */
    public long e() {
        return a(FlowManager.getDatabaseForTable(from.table).m());
    }

    /** count(DatabaseWrapper): COUNT(*) unless the Select names its own columns. */
    public long a(com.raizlabs.android.dbflow.f.a.g database) {
        List<Object> args = new ArrayList<>();
        String columns = "*".equals(from.select.columns) ? "COUNT(*)" : from.select.columns;
        try (Cursor cursor = database.query(sql(columns, args, -1), args)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    @SuppressWarnings("unchecked")
    private List<T> load(int max) {
        h adapter = FlowManager.getModelAdapter(from.table);
        List<Object> args = new ArrayList<>();
        String sql = sql(from.select.columns, args, max);
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = FlowManager.getDatabaseForTable(from.table).m().query(sql, args)) {
            while (cursor.moveToNext()) {
                g model = adapter.a();
                adapter.a(cursor, model);
                rows.add((T) model);
            }
        }
        return rows;
    }

    private String sql(String columns, List<Object> args, int max) {
        StringBuilder sql = new StringBuilder("SELECT ").append(columns).append(" FROM ")
                .append(FlowManager.getModelAdapter(from.table).b());
        String where = group.sql(args);
        if (!where.isEmpty()) {
            sql.append(" WHERE ").append(where);
        }
        if (!orders.isEmpty()) {
            sql.append(" ORDER BY ").append(String.join(",", orders));
        }
        if (max >= 0) {
            sql.append(" LIMIT ?");
            args.add(max);
        }
        return sql.toString();
    }
}

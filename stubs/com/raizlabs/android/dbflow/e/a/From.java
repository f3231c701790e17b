/* Stand-in for DBFlow's From: the table (model class) a Select reads. */
package com.raizlabs.android.dbflow.e.a;

public class From<T> {

    final p select;
    final Class<T> table;

    From(p select, Class<T> table) {
        this.select = select;
        this.table = table;
    }

    /** where(SQLCondition...): the conditions joined by AND. */
    public Where<T> a(SQLCondition... conditions) {
        Where<T> where = new Where<>(this);
        for (SQLCondition condition : conditions) {
            where.a(condition);
        }
        return where;
    }
}

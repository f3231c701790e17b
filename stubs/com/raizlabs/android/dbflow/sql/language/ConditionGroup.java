/* Stand-in for DBFlow's ConditionGroup: conditions joined by AND / OR, in
   parentheses when it holds more than one. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.SQLCondition;

import java.util.ArrayList;
import java.util.List;

public class ConditionGroup implements SQLCondition {

    private final List<SQLCondition> conditions = new ArrayList<>();
    private final List<String> separators = new ArrayList<>();

    public static ConditionGroup clause() {
        return new ConditionGroup();
    }

    public ConditionGroup and(SQLCondition condition) {
        return add(" AND ", condition);
    }

    ConditionGroup add(String separator, SQLCondition condition) {
        separators.add(separator);
        conditions.add(condition);
        return this;
    }

    /**
     * Values become ? parameters in args; DBFlow writes them into the SQL text.
     */
    @Override
    public String sql(List<Object> args) {
        StringBuilder sql = new StringBuilder();
        int count = 0;
        for (int i = 0; i < conditions.size(); i++) {
            String part = conditions.get(i).sql(args);
            if (!part.isEmpty()) {
                sql.append(count++ > 0 ? separators.get(i) : "").append(part);
            }
        }
        return count > 1 ? "(" + sql + ")" : sql.toString();
    }
}

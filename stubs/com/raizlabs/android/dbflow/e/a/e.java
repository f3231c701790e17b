/* Stand-in for DBFlow's ConditionGroup (obfuscated name e): conditions joined by AND / OR, in
   parentheses when it holds more than one. */
package com.raizlabs.android.dbflow.e.a;

import java.util.ArrayList;
import java.util.List;

public class e implements SQLCondition {

    private final List<SQLCondition> conditions = new ArrayList<>();
    private final List<String> separators = new ArrayList<>();

    /** clause() */
    public static e h() {
        return new e();
    }

    /** and(SQLCondition) */
    public e b(SQLCondition condition) {
        return add(" AND ", condition);
    }

    e add(String separator, SQLCondition condition) {
        separators.add(separator);
        conditions.add(condition);
        return this;
    }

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

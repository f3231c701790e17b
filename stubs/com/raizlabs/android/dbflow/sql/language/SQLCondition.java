/* Stand-in for DBFlow's SQLCondition: a piece of a WHERE clause. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLCondition {

    /** Returns the SQL with a ? for each value, and adds those values to args in order. */
    String sql(List<Object> args);
}

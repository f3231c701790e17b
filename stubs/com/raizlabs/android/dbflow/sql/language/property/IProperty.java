/* Stand-in for DBFlow's IProperty: a column or function in a query. */
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    /** The SQL that names this column or function. */
    String sql();
}

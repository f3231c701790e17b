/* Stand-in for DBFlow's SQLite: entry point of the query builder. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class SQLite {

    /** All columns without properties. */
    public static Select select(IProperty... properties) {
        return new Select(properties);
    }
}

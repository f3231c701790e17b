/* Stand-in for DBFlow's BaseMigration: migrate(DatabaseWrapper) runs inside
   the upgrade of the database it is registered with. */
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public abstract class BaseMigration {

    public abstract void migrate(DatabaseWrapper database);
}

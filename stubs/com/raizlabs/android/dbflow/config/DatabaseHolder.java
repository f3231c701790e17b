/* Stand-in for DBFlow's DatabaseHolder: the app's generated-style holder
   registers its database definitions here, by database class and by table class. */
package com.raizlabs.android.dbflow.config;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class DatabaseHolder {

    private final Map<Class<?>, DatabaseDefinition> databases = new LinkedHashMap<>();
    private final Map<Class<?>, DatabaseDefinition> tables = new HashMap<>();

    protected void putDatabase(DatabaseDefinition database) {
        databases.put(database.getAssociatedDatabaseClassFile(), database);
        for (Class<?> table : database.getModelClasses()) {
            tables.put(table, database);
        }
    }

    DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return databases.get(databaseClass);
    }

    DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return tables.get(table);
    }

    Collection<DatabaseDefinition> getDatabases() {
        return databases.values();
    }
}

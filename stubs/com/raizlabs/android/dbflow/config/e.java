/* Stand-in for DBFlow's DatabaseHolder (obfuscated name e): the app's generated-style holder
   registers its database definitions here, by database class and by table class. */
package com.raizlabs.android.dbflow.config;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class e {

    private final Map<Class<?>, d_2> databases = new LinkedHashMap<>();
    private final Map<Class<?>, d_2> tables = new HashMap<>();

    protected void putDatabase(d_2 database) {
        databases.put(database.getAssociatedDatabaseClassFile(), database);
        for (Class<?> table : database.getModelClasses()) {
            tables.put(table, database);
        }
    }

    d_2 getDatabase(Class<?> databaseClass) {
        return databases.get(databaseClass);
    }

    d_2 getDatabaseForTable(Class<?> table) {
        return tables.get(table);
    }

    Collection<d_2> getDatabases() {
        return databases.values();
    }
}

/* Stand-in for DBFlow's FlowManager: loads the app's generated-style database holder
   (config.GeneratedDatabaseHolder) on init and hands out its database definitions and model adapters. */
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class FlowManager {

    private static volatile Context context;
    private static DatabaseHolder holder;

    private FlowManager() {
    }

    /** init(FlowConfig). Repeated calls with the same application keep the open databases; a new
     *  application (a new test, for instance) closes them and starts over. */
    public static synchronized void init(FlowConfig config) {
        Context app = config.context.getApplicationContext();
        if (app == null) {
            app = config.context;
        }
        if (holder == null || context != app) {
            if (holder != null) {
                for (DatabaseDefinition database : holder.getDatabases()) {
                    database.close();
                }
            }
            context = app;
            try {
                holder = (DatabaseHolder) Class.forName("com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder")
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("No database holder", ex);
            }
        }
        if (config.openDatabasesOnInit) {
            for (DatabaseDefinition database : holder.getDatabases()) {
                database.getWritableDatabase();
            }
        }
    }

    /** The definition of the given database class. */
    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition database = holder().getDatabase(databaseClass);
        if (database == null) {
            // An unregistered database class throws IllegalArgumentException here, where DBFlow's
            // FlowManager throws its InvalidDBConfiguration.
            throw new IllegalArgumentException("No database " + databaseClass.getName());
        }
        return database;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition database = holder().getDatabaseForTable(table);
        if (database == null) {
            // A class with no registered table throws IllegalArgumentException here, where DBFlow
            // throws InvalidDBConfiguration.
            throw new IllegalArgumentException("No table for " + table.getName());
        }
        return database;
    }

    public static ModelAdapter getModelAdapter(Class<?> table) {
        return getDatabaseForTable(table).getModelAdapter(table);
    }

    static Context getContext() {
        return context;
    }

    private static synchronized DatabaseHolder holder() {
        if (holder == null) {
            throw new IllegalStateException("FlowManager.init(FlowConfig) has not been called");
        }
        return holder;
    }
}

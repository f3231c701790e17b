/* Stand-in for DBFlow's FlowManager: loads the app's generated-style database holder
   (config.GeneratedDatabaseHolder) on init and hands out its database definitions and model adapters. */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.f.h;

public final class FlowManager {

    private static volatile Context context;
    private static e holder;

    private FlowManager() {
    }

    /** init(FlowConfig). Repeated calls with the same application keep the open databases; a new
     *  application (a new test, for instance) closes them and starts over. */
    public static synchronized void a(f config) {
        Context app = config.context.getApplicationContext();
        if (app == null) {
            app = config.context;
        }
        if (holder == null || context != app) {
            if (holder != null) {
                for (d_2 database : holder.getDatabases()) {
                    database.close();
                }
            }
            context = app;
            try {
                holder = (e) Class.forName("com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder")
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("No database holder", ex);
            }
        }
        if (config.openDatabasesOnInit) {
            for (d_2 database : holder.getDatabases()) {
                database.m();
            }
        }
    }

    /** getDatabase(Class): the definition of the given database class. */
    public static d_2 c(Class<?> databaseClass) {
        d_2 database = holder().getDatabase(databaseClass);
        if (database == null) {
            throw new IllegalArgumentException("No database " + databaseClass.getName());
        }
        return database;
    }

    public static d_2 getDatabaseForTable(Class<?> table) {
        d_2 database = holder().getDatabaseForTable(table);
        if (database == null) {
            throw new IllegalArgumentException("No table for " + table.getName());
        }
        return database;
    }

    public static h getModelAdapter(Class<?> table) {
        return getDatabaseForTable(table).getModelAdapter(table);
    }

    static Context getContext() {
        return context;
    }

    private static synchronized e holder() {
        if (holder == null) {
            throw new IllegalStateException("FlowManager.a(FlowConfig) has not been called");
        }
        return holder;
    }
}

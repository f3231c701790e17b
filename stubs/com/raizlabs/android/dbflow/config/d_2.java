/* Stand-in for DBFlow's DatabaseDefinition (obfuscated name d_2): the app's generated-style
   subclass names the database, its version, its model adapters and migrations; this class opens
   it with an SQLiteOpenHelper (tables created from the adapters' creation queries, migrations
   run on upgrade) and runs transactions on it. */
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.e.b.a_2;
import com.raizlabs.android.dbflow.f.a.AndroidDatabase;
import com.raizlabs.android.dbflow.f.a.a.c_2;
import com.raizlabs.android.dbflow.f.h;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class d_2 {

    private final Map<Class<?>, h> adapters = new LinkedHashMap<>();
    private final TreeMap<Integer, List<a_2>> migrations = new TreeMap<>();
    private SQLiteOpenHelper helper;
    private AndroidDatabase database;
    private com.raizlabs.android.dbflow.d.b_2 transactionManager;

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    protected void addModelAdapter(h adapter) {
        adapters.put(adapter.h(), adapter);
    }

    /** The migration runs when a database older than version is opened. */
    protected void addMigration(int version, a_2 migration) {
        migrations.computeIfAbsent(version, v -> new ArrayList<>()).add(migration);
    }

    Collection<Class<?>> getModelClasses() {
        return adapters.keySet();
    }

    public h getModelAdapter(Class<?> table) {
        return adapters.get(table);
    }

    /** beginTransactionAsync(ITransaction) */
    public com.raizlabs.android.dbflow.f.a.a.f.a_2 a(c_2 transaction) {
        return new com.raizlabs.android.dbflow.f.a.a.f.a_2(transaction, this);
    }

    /** getTransactionManager(): the project's DefaultTransactionManager, made on first use. */
    public synchronized com.raizlabs.android.dbflow.d.b_2 h() {
        if (transactionManager == null) {
            transactionManager = new com.raizlabs.android.dbflow.f.a.a.a_2(this);
        }
        return transactionManager;
    }

    /** executeTransaction(ITransaction): all of it or nothing. */
    public void b(c_2 transaction) {
        AndroidDatabase db = database();
        db.beginTransaction();
        try {
            transaction.a(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** getWritableDatabase() */
    public com.raizlabs.android.dbflow.f.a.g m() {
        return database();
    }

    private synchronized AndroidDatabase database() {
        if (database == null) {
            helper = new SQLiteOpenHelper(FlowManager.getContext(), getDatabaseName() + ".db", null,
                    getDatabaseVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    createTables(db);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    createTables(db);
                    AndroidDatabase wrapper = new AndroidDatabase(db);
                    for (List<a_2> list : migrations.subMap(oldVersion, false, newVersion, true).values()) {
                        for (a_2 migration : list) {
                            migration.a(wrapper);
                        }
                    }
                }
            };
            database = new AndroidDatabase(helper.getWritableDatabase());
        }
        return database;
    }

    private void createTables(SQLiteDatabase db) {
        for (h adapter : adapters.values()) {
            db.execSQL(adapter.e());
        }
    }

    synchronized void close() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
        database = null;
    }
}

/*
 * Describes the SearchPlaceholder database to DBFlow. The constructor registers the Spot and
 * SensorData model adapters and the SpotSavedMigration, and the overrides give the annotated
 * class, the name and the version. GeneratedDatabaseHolder creates it and passes itself as the
 * holder.
 */
package com.peldavel.search;

import com.peldavel.sensor.SensorDataAdapter;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * Generated-style definition of the SearchPlaceholder database, version 2: the Spot and SensorData
 * tables, and SpotSavedMigration for a database of an older version.
 */
public final class SearchPlaceholderDatabase extends DatabaseDefinition {

    public SearchPlaceholderDatabase(DatabaseHolder holder) {
        addModelAdapter(new SpotAdapter(holder, this));
        addModelAdapter(new SensorDataAdapter(holder, this));
        // Keyed to version 2, the same number getDatabaseVersion returns, so the migration belongs
        // to moving an existing database up to this version.
        addMigration(2, new SpotMigrations.SpotSavedMigration());
    }

    @Override
    public Class<?> getAssociatedDatabaseClassFile() {
        return SearchPlaceholder.class;
    }

    @Override
    public String getDatabaseName() {
        return "SearchPlaceholder";
    }

    @Override
    public int getDatabaseVersion() {
        return 2;
    }
}

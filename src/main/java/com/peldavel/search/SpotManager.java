/*
 * Finds, updates and stores Spot rows through DBFlow's SQLite query builder. The constructor
 * initialises FlowManager and must run before any query. Private finders return one row, matched
 * by coordinates and type, by sourceId, or by HISTORY plus sourceId. Update methods load the
 * stored row, change its timestamp, count, coordinates or type, and write it back through
 * saveSpot, which logs failures instead of throwing. insertMissing runs in an asynchronous
 * transaction on the SearchPlaceholder database.
 */
package com.peldavel.search;

import android.content.Context;
import android.util.Log;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.sql.Timestamp;
import java.util.List;

public class SpotManager {

    public SpotManager(Context context) {
        // openDatabasesOnInit opens the databases during init rather than on first use.
        FlowManager.init(new FlowConfig.Builder(context).openDatabasesOnInit(true).build());
    }

    /**
     * querySingle returns the first matching row, or null when none matches.
     */
    private Spot findSpot(Spot spot) {
        return (Spot) SQLite.select(new IProperty[0]).from(Spot.class)
                .where(SpotProperties.latitudeProperty.eq(spot.getLatitude()))
                .and(SpotProperties.longitudeProperty.eq(spot.getLongitude()))
                .and(SpotProperties.typeProperty.eq(spot.getType()))
                .querySingle();
    }

    /**
     * Matches sourceId across every type, and the first row wins.
     */
    private Spot findHistorySpot(Spot spot) {
        return (Spot) SQLite.select(new IProperty[0]).from(Spot.class)
                .where(((Property) SpotProperties.sourceIdProperty).eq((Object) spot.getSourceId()))
                .querySingle();
    }

    private Spot findHistoryBySource(Spot spot) {
        return (Spot) SQLite.select(new IProperty[0]).from(Spot.class).where(SpotProperties.typeProperty.eq(SpotType.HISTORY))
                .and(((Property) SpotProperties.sourceIdProperty).eq((Object) spot.getSourceId()))
                .querySingle();
    }

    public List<Spot> getFavorites() {
        return SQLite.select(new IProperty[0]).from(Spot.class).where(SpotProperties.typeProperty.eq(SpotType.FAVORITE)).queryList();
    }

    public List<Spot> searchByName(String searchFor) {

        // The first pattern matches names that start with the text, and the second matches a later
        // word starting with it, e.g. "caf" finds both "Cafe Luna" and "Old Cafe"; any % or _ in
        // the text also acts as a wildcard.
        return SQLite.select(new IProperty[0]).from(Spot.class).where(((Property) SpotProperties.nameProperty).like(searchFor + "%")).or(((Property) SpotProperties.nameProperty).like("% " + searchFor + "%")).queryList();
    }

    public void touchSpot(Spot spot) {

        // Looks up by name and typeString, the table key, so at most one row matches.
        Spot existing = (Spot) SQLite.select(new IProperty[0]).from(Spot.class)
                .where(((Property) SpotProperties.nameProperty).eq((Object) spot.getName()))
                .and(((Property) SpotProperties.typeStringProperty).eq((Object) spot.getTypeString()))
                .querySingle();

        if (existing != null) {
            existing.setTimestamp(new Timestamp(System.currentTimeMillis()).getTime());
            saveSpot(existing);
        }
    }


    public void mergeSpot(Spot spot, SpotType newType) {
        // The two-argument form always counts the use.
        mergeSpot(spot, newType, true);
    }

    public void mergeSpot(Spot spot, SpotType newType, boolean addCount) {

        // Found by coordinates and type rather than by key, so a stored row with a different name
        // can match.
        Spot existing = findSpot(spot);
        if (existing != null) {

            //always just get data from the first spot
            if (existing.getLatitude() == null && spot.getLatitude() != null) {
                // Only missing coordinates are filled in, so stored values are never overwritten.
                existing.setLatitude(spot.getLatitude());
            }
            if (existing.getLongitude() == null && spot.getLongitude() != null) {
                existing.setLongitude(spot.getLongitude());
            }

            if (addCount) {
                existing.setCount(existing.getCount() + 1);
            }

            // A null newType keeps the stored type, else the caller's spot takes it too.
            // typeString, part of the key, is left as it was.
            if(newType != null) {
                existing.setType(newType);
                spot.setType(newType);
            }
            //just replace it
            saveSpot(existing);
        }

    }

    public void insertMissing(final List<Spot> predictions) {
        // Returns before any row is written, and each prediction is saved only if no HISTORY row
        // has its sourceId.
        FlowManager.getDatabase(SearchPlaceholder.class).beginTransactionAsync(new ITransaction() {

            @Override
            public void execute(DatabaseWrapper databaseWrapper) {

                for (Spot p : predictions) {
                    if(findHistoryBySource(p) == null)
                        saveSpot(p);
                }

            }
        }).build().execute();
    }

    public long countPredictions(String make) {
        // The pattern needs a space before the text, so only later words in the name count, e.g.
        // "Old Cafe" matches "caf" but "Cafe Luna" does not.
        return SQLite.select(new IProperty[0]).from(Spot.class).where(((Property) SpotProperties.nameProperty).like("% " + make + "%")).and(SpotProperties.typeProperty.eq(SpotType.GOOGLE_PREDICTION)).count();
    }

    public void incrementCount(Spot spot) {
        // Same key lookup as touchSpot, and nothing happens when no row matches.
        Spot existing = (Spot) SQLite.select(new IProperty[0]).from(Spot.class)
                .where(((Property) SpotProperties.nameProperty).eq((Object) spot.getName()))
                .and(((Property) SpotProperties.typeStringProperty).eq((Object) spot.getTypeString()))
                .querySingle();

        if(existing != null) {
            existing.setCount(existing.getCount() + 1);
            saveSpot(existing);
        }
    }

    public void removeSpot(Spot spot) {
        Spot existing = findSpot(spot);
        existing.delete();

        spot.save();
    }

    public void removeHistory(Spot spot) {
        spot.setType(SpotType.HISTORY);
        // Deletes a row with this sourceId whatever its type, then saves the given spot.
        Spot existing = findHistorySpot(spot);
        if (existing != null) existing.delete();

        spot.save();
    }

    public void saveSpot(Spot spot) {
        // Catches every exception, so callers go on and a failure shows only as a warning logged
        // with the tag "SaveSpot".
        try {
            spot.save();
        } catch (Exception e) {
            Log.w("SaveSpot", e.toString());
        }
    }

    public void deleteSpot(Spot spot) {
        // Same as saveSpot, with the log tag "DeleteSpot".
        try {
            spot.delete();
        } catch (Exception e) {
            Log.w("DeleteSpot", e.toString());
        }
    }
}

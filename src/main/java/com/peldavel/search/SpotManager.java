package com.peldavel.search;

import android.content.Context;
import android.util.Log;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.e.a.a.c_2;
import com.raizlabs.android.dbflow.e.a.a.f;
import com.raizlabs.android.dbflow.e.a.o;

import java.sql.Timestamp;
import java.util.List;

public class SpotManager {

    public SpotManager(Context context) {
        FlowManager.a(new com.raizlabs.android.dbflow.config.f.a_2(context).a(true).a());
    }

    /**
     * Matches on latitude, longitude and type, not on the name and typeString that make up the
     * table key.
     */
    private Spot findSpot(Spot spot) {
        return (Spot) o.a(new c_2[0]).a(Spot.class)
                .a(SpotProperties.latitudeProperty.a(spot.getLatitude()))
                .a(SpotProperties.longitudeProperty.a(spot.getLongitude()))
                .a(SpotProperties.typeProperty.a(spot.getType()))
                .c();
    }

    /**
     * Matches on sourceId alone, whatever the type.
     */
    private Spot findHistorySpot(Spot spot) {
        return (Spot) o.a(new c_2[0]).a(Spot.class)
                .a(((f) SpotProperties.sourceIdProperty).a((Object) spot.getSourceId()))
                .c();
    }

    /**
     * Only HISTORY rows with the same sourceId match.
     */
    private Spot findHistoryBySource(Spot spot) {
        return (Spot) o.a(new c_2[0]).a(Spot.class).a(SpotProperties.typeProperty.a(SpotType.HISTORY))
                .a(((f) SpotProperties.sourceIdProperty).a((Object) spot.getSourceId()))
                .c();
    }

    public List<Spot> getFavorites() {
        return o.a(new c_2[0]).a(Spot.class).a(SpotProperties.typeProperty.a(SpotType.FAVORITE)).b();
    }

    public List<Spot> searchByName(String searchFor) {

        // For "par" the two patterns are "par%" and "% par%": a name prefix and a word prefix
        // after a space. The text is not escaped, so % or _ in it act as wildcards.
        return o.a(new c_2[0]).a(Spot.class).a(((f) SpotProperties.nameProperty).a((String) (searchFor + "%"))).b(((f) SpotProperties.nameProperty).a((String) ("% " + searchFor + "%"))).b();
    }

    /**
     * Looks the row up by its key, name and typeString, and only refreshes the timestamp. If there
     * is no stored row, nothing happens.
     */
    public void touchSpot(Spot spot) {

        Spot existing = (Spot) o.a(new c_2[0]).a(Spot.class)
                .a(((f) SpotProperties.nameProperty).a((Object) spot.getName()))
                .a(((f) SpotProperties.typeStringProperty).a((Object) spot.getTypeString()))
                .c();

        if (existing != null) {
            existing.setTimestamp(new Timestamp(System.currentTimeMillis()).getTime());
            saveSpot(existing);
        }
    }


    public void mergeSpot(Spot spot, SpotType newType) {
        mergeSpot(spot, newType, true);
    }

    public void mergeSpot(Spot spot, SpotType newType, boolean addCount) {

        // A spot with no stored match is not inserted here.
        Spot existing = findSpot(spot);
        if (existing != null) {

            //always just get data from the first spot
            if (existing.getLatitude() == null && spot.getLatitude() != null) {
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

    /**
     * Each prediction is saved unless a HISTORY row already has its sourceId.
     */
    public void insertMissing(final List<Spot> predictions) {
        FlowManager.c(SearchPlaceholder.class).a(new com.raizlabs.android.dbflow.f.a.a.c_2() {

            @Override
            public void a(com.raizlabs.android.dbflow.f.a.g databaseWrapper) {

                for (Spot p : predictions) {
                    if(findHistoryBySource(p) == null)
                        saveSpot(p);
                }

            }
        }).a().a();
    }

    /**
     * Only GOOGLE_PREDICTION rows where make starts a word after a space are counted. A name that
     * begins with make does not match.
     */
    public long countPredictions(String make) {
        return o.a(new c_2[0]).a(Spot.class).a(((f) SpotProperties.nameProperty).a((String) ("% " + make + "%"))).a(SpotProperties.typeProperty.a(SpotType.GOOGLE_PREDICTION)).e();
    }

    public void incrementCount(Spot spot) {
        Spot existing = (Spot) o.a(new c_2[0]).a(Spot.class)
                .a(((f) SpotProperties.nameProperty).a((Object) spot.getName()))
                .a(((f) SpotProperties.typeStringProperty).a((Object) spot.getTypeString()))
                .c();

        if(existing != null) {
            existing.setCount(existing.getCount() + 1);
            saveSpot(existing);
        }
    }

    /**
     * existing is used without a null check, so the spot must already be stored.
     */
    public void removeSpot(Spot spot) {
        Spot existing = findSpot(spot);
        existing.b();

        spot.a();
    }

    public void removeHistory(Spot spot) {
        // The caller's spot object is changed to HISTORY before the lookup.
        spot.setType(SpotType.HISTORY);
        Spot existing = findHistorySpot(spot);
        if (existing != null) existing.b();

        spot.a();
    }

    /**
     * Exceptions are logged at warn level and swallowed, so callers never learn that a save
     * failed.
     */
    public void saveSpot(Spot spot) {
        try {
            spot.a();
        } catch (Exception e) {
            Log.w("SaveSpot", e.toString());
        }
    }

    public void deleteSpot(Spot spot) {
        try {
            spot.b();
        } catch (Exception e) {
            Log.w("DeleteSpot", e.toString());
        }
    }
}

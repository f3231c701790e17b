/*
 * Builds a version 1 SearchPlaceholder.db by hand with raw SQLite, then opens it through
 * SpotManager so that the app migrates it, and checks which rows survive. The old Spot table is
 * keyed on typeString plus name and keeps type as a separate column. The rows mix HISTORY and
 * MANUAL_SPOT typeStrings with FAVORITE and HISTORY types and with different use counts.
 */
package com.peldavel.search;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpotMigrationsTest {

    @Test
    public void aVersionOneDatabaseKeepsItsThreeMostUsedFavorites() {
        Application app = RuntimeEnvironment.getApplication();
        // openOrCreateDatabase needs the databases directory, which may not exist in a fresh
        // sandbox.
        app.getDatabasePath("SearchPlaceholder.db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("SearchPlaceholder.db"), null);
        old.execSQL("CREATE TABLE Spot(typeString TEXT, name TEXT, latitude REAL, longitude REAL, type TEXT,"
                + " timestamp INTEGER, count INTEGER, sourceId TEXT, PRIMARY KEY(typeString, name))");
        // Each row gives typeString, name, type and count. Five rows are FAVORITE, with counts 5,
        // 1, 9, 2 and 7. The three highest, Cove 9, Reef 7 and Anse 5, are the ones expected to
        // remain. Beach and Dune drop out, and so does Port, whose type is HISTORY.
        Object[][] rows = {{"HISTORY", "Anse", "FAVORITE", 5}, {"MANUAL_SPOT", "Beach", "FAVORITE", 1},
                {"MANUAL_SPOT", "Cove", "FAVORITE", 9}, {"HISTORY", "Dune", "FAVORITE", 2},
                {"HISTORY", "Port", "HISTORY", 20}, {"HISTORY", "Reef", "FAVORITE", 7}};
        for (Object[] row : rows) {
            // Position, timestamp and sourceId are the same for every row; only the four bound
            // values vary.
            old.execSQL("INSERT INTO Spot VALUES (?, ?, 45.5, -1.5, ?, 0, ?, '')", row);
        }
        // Marking the file as version 1 is what makes SpotManager treat it as old when it opens
        // it.
        old.setVersion(1);
        old.close();

        SpotManager store = new SpotManager(app);
        // Kept rows come back with typeString FAVORITE whatever they held before; sorting removes
        // order from the check.
        assertEquals(List.of("FAVORITE Anse", "FAVORITE Cove", "FAVORITE Reef"), store.getFavorites().stream()
                .map(spot -> spot.getTypeString() + " " + spot.getName()).sorted().toList());

        // Deleting a migrated favorite works on the new table and leaves two.
        store.deleteSpot(store.getFavorites().get(0));
        assertEquals(2, store.getFavorites().size());
    }
}

/*
 * Database migration that rebuilds the Spot table with a composite primary key on typeString and
 * name, keeping only some favorites.
 */
package com.peldavel.search;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class SpotMigrations {

    public static class SpotSavedMigration extends BaseMigration {

        @Override
        public void migrate(DatabaseWrapper db) {
            // The new table lists eight columns in the order SELECT * copies them, so the old
            // table's columns must be in this order.
            db.execSQL("CREATE TABLE Spot_saved("
                    + "typeString " + SQLiteType.TEXT + ","
                    + "name " + SQLiteType.TEXT + ","
                    + "latitude " + SQLiteType.REAL + ","
                    + "longitude " + SQLiteType.REAL + ","
                    + "type " + SQLiteType.TEXT + ","
                    + "timestamp " + SQLiteType.INTEGER + ","
                    + "count " + SQLiteType.INTEGER + ","
                    + "sourceId " + SQLiteType.TEXT + ","
                    + "PRIMARY KEY (typeString, name))");

            // Only the three FAVORITE rows with the highest count are copied, and every other row
            // is lost when Spot is dropped.
            db.execSQL("INSERT INTO Spot_saved SELECT * FROM Spot" +
                    " WHERE type='" + SpotType.FAVORITE + "' ORDER BY count DESC LIMIT 3");

            // Sets typeString on the copied rows so the key columns hold the favorite type.
            db.execSQL("UPDATE Spot_saved SET typeString='" + SpotType.FAVORITE.toString() + "' WHERE type='" + SpotType.FAVORITE + "'");

            db.execSQL("DROP TABLE Spot");
            db.execSQL("ALTER TABLE Spot_saved RENAME TO Spot");
        }
    }
}

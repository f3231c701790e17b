package com.peldavel.search;

import com.raizlabs.android.dbflow.e.c_2;

public class SpotMigrations {

    /**
     * Replaces Spot with a copy holding at most its three highest-count FAVORITE rows. The order
     * is required: Spot is dropped only after copying, and its name is free for the rename only
     * after the drop.
     */
    public static class SpotSavedMigration extends com.raizlabs.android.dbflow.e.b.a_2 {

        @Override
        public void a(com.raizlabs.android.dbflow.f.a.g db) {
            db.a("CREATE TABLE Spot_saved("
                    + "typeString " + c_2.TEXT + ","
                    + "name " + c_2.TEXT + ","
                    + "latitude " + c_2.REAL + ","
                    + "longitude " + c_2.REAL + ","
                    + "type " + c_2.TEXT + ","
                    + "timestamp " + c_2.INTEGER + ","
                    + "count " + c_2.INTEGER + ","
                    + "sourceId " + c_2.TEXT + ","
                    + "PRIMARY KEY (typeString, name))");

            // SELECT * fills columns by position, so Spot must have these eight columns in this
            // order. Concatenation calls toString() on SpotType.FAVORITE, which gives the same
            // text as the explicit call in the UPDATE.
            db.a("INSERT INTO Spot_saved SELECT * FROM Spot" +
                    " WHERE type='" + SpotType.FAVORITE + "' ORDER BY count DESC LIMIT 3");

            // Afterwards all copied rows share one typeString, so two favorites with the same name
            // would collide on the primary key.
            db.a("UPDATE Spot_saved SET typeString='" + SpotType.FAVORITE.toString() + "' WHERE type='" + SpotType.FAVORITE + "'");

            db.a("DROP TABLE Spot");
            db.a("ALTER TABLE Spot_saved RENAME TO Spot");
        }
    }
}

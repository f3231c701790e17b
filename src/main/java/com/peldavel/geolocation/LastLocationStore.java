/*
 * Keeps one last known position in the private SharedPreferences file "LastLocation", with
 * latitude, longitude and altitude each stored as a decimal string; saveLocation overwrites the
 * three values and loadLocation rebuilds a Location from them.
 */
package com.peldavel.geolocation;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

public class LastLocationStore {

    private Context context;

    public LastLocationStore(Context context) {
        this.context = context;
    }

    public Location loadLocation() {
        Location location = new Location("");
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences("LastLocation", Context.MODE_PRIVATE);
        // When nothing has been saved yet, these fixed default coordinates and an altitude of 0.0
        // are returned instead.
        String latitude = settings.getString("latitude", "43.608927");
        String longitude = settings.getString("longitude", "3.880261");
        String altitude = settings.getString("altitude", "0.0");
        location.setLatitude(Double.valueOf(latitude));
        location.setLongitude(Double.valueOf(longitude));
        location.setAltitude(Double.valueOf(altitude));
        return location;
    }

    public void saveLocation(Location location) {
        SharedPreferences settings = context.getApplicationContext().getSharedPreferences("LastLocation", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // String.valueOf and Double.valueOf round-trip a double exactly, so a latitude of 12.5 is
        // stored as "12.5" and read back as 12.5.
        editor.putString("latitude", String.valueOf(location.getLatitude()));
        editor.putString("longitude", String.valueOf(location.getLongitude()));
        editor.putString("altitude", String.valueOf(location.getAltitude()));
        editor.apply();
    }
}

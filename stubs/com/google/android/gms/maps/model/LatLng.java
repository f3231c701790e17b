/* Stand-in for com.google.android.gms.maps.model.LatLng: a latitude/longitude pair, readable both under the
   real field names (latitude, longitude) and the obfuscated ones (a, b) that Place.getLatLng() callers read. */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;
    /** latitude, obfuscated name. */
    public final double a;
    /** longitude, obfuscated name. */
    public final double b;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.a = latitude;
        this.b = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}

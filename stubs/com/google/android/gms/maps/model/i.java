/* Stand-in for com.google.android.gms.maps.model.MarkerOptions (obfuscated name i): fluent marker settings. */
package com.google.android.gms.maps.model;

public final class i {
    LatLng position;
    String title;
    float anchorU = 0.5f;
    float anchorV = 1f;
    BitmapDescriptor icon;

    /** position(LatLng). */
    public i a(LatLng position) {
        this.position = position;
        return this;
    }

    /** title(String). */
    public i a(String title) {
        this.title = title;
        return this;
    }

    /** anchor(float, float). */
    public i a(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    /** icon(BitmapDescriptor). */
    public i a(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}

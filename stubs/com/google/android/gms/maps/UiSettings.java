/* Stand-in for com.google.android.gms.maps.UiSettings: keeps the switches; the map view honours gestures (d). */
package com.google.android.gms.maps;

public final class UiSettings {
    boolean zoomControls = true;
    boolean mapToolbar = true;
    boolean myLocationButton = true;
    boolean gestures = true;

    /** setZoomControlsEnabled. */
    public void a(boolean enabled) {
        zoomControls = enabled;
    }

    /** setMapToolbarEnabled. */
    public void b(boolean enabled) {
        mapToolbar = enabled;
    }

    /** setMyLocationButtonEnabled. */
    public void c(boolean enabled) {
        myLocationButton = enabled;
    }

    /** setAllGesturesEnabled: when off, a drag does not pan the map view. */
    public void d(boolean enabled) {
        gestures = enabled;
    }
}

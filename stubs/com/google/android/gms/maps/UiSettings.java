/* Stand-in for com.google.android.gms.maps.UiSettings: keeps the switches; the map view honours gestures (d). */
package com.google.android.gms.maps;

public final class UiSettings {
    boolean zoomControls = true;
    boolean mapToolbar = true;
    boolean myLocationButton = true;
    boolean gestures = true;

    /**
     * Only stored; no controls, toolbar or location button are drawn.
     */
    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    /** When off, a drag does not pan the map view. */
    public void setAllGesturesEnabled(boolean enabled) {
        gestures = enabled;
    }
}

/* Stand-in for com.google.android.gms.maps.model.CameraPosition: target (a) and zoom (b) of the camera. */
package com.google.android.gms.maps.model;

public final class CameraPosition {
    /** target. */
    public final LatLng a;
    /** zoom. */
    public final float b;

    public CameraPosition(LatLng target, float zoom) {
        this.a = target;
        this.b = zoom;
    }
}

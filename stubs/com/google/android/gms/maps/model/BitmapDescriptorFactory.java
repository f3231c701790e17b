/* Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    /**
     * Unlike Google Maps, works without MapsInitializer.
     */
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}

/* Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (obfuscated name b_2). */
package com.google.android.gms.maps.model;

public final class b_2 {

    /** fromResource(int). */
    public static BitmapDescriptor a(int resId) {
        return new BitmapDescriptor(resId);
    }
}

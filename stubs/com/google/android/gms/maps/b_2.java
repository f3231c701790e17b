/* Stand-in for com.google.android.gms.maps.CameraUpdateFactory (obfuscated name b_2). */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class b_2 {

    /** newLatLngZoom(LatLng, float). */
    public static CameraUpdate a(LatLng target, float zoom) {
        return new CameraUpdate(target, zoom);
    }
}

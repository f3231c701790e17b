/* Stand-in for com.google.android.gms.location.places.Place (obfuscated name e). */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface e {
    /** getId(). */
    String a();

    /** getName(). */
    CharSequence b();

    /** getLatLng(). */
    LatLng c();
}

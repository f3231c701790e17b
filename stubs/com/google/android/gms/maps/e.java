/* Stand-in for com.google.android.gms.maps.OnMapReadyCallback (obfuscated name e). */
package com.google.android.gms.maps;

public interface e {
    /** onMapReady(GoogleMap). */
    void a(c_2 googleMap);
}

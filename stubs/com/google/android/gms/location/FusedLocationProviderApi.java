/* Stand-in for com.google.android.gms.location.FusedLocationProviderApi. */
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.c_2;

public interface FusedLocationProviderApi {
    /** getLastLocation(GoogleApiClient). */
    Location a(c_2 client);

    /** requestLocationUpdates(GoogleApiClient, LocationRequest, LocationListener). */
    Object a(c_2 client, LocationRequest request, f listener);

    /** removeLocationUpdates(GoogleApiClient, LocationListener). */
    Object a(c_2 client, f listener);
}

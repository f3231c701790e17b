/* Stand-in for com.google.android.gms.location.FusedLocationProviderApi. */
package com.google.android.gms.location;

import android.location.Location;
import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {
    Location getLastLocation(GoogleApiClient client);

    /**
     * Returns Object here, where Play services returns a PendingResult of Status.
     */
    Object requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);

    Object removeLocationUpdates(GoogleApiClient client, LocationListener listener);
}

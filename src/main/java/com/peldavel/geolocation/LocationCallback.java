package com.peldavel.geolocation;

import android.location.Location;

/**
 * Gets the cached fix on connect, then each later update from LocationTracker.
 */
public interface LocationCallback {
    /**
     * Callback with the most up to date location.
     *
     * @param location Location
     */
    void onLocationChanged(Location location);
}

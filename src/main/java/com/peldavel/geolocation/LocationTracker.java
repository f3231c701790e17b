/*
 * Tracks the device position through the Google Play services fused location provider and forwards
 * each fix to a LocationCallback. The constructor sets up a high-accuracy request and connects the
 * GoogleApiClient at once. When the connection arrives, onConnected sends the cached last fix if
 * permission allows and one exists, then subscribes for updates. start and stop reconnect and
 * disconnect the client, and each subscription call is skipped while the client is disconnected.
 */
package com.peldavel.geolocation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.widget.Toast;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.peldavel.access.PermissionHelper;

public class LocationTracker implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Update intervals in milliseconds: a fix is asked for about every 1.5 s and accepted no more
     * often than every 1 s.
     */
    private final int interval = 1500;
    private final int fastestInterval = 1000;

    private GoogleApiClient apiClient;
    private PermissionHelper permissionHelper;
    private LocationRequest locationRequest;

    private LocationCallback listener;
    private Context context;
    /**
     * Set only by onLocationChanged, so it stays null until the first live update, even if
     * onConnected already passed a cached fix to the listener.
     */
    private Location lastLocation;

    public LocationTracker(Context context, LocationCallback listener, PermissionHelper permissionHelper) {
        this.context = context;
        this.listener = listener;
        this.permissionHelper = permissionHelper;

        locationRequest = new LocationRequest();

        // Must run after locationRequest is created and before buildApiClient, because the
        // connection started there may complete and subscribe with this request.
        configureRequest(interval, fastestInterval, LocationRequest.PRIORITY_HIGH_ACCURACY);

        buildApiClient();
    }

    /**
     * Build api client
     */
    protected synchronized void buildApiClient() {
        apiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                .addApi(LocationServices.API)
                .build();
        apiClient.connect();
    }

    /**
     * On connection suspended
     *
     * @param i int
     */
    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects right away; onConnected then sends the cached fix and subscribes again.
        apiClient.connect();
    }

    /**
     * Config request
     *
     * @param interval        int
     * @param fastestInterval int
     * @param priority        int
     */
    public void configureRequest(int interval, int fastestInterval, int priority) {
        locationRequest.setInterval((long) interval);
        locationRequest.setFastestInterval((long) fastestInterval);
        locationRequest.setPriority(priority);
    }

    /**
     * On location changed
     *
     * @param location Location
     */
    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        listener.onLocationChanged(location);
    }

    /**
     * On connected
     *
     * @param bundle Bundle
     */
    @Override
    public void onConnected(Bundle bundle) {
        Location lastLoc = null;

        // The permission check guards the cached fix read; without permission lastLoc stays null
        // and nothing is sent before updates start.
        if (permissionHelper.ensureLocationPermission()) {
            lastLoc = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        }
        if (lastLoc != null) {
            listener.onLocationChanged(lastLoc);
        }

        requestLocationUpdates();
    }

    /**
     * On connection failed
     *
     * @param connectionResult ConnectionResult
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(context, "The connection to the location google api has failed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Start location tracking
     */
    public void start() {
        // If the client is not yet connected at this point, requestLocationUpdates does nothing
        // and the subscription happens later in onConnected.
        apiClient.connect();
        requestLocationUpdates();
    }

    /**
     * Stop location tracking
     */
    public void stop() {
        if (apiClient.isConnected()) {
            apiClient.disconnect();
        }
        removeLocationUpdates();
    }

    protected void requestLocationUpdates() {
        // Both a live connection and location permission are required; otherwise the call is
        // silently skipped.
        if (apiClient.isConnected() && permissionHelper.ensureLocationPermission()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        }
    }

    protected void removeLocationUpdates() {
        if (apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }
    }

    public Location getLastLocation() {
        return lastLocation;
    }
    
}

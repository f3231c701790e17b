/* Stand-in for com.google.android.gms.location.LocationServices: the fused location API
   hands on to android.location.LocationManager (GPS provider for high accuracy, network otherwise).
   Updates stop when the client that asked for them disconnects, as with the real client. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class LocationServices {
    public static final Api<?> API = new Api<>("LocationServices.API");
    public static final FusedLocationProviderApi FusedLocationApi = new Fused();

    private static final class Fused implements FusedLocationProviderApi {
        private final Map<com.google.android.gms.location.LocationListener, LocationListener> registered = new HashMap<>();

        private static LocationManager manager(GoogleApiClient client) {
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager lm = manager(client);
            Location best = null;
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location known = lm.getLastKnownLocation(provider);
                if (known != null && (best == null || known.getTime() > best.getTime())) {
                    best = known;
                }
            }
            return best;
        }

        @Override
        public Object requestLocationUpdates(GoogleApiClient client, LocationRequest request, com.google.android.gms.location.LocationListener listener) {
            LocationManager lm = manager(client);
            removeLocationUpdates(client, listener);
            LocationListener relay = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (client.isConnected()) {
                        listener.onLocationChanged(location);
                    } else {
                        lm.removeUpdates(this);
                        registered.remove(listener, this);
                    }
                }
            };
            registered.put(listener, relay);
            String provider = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            // Here the fastest interval, when set, is the only rate LocationManager gets; the real
            // client aims at the interval and uses the fastest interval only as a cap.
            long minTime = request.fastestInterval >= 0 ? request.fastestInterval : request.interval;
            lm.requestLocationUpdates(provider, minTime, 0f, relay, Looper.getMainLooper());
            // Always null in this stub; the real call returns a PendingResult of the call's
            // Status.
            return null;
        }

        @Override
        public Object removeLocationUpdates(GoogleApiClient client, com.google.android.gms.location.LocationListener listener) {
            LocationListener relay = registered.remove(listener);
            if (relay != null) {
                manager(client).removeUpdates(relay);
            }
            return null;
        }
    }
}

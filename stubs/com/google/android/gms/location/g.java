/* Stand-in for com.google.android.gms.location.LocationServices (obfuscated name g): the fused location API
   hands on to android.location.LocationManager (GPS provider for high accuracy, network otherwise).
   Updates stop when the client that asked for them disconnects, as with the real client. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.c_2;

import java.util.HashMap;
import java.util.Map;

public final class g {
    /** API. */
    public static final Api<?> a = new Api<>("LocationServices.API");
    /** FusedLocationApi. */
    public static final FusedLocationProviderApi b = new Fused();

    private static final class Fused implements FusedLocationProviderApi {
        private final Map<f, LocationListener> registered = new HashMap<>();

        private static LocationManager manager(c_2 client) {
            if (!client.d()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }

        @Override
        public Location a(c_2 client) {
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
        public Object a(c_2 client, LocationRequest request, f listener) {
            LocationManager lm = manager(client);
            a(client, listener);
            LocationListener relay = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (client.d()) {
                        listener.a(location);
                    } else {
                        lm.removeUpdates(this);
                        registered.remove(listener, this);
                    }
                }
            };
            registered.put(listener, relay);
            String provider = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            long minTime = request.fastestInterval >= 0 ? request.fastestInterval : request.interval;
            lm.requestLocationUpdates(provider, minTime, 0f, relay, Looper.getMainLooper());
            return null;
        }

        @Override
        public Object a(c_2 client, f listener) {
            LocationListener relay = registered.remove(listener);
            if (relay != null) {
                manager(client).removeUpdates(relay);
            }
            return null;
        }
    }
}

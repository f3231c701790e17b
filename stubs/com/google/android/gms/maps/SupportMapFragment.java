/* Stand-in for com.google.android.gms.maps.SupportMapFragment: a support Fragment whose
   view is a MapView over one GoogleMap stand-in; getMapAsync hands that map over on the main looper. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private final GoogleMap googleMap = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new MapView(inflater.getContext(), googleMap);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // The real fragment requires the main thread here; this one checks nothing.
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(googleMap));
    }
}

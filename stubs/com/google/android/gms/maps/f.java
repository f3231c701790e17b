/* Stand-in for com.google.android.gms.maps.SupportMapFragment (obfuscated name f): a support Fragment whose
   view is a MapView over one GoogleMap stand-in; getMapAsync hands that map over on the main looper. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.i;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class f extends i {
    private final c_2 googleMap = new c_2();

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new MapView(inflater.getContext(), googleMap);
    }

    /** getMapAsync(OnMapReadyCallback). */
    public void a(e callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(googleMap));
    }
}

/*
 * Wraps the map view created by SupportMapFragment in a TouchInterceptLayout so a listener can
 * observe every touch on the map, while getView still hands out the inner map view rather than the
 * wrapper that onCreateView returns.
 */
package com.peldavel.geolocation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.google.android.gms.maps.SupportMapFragment;

public class CustomMapFragment extends SupportMapFragment {

    private View mapView;
    private TouchInterceptLayout touchLayout;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        mapView = super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
        touchLayout = new TouchInterceptLayout(requireActivity());
        touchLayout.addView(mapView);
        return touchLayout;
    }


    /**
     * Works only after onCreateView has run, since touchLayout is assigned there.
     */
    public void setTouchListener(TouchInterceptLayout.TouchEventListener listener){
        touchLayout.setOnTouchListener(listener);
    }

    @Override
    public View getView() {
        return  mapView;
    }
}

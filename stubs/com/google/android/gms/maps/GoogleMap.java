/* Stand-in for com.google.android.gms.maps.GoogleMap: no tiles, no rendering. Keeps
   the camera, markers, map type, padding, style and listeners; MapView draws this state and turns touches
   into long clicks, marker clicks and pans. Tests may call performLongClick / performMarkerClick directly. */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private LatLng target = new LatLng(0, 0);
    private float zoom = 2f;
    private int mapType = 1;
    private MapStyleOptions style;
    private final int[] padding = new int[4];
    private boolean myLocationEnabled;
    private boolean buildingsEnabled = true;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private int nextMarkerId;
    private OnMapLongClickListener longClickListener;
    private OnMarkerClickListener markerClickListener;
    View view;

    /** 0 none, 1 normal, 2 satellite, 3 terrain, 4 hybrid. */
    public void setMapType(int type) {
        mapType = type;
        redraw();
    }

    public boolean setMapStyle(MapStyleOptions style) {
        this.style = style;
        redraw();
        // Always true in this stub; the real map returns false when the style cannot be parsed.
        return true;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        redraw();
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only stored here: no permission check and no location dot, while the real map throws
        // SecurityException without location permission.
        myLocationEnabled = enabled;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextMarkerId++, options, this::removeMarker);
        markers.add(marker);
        redraw();
        return marker;
    }

    private void removeMarker(Marker marker) {
        markers.remove(marker);
        redraw();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        zoom = Math.max(2f, Math.min(21f, update.zoom));
        redraw();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    public void setBuildingsEnabled(boolean enabled) {
        // Only stored; nothing draws buildings here.
        buildingsEnabled = enabled;
    }

    /** What a long press at this point does: hands it to the long-click listener. */
    public void performLongClick(LatLng point) {
        if (longClickListener != null) {
            longClickListener.onMapLongClick(point);
        }
    }

    /** What a tap on a marker does: hands it to the marker-click listener (false when none consumed it). */
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    public int getMapType() {
        return mapType;
    }

    public MapStyleOptions getMapStyle() {
        return style;
    }

    /** left, top, right, bottom. */
    public int[] getPadding() {
        return padding.clone();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * Not part of the real GoogleMap, which gives no list of its markers.
     */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    private void redraw() {
        if (view != null) {
            view.invalidate();
        }
    }
}

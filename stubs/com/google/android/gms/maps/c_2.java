/* Stand-in for com.google.android.gms.maps.GoogleMap (obfuscated name c_2): no tiles, no rendering. Keeps
   the camera, markers, map type, padding, style and listeners; MapView draws this state and turns touches
   into long clicks, marker clicks and pans. Tests may call performLongClick / performMarkerClick directly. */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.g;
import com.google.android.gms.maps.model.h;
import com.google.android.gms.maps.model.i;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class c_2 {

    /** OnMapLongClickListener. */
    public interface a_2 {
        void a(LatLng latLng);
    }

    /** OnMarkerClickListener. */
    public interface b_2 {
        boolean a(h marker);
    }

    private LatLng target = new LatLng(0, 0);
    private float zoom = 2f;
    private int mapType = 1;
    private g style;
    private final int[] padding = new int[4];
    private boolean myLocationEnabled;
    private boolean buildingsEnabled = true;
    private final UiSettings uiSettings = new UiSettings();
    private final List<h> markers = new ArrayList<>();
    private int nextMarkerId;
    private a_2 longClickListener;
    private b_2 markerClickListener;
    View view;

    /** setMapType(int): 0 none, 1 normal, 2 satellite, 3 terrain, 4 hybrid. */
    public void a(int type) {
        mapType = type;
        redraw();
    }

    /** setMapStyle(MapStyleOptions); null clears it. */
    public boolean a(g style) {
        this.style = style;
        redraw();
        return true;
    }

    /** setPadding(left, top, right, bottom). */
    public void a(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        redraw();
    }

    /** setMyLocationEnabled(boolean). */
    public void b(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** addMarker(MarkerOptions). */
    public h a(i options) {
        h marker = new h("m" + nextMarkerId++, options, this::removeMarker);
        markers.add(marker);
        redraw();
        return marker;
    }

    private void removeMarker(h marker) {
        markers.remove(marker);
        redraw();
    }

    /** setOnMarkerClickListener. */
    public void a(b_2 listener) {
        markerClickListener = listener;
    }

    /** getCameraPosition(). */
    public CameraPosition a() {
        return new CameraPosition(target, zoom);
    }

    /** moveCamera(CameraUpdate). */
    public void a(CameraUpdate update) {
        target = update.target;
        zoom = Math.max(2f, Math.min(21f, update.zoom));
        redraw();
    }

    /** getUiSettings(). */
    public UiSettings b() {
        return uiSettings;
    }

    /** setOnMapLongClickListener. */
    public void a(a_2 listener) {
        longClickListener = listener;
    }

    /** setBuildingsEnabled(boolean). */
    public void a(boolean enabled) {
        buildingsEnabled = enabled;
    }

    /** What a long press at this point does: hands it to the long-click listener. */
    public void performLongClick(LatLng point) {
        if (longClickListener != null) {
            longClickListener.a(point);
        }
    }

    /** What a tap on a marker does: hands it to the marker-click listener (false when none consumed it). */
    public boolean performMarkerClick(h marker) {
        return markerClickListener != null && markerClickListener.a(marker);
    }

    public int getMapType() {
        return mapType;
    }

    public g getMapStyle() {
        return style;
    }

    /** left, top, right, bottom. */
    public int[] getPadding() {
        return padding.clone();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public List<h> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    private void redraw() {
        if (view != null) {
            view.invalidate();
        }
    }
}

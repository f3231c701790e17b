/* Stand-in for com.google.android.gms.maps.model.Marker: a marker the GoogleMap stand-in
   keeps and draws as a dot; remove() takes it off its map. */
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class Marker {
    private final String id;
    private final LatLng position;
    private final String title;
    private final Integer iconResId;
    private final Consumer<Marker> remover;

    /**
     * Public here; the real Marker is made only by GoogleMap.addMarker.
     */
    public Marker(String id, MarkerOptions options, Consumer<Marker> remover) {
        this.id = id;
        this.position = options.position;
        this.title = options.title;
        // The options' anchor is dropped.
        this.iconResId = options.icon == null ? null : options.icon.resId;
        this.remover = remover;
    }

    public void remove() {
        remover.accept(this);
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /** Drawable resource of the icon, or null for the default marker. */
    public Integer getIconResId() {
        return iconResId;
    }
}

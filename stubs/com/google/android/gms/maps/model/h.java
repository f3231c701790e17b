/* Stand-in for com.google.android.gms.maps.model.Marker (obfuscated name h): a marker the GoogleMap stand-in
   keeps and draws as a dot; remove() takes it off its map. */
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public final class h {
    private final String id;
    private final LatLng position;
    private final String title;
    private final Integer iconResId;
    private final Consumer<h> remover;

    public h(String id, i options, Consumer<h> remover) {
        this.id = id;
        this.position = options.position;
        this.title = options.title;
        this.iconResId = options.icon == null ? null : options.icon.resId;
        this.remover = remover;
    }

    /** remove(). */
    public void a() {
        remover.accept(this);
    }

    /** getId(). */
    public String b() {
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

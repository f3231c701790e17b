/* Stand-in for com.google.android.gms.location.places.PlaceBuffer. */
package com.google.android.gms.location.places;

import java.util.Iterator;
import java.util.List;

public abstract class PlaceBuffer implements Iterable<Place> {
    private final List<? extends Place> places;

    PlaceBuffer(List<? extends Place> places) {
        this.places = places;
    }

    @Override
    public Iterator<Place> iterator() {
        return List.<Place>copyOf(places).iterator();
    }
}

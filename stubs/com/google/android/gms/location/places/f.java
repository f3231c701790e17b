/* Stand-in for com.google.android.gms.location.places.PlaceBuffer (obfuscated name f). */
package com.google.android.gms.location.places;

import java.util.Iterator;
import java.util.List;

public abstract class f implements Iterable<e> {
    private final List<? extends e> places;

    f(List<? extends e> places) {
        this.places = places;
    }

    @Override
    public Iterator<e> iterator() {
        return List.<e>copyOf(places).iterator();
    }
}

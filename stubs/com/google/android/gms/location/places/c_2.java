/* Stand-in for com.google.android.gms.location.places.AutocompletePredictionBuffer (obfuscated name c_2). */
package com.google.android.gms.location.places;

import java.util.Iterator;
import java.util.List;

public abstract class c_2 implements Iterable<b_2> {
    private final List<? extends b_2> predictions;

    c_2(List<? extends b_2> predictions) {
        this.predictions = predictions;
    }

    @Override
    public Iterator<b_2> iterator() {
        return List.<b_2>copyOf(predictions).iterator();
    }
}

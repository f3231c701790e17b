/* Stand-in for com.google.android.gms.location.places.AutocompletePredictionBuffer. */
package com.google.android.gms.location.places;

import java.util.Iterator;
import java.util.List;

public abstract class AutocompletePredictionBuffer implements Iterable<AutocompletePrediction> {
    private final List<? extends AutocompletePrediction> predictions;

    AutocompletePredictionBuffer(List<? extends AutocompletePrediction> predictions) {
        this.predictions = predictions;
    }

    @Override
    public Iterator<AutocompletePrediction> iterator() {
        return List.<AutocompletePrediction>copyOf(predictions).iterator();
    }
}

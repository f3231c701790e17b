/*
 * Callbacks that PlacesSearchClient uses to deliver predicted spots and resolved places.
 */
package com.peldavel.search;

import java.util.List;

public interface SearchResultListener {
    void onPredictionsLoaded(List<Spot> spots);

    void onPlacesLoaded(List<Spot> spots);
}

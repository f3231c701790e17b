/*
 * Callbacks through which SearchPresenter hands the view a chosen spot or a sorted list.
 */
package com.peldavel.search;

import java.util.List;

public interface SearchCallback {
    void onSpotSelected(Spot spot);

    void onSpotsLoaded(List<Spot> spots);
}

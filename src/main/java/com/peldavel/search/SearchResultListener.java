package com.peldavel.search;

import java.util.List;

public interface SearchResultListener {
    void onCurrentPlacesLoaded(List<Spot> spots);

    void onPredictionsLoaded(List<Spot> spots);
}

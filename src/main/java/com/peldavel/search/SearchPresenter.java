/*
 * Merges spots stored by SpotManager with Google Places predictions into one sorted list for the
 * search view. search shows stored matches at once. After 500 ms without a new keystroke it asks
 * Places for predictions, but only when the query is longer than two characters and storage holds
 * no predictions for it. Predictions with new names are stored, and those that do not duplicate
 * the shown list are appended to it. Selecting a spot without coordinates starts a place lookup
 * whose results are then selected.
 */
package com.peldavel.search;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Prepares spots to be published in the search view.
 */
public class SearchPresenter implements SearchResultListener {
    /**
     * Static, so a search in any presenter cancels a pending lookup from any other.
     */
    private static Timer debounceTimer = null;

    // local
    private List<Spot> spots = new ArrayList<>();

    // services
    private SpotManager storage;
    private PlacesSearchClient placesClient;

    // view
    private SearchCallback view;


    public static class Builder {
        private Context context;
        private SearchCallback view;

        private SpotManager spotStorage = null;
        private PlacesSearchClient placesClient = null;

        public Builder(Context context, SearchCallback view) {
            this.context = context;
            this.view = view;
        }

        public SearchPresenter build() {
            if (spotStorage == null) spotStorage = new SpotManager(context);
            if (placesClient == null) placesClient = new PlacesSearchClient(context);

            return new SearchPresenter(spotStorage, placesClient, view);
        }
    }

    private SearchPresenter(SpotManager storage, PlacesSearchClient placesClient, SearchCallback view) {
        this.storage = storage;
        this.placesClient = placesClient;
        this.placesClient.setListener(this);
        this.view = view;
    }

    private boolean isDuplicate(Spot reference, Spot candidate) {
        return reference.getType() == SpotType.HISTORY &&
                candidate.getType() == SpotType.GOOGLE_PREDICTION &&
                reference.getName().equals(candidate.getName());
    }

    private List<Spot> removeDuplicates(List<Spot> candidates) {
        List<Spot> remaining = new ArrayList<>();
        remaining.addAll(candidates);

        for (Spot spot : candidates) {
            for (Spot existingSpot : spots) {
                // A candidate is dropped when isSameSpot matches, or when a HISTORY spot already
                // has its exact name.
                if (existingSpot.isSameSpot(spot) || isDuplicate(existingSpot, spot)) {
                    remaining.remove(spot);
                }
            }
        }
        return remaining;
    }

    private void publishSpots() {
        Collections.sort(spots);
        view.onSpotsLoaded(spots);
    }

    private List<Spot> removeExisting(List<Spot> candidates) {
        List<Spot> remaining = new ArrayList<>();
        remaining.addAll(candidates);

        for (Spot spot : candidates) {
            for (Spot existingSpot : spots) {
                // Unlike removeDuplicates, any shown spot with an equal name excludes the
                // candidate, whatever the types.
                if (existingSpot.getName().equals(spot.getName())) {
                    remaining.remove(spot);
                }
            }
        }
        return remaining;
    }

    public void start() {
        placesClient.connect();
    }

    public void selectSpot(Spot spot) {
        storage.incrementCount(spot);
        storage.touchSpot(spot);

        // A spot without latitude is resolved through fetchPlaceById, and onPlacesLoaded
        // then selects the result.
        if (spot.getLatitude() != null) {
            view.onSpotSelected(spot);
            if (spot.getType() == SpotType.GOOGLE_PREDICTION) {
                storage.mergeSpot(spot, SpotType.HISTORY);
            }
        } else {
            placesClient.fetchPlaceById(spot.getSourceId(), spot.getName());
        }
    }

    public void search(final String query) {

        TimerTask updateTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's thread 500 ms after scheduling. For example, "ab" never
                // fetches, while "abc" fetches only if countPredictions returns 0.
                if (query.length() > 2 && storage.countPredictions(query) < 1) {
                    placesClient.fetchPredictions(query);
                }
            }
        };
        if (debounceTimer != null) {
            // Cancelling the previous timer discards its unrun task, so only the last query typed
            // within 500 ms reaches Places.
            debounceTimer.cancel();
        }
        debounceTimer = new Timer();
        debounceTimer.schedule(updateTask, 500);

        // Replaces the shown list, so predictions added for an earlier query disappear with each
        // keystroke.
        spots = storage.searchByName(query);
        publishSpots();
    }

    @Override
    public void onPredictionsLoaded(List<Spot> candidates) {
        List<Spot> nonDuplicates = removeDuplicates(candidates);
        // Built from candidates, not nonDuplicates, so only names absent from the shown list are
        // stored.
        List<Spot> newSpots = removeExisting(candidates);

        storage.insertMissing(newSpots);
        spots.addAll(nonDuplicates);

        publishSpots();
    }

    public void stop() {
        placesClient.disconnectIfConnected();
    }

    @Override
    public void onPlacesLoaded(List<Spot> candidates) {
        for (Spot spot : candidates) {
            // Each resolved place has its history entry removed and is passed to the view as a
            // selection.
            storage.removeHistory(spot);
            view.onSpotSelected(spot);
        }
    }
}

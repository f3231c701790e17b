/*
 * Wraps Google Play Services Places to turn autocomplete text and place ids into Spot objects for
 * a SearchResultListener. fetchPredictions yields spots with a name and place id but no
 * coordinates. fetchPlaceById yields spots with coordinates, the first renamed to the name the
 * caller passed. Both results arrive through ResultCallback fields, so the listener must be set
 * before a result comes back, and the requests rely on the GoogleApiClient that connect opens.
 */
package com.peldavel.search;

import android.content.Context;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;

import java.util.ArrayList;
import java.util.List;

public class PlacesSearchClient {
    private GoogleApiClient googleApiClient;
    private SearchResultListener listener;
    /**
     * Set by fetchPlaceById and consumed by the first place in the next placesCallback result.
     * An empty result leaves it set for the following one.
     */
    private String pendingSpotName;

    public PlacesSearchClient(Context context) {
        // The client is built here but not connected; SearchPresenter.start does that through
        // connect.
        this.googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .build();
    }

    public void connect() {
        googleApiClient.connect();
    }

    public void setListener(SearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Results pass through predictionCallback to onPredictionsLoaded.
     */
    public void fetchPredictions(String query) {
        // The two nulls pass no bounds and no filter, so predictions are not limited to an area or
        // a place type.
        Places.GeoDataApi.getAutocompletePredictions(googleApiClient, query, null, null).setResultCallback(predictionCallback);
    }

    /**
     * Results pass through placesCallback to onPlacesLoaded, where the first place is named
     * spotName instead of its own name.
     */
    public void fetchPlaceById(String placeId, String spotName) {
        pendingSpotName = spotName;
        // If a second call starts before the first result returns, pendingSpotName holds the later
        // name.
        Places.GeoDataApi.getPlaceById(googleApiClient, placeId).setResultCallback(placesCallback);
    }

    private ResultCallback<AutocompletePredictionBuffer> predictionCallback = new ResultCallback<AutocompletePredictionBuffer>() {
        @Override
        public void onResult(AutocompletePredictionBuffer autocompletePredictions) {
            List<Spot> predictions = new ArrayList<>();
            for (AutocompletePrediction prediction : autocompletePredictions) {
                predictions.add(
                        new Spot(prediction.getFullText(null).toString(),
                                null,
                                null,
                                SpotType.GOOGLE_PREDICTION,
                                prediction.getPlaceId())
                );
            }
            listener.onPredictionsLoaded(predictions);
        }
    };

    private ResultCallback<PlaceBuffer> placesCallback = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer likelyPlaces) {
            List<Spot> spots = new ArrayList<>();

            for (Place placeLikelihood : likelyPlaces) {
                // Only the first place takes pendingSpotName, since it is cleared right after use.
                if (pendingSpotName != null) {
                    Spot spot = new Spot(
                            pendingSpotName,
                            placeLikelihood.getLatLng().latitude,
                            placeLikelihood.getLatLng().longitude,
                            SpotType.GOOGLE_PREDICTION,
                            placeLikelihood.getId());
                    spots.add(spot);
                    pendingSpotName = null;
                } else {
                    // Every place after the first keeps the name that Places gives it.
                    spots.add(new Spot(placeLikelihood.getName().toString(),
                            placeLikelihood.getLatLng().latitude,
                            placeLikelihood.getLatLng().longitude,
                            SpotType.GOOGLE_PREDICTION,
                            placeLikelihood.getId())
                    );
                }
            }
            listener.onPlacesLoaded(spots);
        }
    };

    /**
     * Package-private and called from SearchPresenter.stop.
     */
    void disconnectIfConnected() {
        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }
}

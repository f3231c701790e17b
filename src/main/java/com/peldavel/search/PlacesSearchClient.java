package com.peldavel.search;

import android.content.Context;

import com.google.android.gms.location.places.o;

import java.util.ArrayList;
import java.util.List;

public class PlacesSearchClient {
    private com.google.android.gms.common.api.c_2 googleApiClient;
    private SearchResultListener listener;
    /**
     * Set by searchPredictions and consumed by the first place in the next placesCallback result.
     * An empty result leaves it set for the following one.
     */
    private String pendingQuery;

    public PlacesSearchClient(Context context) {
        this.googleApiClient = new com.google.android.gms.common.api.c_2.a_2(context)
                .a(o.c)
                .a(o.d)
                .b();
    }

    public void disconnect() {
        googleApiClient.b();
    }

    /**
     * Must be called before any result arrives, because both callbacks use listener without a null
     * check.
     */
    public void setListener(SearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Results pass through predictionCallback to onCurrentPlacesLoaded.
     */
    public void fetchCurrentPlaces(String query) {
        o.e.a(googleApiClient, query, null, null).a(predictionCallback);
    }

    /**
     * Results pass through placesCallback to onPredictionsLoaded, where the first place is named
     * spotName instead of its own name.
     */
    public void searchPredictions(String query, String spotName) {
        pendingQuery = spotName;
        o.e.a(googleApiClient, query).a(placesCallback);
    }

    private com.google.android.gms.common.api.g<com.google.android.gms.location.places.c_2> predictionCallback = new com.google.android.gms.common.api.g<com.google.android.gms.location.places.c_2>() {
        @Override
        public void a(com.google.android.gms.location.places.c_2 autocompletePredictions) {
            List<Spot> predictions = new ArrayList<>();
            for (com.google.android.gms.location.places.b_2 prediction : autocompletePredictions) {
                // The second and third Spot arguments are null here, where placesCallback passes
                // c().a and c().b.
                predictions.add(
                        new Spot(prediction.a(null).toString(),
                                null,
                                null,
                                SpotType.GOOGLE_PREDICTION,
                                prediction.a())
                );
            }
            listener.onCurrentPlacesLoaded(predictions);
        }
    };

    private com.google.android.gms.common.api.g<com.google.android.gms.location.places.f> placesCallback = new com.google.android.gms.common.api.g<com.google.android.gms.location.places.f>() {
        @Override
        public void a(com.google.android.gms.location.places.f likelyPlaces) {
            List<Spot> spots = new ArrayList<>();

            for (com.google.android.gms.location.places.e placeLikelihood : likelyPlaces) {
                // Only the first place takes pendingQuery, since it is cleared right after use.
                if (pendingQuery != null) {
                    Spot spot = new Spot(
                            pendingQuery,
                            placeLikelihood.c().a,
                            placeLikelihood.c().b,
                            SpotType.GOOGLE_PREDICTION,
                            placeLikelihood.a());
                    spots.add(spot);
                    pendingQuery = null;
                } else {
                    spots.add(new Spot(placeLikelihood.b().toString(),
                            placeLikelihood.c().a,
                            placeLikelihood.c().b,
                            SpotType.GOOGLE_PREDICTION,
                            placeLikelihood.a())
                    );
                }
            }
            listener.onPredictionsLoaded(spots);
        }
    };

    void disconnectIfConnected() {
        if (googleApiClient.d()) {
            googleApiClient.c();
        }
    }
}

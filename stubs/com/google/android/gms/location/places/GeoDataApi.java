/* Stand-in for com.google.android.gms.location.places.GeoDataApi. */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.PendingResult;

public interface GeoDataApi {
    /** getAutocompletePredictions(GoogleApiClient, query, LatLngBounds, AutocompleteFilter). */
    PendingResult<c_2> a(com.google.android.gms.common.api.c_2 client, String query, Object bounds, Object filter);

    /** getPlaceById(GoogleApiClient, placeIds...). */
    PendingResult<f> a(com.google.android.gms.common.api.c_2 client, String... placeIds);
}

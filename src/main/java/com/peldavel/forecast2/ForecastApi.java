/*
 * Retrofit declaration of one GET call returning the Forecast list for latitude and longitude path
 * values.
 */
package com.peldavel.forecast2;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

import java.util.List;

public interface ForecastApi {

    @GET("/v1/forecasts/{targetLat}/{targetLng}")
    Call<List<Forecast>> getForecasts(@Path("targetLat") double targetLat, @Path("targetLng") double targetLng);
}

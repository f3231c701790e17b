package com.peldavel.forecast2;

import d.b.f;
import d.b.s;

import java.util.List;

public interface ForecastApi {

    /**
     * Latitude precedes longitude in the path.
     */
    @f(a = "/v1/forecasts/{targetLat}/{targetLng}")
    d.b_2<List<Forecast>> getForecasts(@s(a = "targetLat") double targetLat, @s(a = "targetLng") double targetLng);
}

/*
 * Retrofit interface that POSTs one SensorData object, serialized by the configured converter, as
 * the request body.
 */
package com.peldavel.measurement;

import com.peldavel.sensor.SensorData;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MeasurementService {
    @POST("/webapp-castor/measurementdata/")
    Call<Void> uploadMeasurement(@Body SensorData sensorData);
}

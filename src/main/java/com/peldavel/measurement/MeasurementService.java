package com.peldavel.measurement;

import com.peldavel.sensor.SensorData;

import d.b.o;

/**
 * Resolved against R.string.app_castor_url. upload treats only 201 as success for this call.
 */
public interface MeasurementService {
    @o(a = "/webapp-castor/measurementdata/")
    d.b_2<Void> uploadMeasurement(@d.b.a_2 SensorData sensorData);
}

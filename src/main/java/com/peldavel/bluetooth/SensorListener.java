/*
 * Receives status changes, the current reading, the gathered history and the reading completed by
 * the step chain from SensorConnection.
 */
package com.peldavel.bluetooth;

import com.peldavel.sensor.SensorData;

import java.util.List;

/**
 * Callback for sensor connection events.
 */
public interface SensorListener {
    void onStatusChanged(ConnectionStatus status);

    void onReading(SensorData data);

    void onReadings(List<SensorData> history);

    void onHistoryReading(SensorData data);
}

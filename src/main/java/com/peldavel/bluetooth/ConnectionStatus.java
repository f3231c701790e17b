/*
 * Stages reported to SensorListener while scanning for and talking to the sensor.
 */
package com.peldavel.bluetooth;

public enum ConnectionStatus {
    SCANNING,
    SCAN_FAIL,
    CONNECTING,
    QUICK_CONNECTING,
    CONNECTED,
    CONNECTION_FAILED,
    CONNECTION_OVER,
    AUTHENTICATION,
    NO_ACTIVATED
}

/*
 * Kinds of failure when reaching the sensor over Bluetooth.
 */
package com.peldavel.bluetooth;

public enum ConnectionError {
    ERROR_CONNECTION,
    ERROR_CAN_NOT_FIND_SENSOR
}

/*
 * Abstracts checking location services and prompting the user to turn them on.
 */
package com.peldavel.geolocation;

public interface LocationServicesGate {
    boolean isLocationEnabled();

    void showLocationSettingsDialog();
}

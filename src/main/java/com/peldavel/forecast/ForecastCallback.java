/*
 * Notifications the forecast fragment sends its host about loading, leaving and spot changes.
 */
package com.peldavel.forecast;

public interface ForecastCallback {
    void onLoadStart();
    void onRefreshRequested();
    void onAnimationFinished();
    void onSpotChanged();
}

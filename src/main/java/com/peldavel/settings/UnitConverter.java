/*
 * Static conversions from metric and kelvin values into the display units. For example, 300 K
 * gives 26.85 °C or about 80.3 °F. The wind methods round to whole numbers, so 10 m/s becomes 36
 * kph, 22 mph or 19 knots.
 */
package com.peldavel.settings;

public class UnitConverter {

    public static double celsiusToKelvin(double temperature) {
        return temperature + 273.15f;
    }

    public static float kelvinToFahrenheit(float kelvin) {
        return 32 + 1.8f * (kelvin - 273.15f);
    }

    public static float kelvinToCelsius(float kelvin) {
        return kelvin - 273.15f;
    }

    public static float millimetersToInches(float millimeters) {
        return millimeters * 0.03937f;
    }

    public static int metersPerSecondToMph(float meterspersecond) {
        return Math.round(meterspersecond * 2.236936f);
    }

    public static int metersPerSecondToKph(float meterspersecond) {
        return Math.round(meterspersecond * 3.6f);
    }

    public static int metersPerSecondToKnots(float meterspersecond) {
        return Math.round(meterspersecond * 1.94380f);
    }

}

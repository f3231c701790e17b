/*
 * Lower-case constants naming time and six weather quantities.
 */
package com.peldavel.forecast;

public enum WeatherVariable {
    time,
    windspeed,
    windgusts,
    winddirection,
    temperature,
    cloudcover,
    precipitations

}

/*
 * Summarises a list of forecast entries into current values, min/max ranges and a sky tendency,
 * with entry 0 taken as current conditions. Values are converted into the units stored in
 * preferences and rounded to integers. The first dayCount entries drive the sky tendency and the
 * first rangeCount entries drive the ranges. The list must hold at least one entry, because the
 * constructor reads entry 0.
 */
package com.peldavel.weather;

import android.content.Context;
import android.location.Location;

import com.peldavel.forecast.ForecastHelper;
import com.peldavel.forecast2.Forecast;
import com.peldavel.search.Spot;
import com.peldavel.settings.UnitPreferences;

import java.util.List;

public class TendencyData {

    int dayCount;
    int rangeCount;

    public enum SkyTendency {SUN, SUN_WITH_CLOUD, CLOUD, RAIN, SUN_WITH_RAIN}

    private List<Forecast> entries;
    private UnitPreferences units;

    private int maxWind, minWind, maxTemperature, minTemperature;

    private Spot spot;


    public TendencyData(Context context, List<Forecast> entries, Spot spot) {
        this.entries = entries;
        this.units = new UnitPreferences(context);
        this.spot = spot;
        //number of entries used to calculate the sky tendency
        dayCount = 18;
        //number of entries used for the min/max ranges
        rangeCount = dayCount + 9;

        // Both counts are capped at the list size so the loops stay inside it. With 10 entries
        // both become 10; with 40 entries they stay at 18 and 27.
        if (dayCount > entries.size())
            dayCount = entries.size();
        if (rangeCount > entries.size())
            rangeCount = entries.size();

        updateRange();
    }

    boolean isDaytime() {

        // A bare Location is built here only to carry the spot's coordinates to ForecastHelper.
        Location location = new Location("");
        location.setLatitude(spot.getLatitude());
        location.setLongitude(spot.getLongitude());

        return ForecastHelper.isDaytime(location);
    }

    public int getCurrentTemperature() {
        return Math.round(entries.get(0).getTemperatureWithUnit(units.getTemperatureUnit()));
    }

    public int getCurrentWind() {
        return Math.round(entries.get(0).getWindSpeedWithUnit(units.getWindUnit()));
    }

    /**
     * An entry counts as rainy when its rainfall is 0.1 or more. With no rainy entry, the result
     * is SUN if every cloud cover is at most 20, CLOUD if every one is at least 80, and
     * SUN_WITH_CLOUD otherwise. With any rainy entry, RAIN needs at least half of dayCount: with
     * 18 entries, 9 rainy give RAIN and 3 give SUN_WITH_RAIN.
     */
    public SkyTendency getSkyTendency() {
        int rainyHours = 0;
        boolean goodWeather = true;
        boolean badWeather = true;
        boolean rain = false;
        for (int i = 0; i < dayCount; i++) {
            final float rainfall = entries.get(i).getRainfall();
            final float cloudCover = entries.get(i).getCloudCover();

            if (rainfall >= 0.1) {
                rainyHours++;
            }

            if (cloudCover > 20) {
                goodWeather = false;
            }
            if (cloudCover < 80) {
                badWeather = false;
            }
        }
        if (rainyHours >= dayCount / 2)
            rain = true;

        if (rainyHours == 0) {
            if (goodWeather) return SkyTendency.SUN;
            else if (badWeather) return SkyTendency.CLOUD;
            else return SkyTendency.SUN_WITH_CLOUD;
        } else {
            if (rain) return SkyTendency.RAIN;
            else return SkyTendency.SUN_WITH_RAIN;
        }
    }


    /**
     * Minimum wind tracks sustained speed and maximum wind tracks gusts, each rounded before
     * comparing. With speeds 3, 5, 2 and gusts 6, 9, 4, the range is 2 to 9. Units are read again,
     * so calling this after a unit change recomputes the ranges.
     */
    public void updateRange() {
        minWind = Math.round(entries.get(0).getWindSpeedWithUnit(units.getWindUnit()));
        maxWind = Math.round(entries.get(0).getWindGustsWithUnit(units.getWindUnit()));
        minTemperature = Math.round(entries.get(0).getTemperatureWithUnit(units.getTemperatureUnit()));
        maxTemperature = Math.round(entries.get(0).getTemperatureWithUnit(units.getTemperatureUnit()));
        for (int i = 0; i < rangeCount; i++) {
            Forecast forecast = entries.get(i);
            int windSpeed = Math.round(forecast.getWindSpeedWithUnit(units.getWindUnit()));
            int windGust = Math.round(forecast.getWindGustsWithUnit(units.getWindUnit()));
            int temperature = Math.round(forecast.getTemperatureWithUnit(units.getTemperatureUnit()));

            if (windSpeed < minWind) minWind = windSpeed;
            if (windGust > maxWind) maxWind = windGust;
            if (temperature < minTemperature) minTemperature = temperature;
            if (temperature > maxTemperature) maxTemperature = temperature;
        }
    }

    public int getMinWind() {
        return minWind;
    }

    public int getMaxWind() {
        return maxWind;
    }

    public int getMinTemperature() {
        return minTemperature;
    }

    public int getMaxTemperature() {
        return maxTemperature;
    }

    public UnitPreferences getUnits() {
        return units;
    }

}

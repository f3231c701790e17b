/*
 * Feeds TendencyData lists of Forecast entries parsed from JSON with Gson, then checks the sky
 * tendency it picks and the wind and temperature ranges it reports, including that entries past
 * the counted window are ignored.
 */
package com.peldavel.weather;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.peldavel.forecast2.Forecast;
import com.peldavel.weather.TendencyData.SkyTendency;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TendencyDataTest {

    /** count entries of the given cloud cover, the first rainy ones with 0.1 mm. */
    private static SkyTendency sky(int count, int cloudCover, int rainy) {
        List<Forecast> entries = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Gson reads the unquoted keys because it parses leniently by default; only cloud
            // cover and rainfall vary between entries.
            entries.add(new Gson().fromJson("{temperature:280,windSpeed:5,windGusts:8,cloudCover:" + cloudCover
                    + ",rainfall:" + (i < rainy ? 0.1 : 0) + "}", Forecast.class));
        }
        return new TendencyData(RuntimeEnvironment.getApplication(), entries, null).getSkyTendency();
    }

    @Test
    public void skyTendencyFollowsCloudsAndRainOfTheFirst18Entries() {
        assertEquals(SkyTendency.SUN, sky(30, 20, 0));
        assertEquals(SkyTendency.CLOUD, sky(30, 80, 0));
        assertEquals(SkyTendency.SUN_WITH_CLOUD, sky(3, 50, 0));
        // At 50% cloud the tendency turns to rain between 8 and 9 rainy entries out of the first
        // 18; with only 5 entries, 3 rainy at 90% still give RAIN.
        assertEquals(SkyTendency.RAIN, sky(30, 50, 9));
        assertEquals(SkyTendency.SUN_WITH_RAIN, sky(30, 50, 8));
        assertEquals(SkyTendency.RAIN, sky(5, 90, 3));
    }

    @Test
    public void rangesPairLowestSpeedWithHighestGustOverTheFirst27Entries() {
        List<Forecast> entries = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            // Entry 5 holds the extremes; entry 28, past the range, would widen it.
            double speed = i == 5 ? 2.5 : i == 28 ? 0 : 5;
            double gust = i == 5 ? 20 : i == 28 ? 30 : 10;
            double celsius = i == 3 ? 5 : i == 7 ? 20 : i == 28 ? 40 : 10;
            entries.add(new Gson().fromJson("{windSpeed:" + speed + ",windGusts:" + gust
                    + ",temperature:" + (273.15 + celsius) + "}", Forecast.class));
        }
        TendencyData data = new TendencyData(RuntimeEnvironment.getApplication(), entries, null);
        // Speeds are given in m/s and reported in km/h: min wind 2.5 × 3.6 = 9 comes from the
        // lowest speed and max 72 = 20 × 3.6 from the highest gust. Temperatures 5 and 20 °C come
        // from entries 3 and 7, and the current values 10 °C and 18 km/h (5 × 3.6) from entry 0.
        // Counting entry 28 would give 0, 108 and 40.
        assertArrayEquals(new int[] {9, 72, 5, 20, 10, 18}, new int[] {data.getMinWind(), data.getMaxWind(),
                data.getMinTemperature(), data.getMaxTemperature(), data.getCurrentTemperature(), data.getCurrentWind()});
    }
}

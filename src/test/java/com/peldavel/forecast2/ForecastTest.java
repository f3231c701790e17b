/*
 * Plain JUnit tests of Forecast's post-processing and ordering. forecast builds objects with Gson
 * from bare JSON fields, so each test sets only what it checks, and Forecast's equals compares the
 * results.
 */
package com.peldavel.forecast2;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ForecastTest {

    /** A forecast as the server's JSON gives it, with the listed fields only. */
    static Forecast forecast(String fields) {
        return new Gson().fromJson("{" + fields + "}", Forecast.class);
    }

    /**
     * Builds a forecast holding only the rainfall, normalizes it for the given interval in
     * seconds, and reads the result back.
     */
    private static float rainfall(float millimeters, int interval) {
        Forecast forecast = forecast("rainfall:" + millimeters);
        forecast.normalizeRainfall((short) interval);
        return forecast.getRainfall();
    }

    @Test
    public void rainfallUnderATenthPerHourIsDroppedAndSmallerAmountsShowATenth() {
        assertEquals(0f, rainfall(0.01f, 600), 0f);
        assertEquals(0.1f, rainfall(0.02f, 600), 0f);
        assertEquals(0.5f, rainfall(0.5f, 600), 0f);
        assertEquals(0f, rainfall(0.05f, 3600), 0f);
        assertEquals(0.1f, rainfall(0.1f, 3600), 0f);
    }

    @Test
    public void humidityIsCappedAt100AndWindDirectionTurnsHalfway() {
        // 104.5 is clamped to 100, and a wind direction of 270 turns by 180 degrees to 90.
        Forecast forecast = forecast("humidity:104.5,windDirection:270");
        forecast.clampHumidity();
        forecast.reverseWindDirection();
        assertEquals(forecast("humidity:100,windDirection:90"), forecast);
        // An in-range humidity stays unchanged, and 90 turns to 270, so the turn wraps around 360.
        Forecast calm = forecast("humidity:55,windDirection:90");
        calm.clampHumidity();
        calm.reverseWindDirection();
        assertEquals(forecast("humidity:55,windDirection:270"), calm);
    }

    @Test
    public void tenMinuteEntriesComeBeforeHourlyOnesThenByTime() {
        // 600-second entries sort before 3600-second ones whatever their timestamps, so
        // lateTenMinutes at 5000 comes before earlyHour at 0.
        Forecast lateTenMinutes = forecast("timeInterval:600,timestamp:5000");
        Forecast earlyTenMinutes = forecast("timeInterval:600,timestamp:1000");
        Forecast earlyHour = forecast("timeInterval:3600,timestamp:0");
        Forecast lateHour = forecast("timeInterval:3600,timestamp:7200");
        List<Forecast> list = new ArrayList<>(Arrays.asList(lateHour, lateTenMinutes, earlyHour, earlyTenMinutes));
        Collections.sort(list);
        assertEquals(Arrays.asList(earlyTenMinutes, lateTenMinutes, earlyHour, lateHour), list);
    }
}

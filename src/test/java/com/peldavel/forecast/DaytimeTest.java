/*
 * Checks ForecastHelper.isDaytimeAt at four local times around sunrise and sunset, two on each
 * side. The default time zone is swapped for Europe/Paris, because Calendar.getInstance builds the
 * times in the default zone.
 */
package com.peldavel.forecast;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DaytimeTest {

    /** Montpellier on 21 June 2024: official sunrise about 05:58, sunset about 21:29 (local time). */
    @Test
    public void dayRunsFromSunriseToSunset() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
        try {
            Location montpellier = new Location("");
            montpellier.setLatitude(43.608927);
            montpellier.setLongitude(3.880261);
            // 05:40 and 21:45 fall outside the day; 06:15 and 21:10 fall inside it.
            int[][] times = {{5, 40}, {6, 15}, {21, 10}, {21, 45}};
            boolean[] daytime = {false, true, true, false};
            for (int k = 0; k < times.length; k++) {
                Calendar at = Calendar.getInstance();
                at.set(2024, Calendar.JUNE, 21, times[k][0], times[k][1], 0);
                // The message shows hour:minute, so a failure names the time that was wrong.
                assertEquals(times[k][0] + ":" + times[k][1], daytime[k], ForecastHelper.isDaytimeAt(montpellier, at));
            }
        } finally {
            // The original zone is put back even when an assertion fails, so later tests keep
            // their zone.
            TimeZone.setDefault(zone);
        }
    }
}

/*
 * Loads the forecasts for a spot, serving recent results from a cache before asking
 * ForecastLoader, and tells whether it is daytime at a location. The cache is a static map keyed
 * by "latitude/longitude" text, filled through cacheForecast and read by loadForecast; an entry
 * older than five minutes is dropped when it is read.
 */
package com.peldavel.forecast;

import android.content.Context;
import android.location.Location;
import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.peldavel.forecast2.Forecast;
import com.peldavel.forecast2.ForecastLoader;
import com.peldavel.search.Spot;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class ForecastHelper {

    /**
     * Static, so every helper instance and every fragment share the same entries.
     */
    private static ForecastCache cache = new ForecastCache();
    private static final String TAG = ForecastHelper.class.getSimpleName();

    private Context context;
    private ForecastLoader forecastLoader;

    public ForecastHelper(Context context) {
        this.context = context;
    }

    private static class ForecastCache {

        private Map<String, CachedForecast> entries = new HashMap<>();

        /**
         * An entry is fresh when its timestamp is non-zero and less than five whole minutes old.
         * toMinutes truncates, so 4 min 59 s counts as 4 and passes, while 5 min 0 s fails. A zero
         * timestamp is never fresh.
         */
        private boolean isFresh(CachedForecast cachedForecast) {
            long timestamp = cachedForecast.getTimestamp();

            if(timestamp != 0) {
                // Calculate difference in milliseconds
                long duration = (new Date().getTime()) - timestamp;
                if (TimeUnit.MILLISECONDS.toMinutes(duration) < 5) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns the cached items when the entry is fresh. A stale entry is removed and, like a
         * missing one, yields an empty list.
         */
        public List<Forecast> get(Spot spot) {
            String key = spot.getLatitude() + "/" + spot.getLongitude();
            if(entries.containsKey(key)) {
                if(isFresh(entries.get(key))) {
                    return entries.get(key).getItems();
                } else {
                    entries.remove(key);
                }
            }
            return Collections.emptyList();
        }
    }

    public static class CachedForecast {

        private List<Forecast> items;
        private long timestamp;

        public CachedForecast(List<Forecast> items, long timestamp) {
            this.items = items;
            this.timestamp = timestamp;
        }

        public List<Forecast> getItems() {
            return items;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }

    public static void cacheForecast(Double latitude, Double longitude, CachedForecast cachedForecast) {
        // For a later hit, this key text must equal the one get builds from the spot's
        // coordinates.
        String key = latitude + "/" + longitude;
        cache.entries.put(key, cachedForecast);
    }

    public static boolean isDaytime(Location location) {
        return isDaytimeAt(location, Calendar.getInstance());
    }

    /**
     * True from the official sunrise, inclusive, until the official sunset, exclusive. Both are
     * computed for the calendar's date in the device's default time zone.
     */
    static boolean isDaytimeAt(Location location, Calendar calendar) {
        com.luckycatlabs.sunrisesunset.dto.Location openNorthLocation = new com.luckycatlabs.sunrisesunset.dto.Location(location.getLatitude(), location.getLongitude());
        SunriseSunsetCalculator calculator = new SunriseSunsetCalculator(openNorthLocation, TimeZone.getDefault());

        Long sunRise = calculator.getOfficialSunriseCalendarForDate(calendar)
                .getTime().getTime();
        Long sunSet = calculator.getOfficialSunsetCalendarForDate(calendar)
                .getTime().getTime();

        Long now = calendar.getTime().getTime();
        return now >= sunRise && now < sunSet;
    }

    public boolean loadForecast(Spot spot, ForecastLoader.Callback callback) {
        // A cached empty list counts as a miss, the same as no entry.
        List<Forecast> forecasts = cache.get(spot);
        if(forecasts.isEmpty()) {
            // The loader is created only once per helper, bound to the callback of the first miss;
            // later misses reuse it and its callback and only change the location.
            if(forecastLoader == null) {
                forecastLoader = new ForecastLoader(context, callback);
            }
            forecastLoader.setLocation(spot.getLatitude(), spot.getLongitude());
            return false;
        } else {
            // On a hit, onSuccess runs before this method returns true.
            callback.onSuccess(forecasts);
            return true;
        }
    }
}

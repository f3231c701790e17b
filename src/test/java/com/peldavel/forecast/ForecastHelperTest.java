/*
 * Seeds ForecastHelper's static cache at two coordinates, one entry just under five minutes old
 * and one exactly five minutes old. The test acts as the loader callback and collects every
 * delivered list. loadForecast returns true when the fresh entry serves and false when the stale
 * one sends it to the backend. Both results are delivered asynchronously.
 */
package com.peldavel.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.peldavel.AppHost;
import com.peldavel.forecast2.Forecast;
import com.peldavel.forecast2.ForecastLoader;
import com.peldavel.model.parser.ResponseParser;
import com.peldavel.search.Spot;
import com.peldavel.search.SpotType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForecastHelperTest implements ForecastLoader.Callback {

    private final List<List<Forecast>> shown = new ArrayList<>();

    @Override
    public void onSuccess(List<Forecast> forecasts) {
        shown.add(forecasts);
    }

    @Override
    public void onError(ResponseParser.ErrorCode code) {
    }

    @Test
    public void cachedForecastsServeForLessThanFiveMinutes() throws Exception {
        AppHost.backend();
        List<Forecast> cached = Collections.singletonList(new Gson().fromJson("{temperature:280}", Forecast.class));
        long now = System.currentTimeMillis();
        // 299000 ms is 4 min 59 s, still inside the five-minute window.
        ForecastHelper.cacheForecast(44.25, -4.25, new ForecastHelper.CachedForecast(cached, now - 299000));
        // 300000 ms is exactly five minutes, already too old to serve.
        ForecastHelper.cacheForecast(44.75, -4.75, new ForecastHelper.CachedForecast(cached, now - 300000));
        ForecastHelper helper = new ForecastHelper(RuntimeEnvironment.getApplication());

        assertTrue(helper.loadForecast(new Spot("", 44.25, -4.25, SpotType.MANUAL_SPOT, ""), this));
        assertFalse(helper.loadForecast(new Spot("", 44.75, -4.75, SpotType.MANUAL_SPOT, ""), this));
        AppHost.waitFor(() -> shown.size() == 2);
        // The second delivery is the backend's 54 forecasts, not the single cached one.
        assertEquals(54, shown.get(1).size());
    }
}

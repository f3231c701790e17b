/*
 * Tests ForecastLoader through its Callback, which the test class implements itself. onSuccess
 * counts loads and onError records codes in arrival order, and the assertions read these fields
 * once AppHost.waitFor sees them change. The first test calls handleErrorResponse directly with
 * Retrofit error responses. The other tests go through setLocation against the AppHost backend,
 * then ask ForecastHelper's cache whether a spot's forecast was stored.
 */
package com.peldavel.forecast2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peldavel.AppHost;
import com.peldavel.forecast.ForecastHelper;
import com.peldavel.model.parser.ResponseParser.ErrorCode;
import com.peldavel.search.Spot;
import com.peldavel.search.SpotType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class ForecastLoaderTest implements ForecastLoader.Callback {

    /**
     * Codes are kept in arrival order so a whole sequence can be compared in one assertion.
     */
    private final List<ErrorCode> errors = new ArrayList<>();
    private int loaded;

    @Override
    public void onSuccess(List<Forecast> forecasts) {
        loaded++;
    }

    @Override
    public void onError(ErrorCode code) {
        errors.add(code);
    }

    /** An unsuccessful answer as Retrofit hands it over. */
    private static Response<List<Forecast>> answer(int code, String body) {
        // A null body becomes an empty one, and the media type is left null.
        return Response.error(code, ResponseBody.create(body == null ? "" : body, null));
    }

    @Test
    public void errorAnswersMapToAuthenticationZoneOrServerError() throws Exception {
        // The mapping runs as follows. 401 gives AUTH_ERROR. A 404 whose value is 20 gives
        // OUT_OF_WEZR_ZONE, while a 404 with value 21 or with an empty body gives
        // INTERNAL_SERVER_ERROR, as does a 503.
        ForecastLoader.handleErrorResponse(answer(401, "{\"error\":\"invalid_token\"}"), this);
        ForecastLoader.handleErrorResponse(answer(404, "{\"value\":20}"), this);
        ForecastLoader.handleErrorResponse(answer(404, "{\"value\":21}"), this);
        ForecastLoader.handleErrorResponse(answer(404, null), this);
        ForecastLoader.handleErrorResponse(answer(503, null), this);
        assertEquals(Arrays.asList(ErrorCode.AUTH_ERROR, ErrorCode.OUT_OF_WEZR_ZONE,
                ErrorCode.INTERNAL_SERVER_ERROR, ErrorCode.INTERNAL_SERVER_ERROR,
                ErrorCode.INTERNAL_SERVER_ERROR), errors);
    }

    @Test
    public void eachAnswerIsCachedUnderTheSpotItWasAskedFor() throws Exception {
        AppHost.backend();
        ForecastLoader loader = new ForecastLoader(RuntimeEnvironment.getApplication(), this);
        loader.setLocation(44.25, -1.25);
        AppHost.waitFor(() -> loaded == 1);
        // Signed in: the second request leaves before the third location is set.
        loader.setLocation(44.75, -1.75);
        loader.setLocation(47.25, -4.25);
        AppHost.waitFor(() -> loaded == 3);
        // loadForecast returns true when a cached forecast exists for the spot. Here the middle
        // location is found under its own coordinates, not under the third location that was set
        // before its answer came back.
        assertTrue(new ForecastHelper(RuntimeEnvironment.getApplication())
                .loadForecast(new Spot("", 44.75, -1.75, SpotType.MANUAL_SPOT, ""), this));
    }

    @Test
    public void emptyListIsAServerErrorAndIsNotCached() throws Exception {
        // Every forecast request is now answered with an empty list.
        AppHost.backend().emptyForecasts(true);
        new ForecastLoader(RuntimeEnvironment.getApplication(), this).setLocation(45.5, -4.5);
        AppHost.waitFor(() -> !errors.isEmpty());
        assertEquals(Arrays.asList(ErrorCode.INTERNAL_SERVER_ERROR), errors);
        // The failed answer leaves nothing in the cache, so loadForecast finds no forecast for the
        // spot.
        assertFalse(new ForecastHelper(RuntimeEnvironment.getApplication())
                .loadForecast(new Spot("", 45.5, -4.5, SpotType.MANUAL_SPOT, ""), this));
    }
}

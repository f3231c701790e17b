/*
 * Fetches the forecast list for one location and reports it through a Callback. setLocation stores
 * the coordinates and asks the SessionManager to authenticate, and the manager answers through
 * onToken or onError. onToken builds a Retrofit client that sends the token in the Authorization
 * header and requests forecasts for the stored coordinates. On success it sorts and adjusts the
 * list, caches it through ForecastHelper and passes it on; failures are mapped to ResponseParser
 * error codes.
 */
package com.peldavel.forecast2;

import android.content.Context;

import com.peldavel.R;
import com.peldavel.forecast.ForecastHelper;
import com.peldavel.model.CountHolder;
import com.peldavel.auth.session.SessionManager;
import com.peldavel.model.parser.ResponseParser;
import com.peldavel.util.App;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ForecastLoader implements SessionManager.SessionListener {

    private static final String TAG = ForecastLoader.class.getSimpleName();
    /**
     * Read from the app resources when the class initializes, so the App instance must exist
     * before ForecastLoader is first used.
     */
    private static final String BASE_URL = App.getInstance().getString(R.string.app_url);

    /**
     * Written by setLocation and read by onToken.
     */
    private double latitude;
    private double longitude;

    private final Callback listener;

    private SessionManager fetcher;

    public ForecastLoader(Context context, Callback listener) {
        this.listener = listener;

        // Registers this loader as the listener, so session results come back through onToken and
        // onError.
        fetcher = new SessionManager(context, this);
    }

    public interface Callback {

        void onSuccess(List<Forecast> forecasts);

        void onError(ResponseParser.ErrorCode code);
    }

    private <S> S createService(Class<S> serviceClass, final String authToken) {
        // A new builder each time, so only this token's interceptor is on the client.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // header() replaces any earlier header of the same name, so these three values win. The
        // method and body are copied over unchanged, and the token is sent exactly as passed.
        clientBuilder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();

                // Request customization: add request headers
                Request request = original
                        .newBuilder()
                        .header("Accept", "application/json")
                        .header("Content-Type", "application/x-www-form-urlencoded")
                        .header("Authorization", authToken)
                        .method(original.method(), original.body())
                        .build();

                return chain.proceed(request);
            }
        });

        // Gson builds Forecast objects from the JSON array. Because the ForecastApi path begins
        // with a slash, Retrofit resolves it from the host root, so any path part of BASE_URL is
        // dropped.
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(clientBuilder.build())
                .build()
                .create(serviceClass);
    }

    /**
     * Only a parsed value of 20 gives OUT_OF_WEZR_ZONE; any other value, a null holder or a null
     * value reports INTERNAL_SERVER_ERROR.
     */
    private static void handleErrorBody(CountHolder errorBody, ForecastLoader.Callback listener) {
        if (errorBody != null && errorBody.getValue() != null) {
            switch (errorBody.getValue()) {
                case 20:
                    listener.onError(ResponseParser.ErrorCode.OUT_OF_WEZR_ZONE);
                    break;
                default:
                    listener.onError(ResponseParser.ErrorCode.INTERNAL_SERVER_ERROR);
                    break;
            }
        } else {
            listener.onError(ResponseParser.ErrorCode.INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * Only 401 gives AUTH_ERROR, and only 404 consults the parsed body; every other status code
     * reports INTERNAL_SERVER_ERROR.
     */
    static void handleErrorResponse(Response<List<Forecast>> response, ForecastLoader.Callback listener) {
        final CountHolder errorBody = ResponseParser.parseResponse(response);

        switch (response.code()) {
            case 204:
                listener.onError(ResponseParser.ErrorCode.INTERNAL_SERVER_ERROR);
                break;

            case 400:
                listener.onError(ResponseParser.ErrorCode.INTERNAL_SERVER_ERROR);
                break;

            case 401: {
                listener.onError(ResponseParser.ErrorCode.AUTH_ERROR);
                break;
            }

            case 404:
                handleErrorBody(errorBody, listener);
                break;

            case 503:
                listener.onError(ResponseParser.ErrorCode.INTERNAL_SERVER_ERROR);
                break;

            default:
                listener.onError(ResponseParser.ErrorCode.INTERNAL_SERVER_ERROR);
        }
    }

    public void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;

        fetcher.authenticate();
    }

    /**
     * Ignores the code it receives and always reports AUTH_ERROR.
     */
    @Override
    public void onError(ResponseParser.ErrorCode code) {
        listener.onError(ResponseParser.ErrorCode.AUTH_ERROR);
    }

    @Override
    public void onToken(String authToken) {
        // A fresh client is built for every token, so each request carries the token it was issued
        // with.
        final ForecastApi api = createService(ForecastApi.class, authToken);
        // The answer is cached under the coordinates it was asked for, even if setLocation runs
        // again before it arrives.
        final double latitude = this.latitude;
        final double longitude = this.longitude;

        final Call<List<Forecast>> call = api.getForecasts(latitude, longitude);
        call.enqueue(new retrofit2.Callback<List<Forecast>>() {
            @Override
            public void onResponse(Call<List<Forecast>> call, Response<List<Forecast>> response) {
                if (response.isSuccessful()) {
                    // Copied into an ArrayList so the sort and the in-place changes work on a list
                    // this code created. An empty list is reported as an error and nothing is
                    // cached.
                    List<Forecast> result = new ArrayList<>(response.body());

                    if (result.isEmpty()) {
                        listener.onError(ResponseParser.ErrorCode.INTERNAL_SERVER_ERROR);
                    } else {
                        // Order by time interval, then by timestamp.
                        Collections.sort(result);

                        // Normalize rainfall and clamp humidity.
                        for (Forecast forecast : result) {
                            // Only ten-minute forecasts are normalized: the Short is unboxed and
                            // compared as an int with 600, and other intervals keep their rainfall
                            // as received.
                            if (forecast.getTimeInterval() == Forecast.TEN_MINUTE_INTERVAL) {
                                forecast.normalizeRainfall(forecast.getTimeInterval());
                            }

                            forecast.clampHumidity();
                            // Cached forecasts already carry the turned direction, so they must
                            // not be reversed again.
                            forecast.reverseWindDirection();
                        }

                        // Stamps the cache entry with the current time in milliseconds since the
                        // epoch.
                        final ForecastHelper.CachedForecast cache = new ForecastHelper.CachedForecast(result, new Date().getTime());
                        ForecastHelper.cacheForecast(latitude, longitude, cache);
                        listener.onSuccess(result);
                    }
                } else {
                    ForecastLoader.handleErrorResponse(response, listener);
                }
            }

            @Override
            public void onFailure(Call<List<Forecast>> call, Throwable t) {
                listener.onError(ResponseParser.ErrorCode.INTERNAL_SERVER_ERROR);
            }
        });
    }
}

/*
 * Uploads sensor measurements to the Castor web app and reports the outcome to an UploadListener.
 * Each upload builds a new Retrofit service whose interceptor gets a bearer token from
 * TokenManager, so any token login or refresh happens inside the upload request. Only HTTP 201
 * counts as success. Token failures reach onFailure as TokenRequestException and map to AUTH_ERROR
 * when the token server answered 400.
 */
package com.peldavel.measurement;

import com.peldavel.R;
import com.peldavel.auth.TokenManager;
import com.peldavel.auth.TokenRequestException;
import com.peldavel.sensor.SensorData;
import com.peldavel.util.App;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;

public class MeasurementUploader {
    private static final String baseUrl = App.getContext().getString(R.string.app_castor_url);

    private static <S> S createService(Class<S> serviceClass) {
        // A new builder on every call, so each client holds one interceptor.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        httpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                // Because the call is enqueued, this runs on an OkHttp worker thread, where
                // TokenManager's blocking calls are allowed. An IOException thrown here fails the
                // upload and reaches onFailure.
                String accessToken = TokenManager.getAccessToken();

                Request.Builder builder = request.newBuilder()
                        .header("Accept", "application/json")
                        .header("Content-Type", "application/x-www-form-urlencoded")
                        .header("Authorization", "Bearer " + accessToken)
                        .method(request.method(), request.body());

                request = builder.build();
                return chain.proceed(request);
            }
        });

        OkHttpClient httpClient = httpClientBuilder.build();

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build()
                .create(serviceClass);
    }

    public static void upload(SensorData sensorData, final UploadListener listener) {
        MeasurementService service = createService(MeasurementService.class);

        service.uploadMeasurement(sensorData).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Any other status, including 200 or 204, is reported as an error.
                if (response.code() == 201) {
                    listener.onSuccess();
                } else {
                    listener.onError(UploadError.INTERNAL_SERVER_ERROR);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable error) {
                // Errors such as OutOfMemoryError are rethrown instead of being reported as an
                // upload error.
                if (error instanceof Error) {
                    throw (Error) error;
                }

                if (error instanceof TokenRequestException) {
                    // A 400 from the token endpoint is treated as refused credentials, and any
                    // other token status as a server error.
                    if (((TokenRequestException) error).getResponse().code() == 400) {
                        listener.onError(UploadError.AUTH_ERROR);
                    } else {
                        listener.onError(UploadError.INTERNAL_SERVER_ERROR);
                    }
                } else {
                    listener.onError(UploadError.INTERNAL_SERVER_ERROR);
                }
            }
        });
    }

    public interface UploadListener {
        void onSuccess();

        void onError(UploadError reason);
    }

    public enum UploadError {
        OUT_OF_WEZR_ZONE,
        INTERNAL_SERVER_ERROR,
        AUTH_ERROR
    }
}

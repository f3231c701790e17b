package com.peldavel.measurement;

import b.ab;
import b.t;
import b.w;
import b.z;

import com.peldavel.R;
import com.peldavel.auth.TokenManager;
import com.peldavel.auth.TokenRequestException;
import com.peldavel.sensor.SensorData;
import com.peldavel.util.App;

import d.d_2;
import d.l;
import d.m;

import java.io.IOException;

public class MeasurementUploader {
    /**
     * Resolved at class initialization, so App.getContext() must be ready before
     * MeasurementUploader is first used.
     */
    private static final String baseUrl = App.getContext().getString(R.string.app_castor_url);

    private static <S> S createService(Class<S> serviceClass) {
        // A new builder on every call, so each client holds one interceptor.
        w.a_2 httpClientBuilder = new w.a_2();

        httpClientBuilder.a(new t() {
            @Override
            public ab a(a_2 chain) throws IOException {
                z request = chain.a();

                // Runs for every request and may itself perform a login or refresh. A
                // TokenRequestException thrown here is what the failure branch in upload checks
                // for.
                String accessToken = TokenManager.getAccessToken();

                // Sends a Bearer token, unlike the Basic client credentials TokenManager sends to
                // its own endpoint.
                z.a_2 builder = request.e()
                        .a("Accept", "application/json")
                        .a("Content-Type", "application/x-www-form-urlencoded")
                        .a("Authorization", "Bearer " + accessToken)
                        .a(request.b(), request.d());

                request = builder.a();
                return chain.a(request);
            }
        });

        w httpClient = httpClientBuilder.a();

        return new m.a_2()
                .a(baseUrl)
                .a(d.a.a.a_2.a())
                .a(httpClient)
                .a()
                .a(serviceClass);
    }

    public static void upload(SensorData sensorData, final UploadListener listener) {
        MeasurementService service = createService(MeasurementService.class);

        service.uploadMeasurement(sensorData).a(new d_2<Void>() {
            @Override
            public void a(d.b_2<Void> call, l<Void> response) {
                // Only 201 counts as success; 200 or any other value reports
                // INTERNAL_SERVER_ERROR.
                if (response.a() == 201) {
                    listener.onSuccess();
                } else {
                    listener.onError(UploadError.INTERNAL_SERVER_ERROR);
                }
            }

            @Override
            public void a(d.b_2<Void> call, Throwable error) {
                // Errors are rethrown, so the listener hears nothing for them.
                if (error instanceof Error) {
                    throw (Error) error;
                }

                if (error instanceof TokenRequestException) {
                    // Only a TokenRequestException whose response gives 400 from a() maps to
                    // AUTH_ERROR.
                    if (((TokenRequestException) error).getResponse().a() == 400) {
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

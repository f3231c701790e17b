/*
 * Tests MeasurementUploader against the AppHost backend. upload sends a reading with pressure
 * 1013, records 201 on success or the UploadError on failure, and waits until results grows.
 * Request checks compare the slice of backend.getRequests after a remembered count. TokenManager's
 * static token and expiresAtMillis are set by reflection to act out a process with no token or
 * with an expired one. That static state is shared between tests, so the second test clears the
 * token at its end.
 */
package com.peldavel.measurement;

import static org.junit.Assert.assertEquals;

import com.peldavel.AppHost;
import com.peldavel.auth.OauthToken;
import com.peldavel.auth.TokenManager;
import com.peldavel.sensor.SensorData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MeasurementUploaderTest {
    /**
     * Successes (as 201) and errors go into one list in order, so a whole sequence is compared at
     * once.
     */
    private final List<Object> results = new ArrayList<>();

    private void upload() throws InterruptedException {
        // Remembering the size lets the wait end on this upload's answer, not an earlier one.
        int before = results.size();
        SensorData reading = new SensorData();
        reading.setPressure(1013);
        MeasurementUploader.upload(reading, new MeasurementUploader.UploadListener() {
            public void onSuccess() {
                results.add(201);
            }

            public void onError(MeasurementUploader.UploadError reason) {
                results.add(reason);
            }
        });
        AppHost.waitFor(() -> results.size() > before);
    }

    @Test
    public void refusedSignInIsAnAuthErrorOtherFailuresAServerErrorAndTheTokenIsKeptWhileValid()
            throws Exception {
        BackendServer backend = AppHost.backend();
        // As in a fresh process, TokenManager holds no token yet.
        Field token = TokenManager.class.getDeclaredField("token");
        token.setAccessible(true);
        token.set(null, null);
        // A refused sign-in gives AUTH_ERROR for the upload.
        backend.refuseSignIn(true);
        upload();
        backend.refuseSignIn(false);
        int requests = backend.getRequests().size();
        // One password sign-in serves both uploads, and a server error then gives
        // INTERNAL_SERVER_ERROR without a new sign-in.
        upload();
        upload();
        backend.serverError(true);
        upload();
        assertEquals(Arrays.asList(MeasurementUploader.UploadError.AUTH_ERROR, 201, 201,
                MeasurementUploader.UploadError.INTERNAL_SERVER_ERROR), results);
        List<String> sent = backend.getRequests();
        assertEquals(Arrays.asList("POST /webapp-auth-castor/oauth/token password",
                "POST /webapp-castor/measurementdata", "POST /webapp-castor/measurementdata",
                "POST /webapp-castor/measurementdata"), sent.subList(requests, sent.size()));
    }

    @Test
    public void anExpiredTokenIsRefreshedOnceAndARefusedRefreshIsAnAuthError() throws Exception {
        BackendServer backend = AppHost.backend();
        upload();
        Field expiry = TokenManager.class.getDeclaredField("expiresAtMillis");
        expiry.setAccessible(true);
        // An expiry of 0 makes the next upload refresh the token first. The third upload sends
        // only data, so the refreshed token is kept.
        expiry.set(null, 0L);
        int requests = backend.getRequests().size();
        upload();
        upload();
        List<String> sent = backend.getRequests();
        assertEquals(Arrays.asList("POST /webapp-auth-castor/oauth/token refresh_token",
                "POST /webapp-castor/measurementdata", "POST /webapp-castor/measurementdata"),
                sent.subList(requests, sent.size()));

        // The server no longer knows the refresh token.
        Field token = TokenManager.class.getDeclaredField("token");
        token.setAccessible(true);
        Field refresh = OauthToken.class.getDeclaredField("refreshToken");
        refresh.setAccessible(true);
        // The stored refresh token is replaced and expired again, so the refresh is refused and
        // the upload reports AUTH_ERROR.
        refresh.set(token.get(null), "revoked");
        expiry.set(null, 0L);
        upload();
        assertEquals(MeasurementUploader.UploadError.AUTH_ERROR, results.get(results.size() - 1));
        // Clearing the static token makes later tests start with no token.
        token.set(null, null);
    }
}

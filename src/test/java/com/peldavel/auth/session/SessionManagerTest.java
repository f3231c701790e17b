/*
 * Drives SessionManager against the test backend through one sign-in, one refresh and one reuse,
 * then compares the token endpoint requests the backend recorded. Tokens and error names reach a
 * single list through the listener. The test waits on that list's size after each asynchronous
 * authenticate call. The backend's token lifetime is changed between calls to decide which path
 * the next manager takes.
 */
package com.peldavel.auth.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.peldavel.AppHost;
import com.peldavel.model.parser.ResponseParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    @Test
    public void signsInThenRefreshesAnExpiredTokenAndReusesAValidOne() throws Exception {
        BackendServer backend = AppHost.backend();
        List<String> tokens = new ArrayList<>();
        SessionManager.SessionListener listener = new SessionManager.SessionListener() {
            @Override
            public void onToken(String accessToken) {
                tokens.add(accessToken);
            }

            @Override
            public void onError(ResponseParser.ErrorCode errorCode) {
                // Error names go into the same list, so a failure still advances the count and
                // shows up in the token comparisons.
                tokens.add(errorCode.name());
            }
        };
        // Requests recorded before this test are left out by slicing the backend's list from this
        // index.
        int start = backend.getRequests().size();
        // A lifetime of 0 makes the first token expire at once, which forces the next manager to
        // refresh rather than reuse it.
        backend.setTokenLifetime(0);
        new SessionManager(RuntimeEnvironment.getApplication(), listener).authenticate();
        AppHost.waitFor(() -> tokens.size() == 1);

        backend.setTokenLifetime(3600);
        // A new manager starts from the stored token.
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication(), listener);
        session.authenticate();
        AppHost.waitFor(() -> tokens.size() == 2);
        // The refreshed token now lives 3600, so this call hands it back without a request, which
        // leaves exactly two entries in the request list.
        session.authenticate();
        AppHost.waitFor(() -> tokens.size() == 3);

        assertEquals(Arrays.asList("POST /v1/oauth/token password", "POST /v1/oauth/token refresh_token"),
                backend.getRequests().subList(start, backend.getRequests().size()));
        assertNotEquals(tokens.get(0), tokens.get(1));
        assertEquals(tokens.get(1), tokens.get(2));
    }
}

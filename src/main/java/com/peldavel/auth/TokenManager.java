/*
 * Gets a bearer access token from the Castor auth server and keeps one token and its computed
 * expiry in static fields shared by the whole process. getAccessToken logs in with a fixed account
 * on first use, refreshes once the held token is past its expiry, and otherwise returns the cached
 * value. login and refreshToken run their Retrofit call synchronously on the calling thread and
 * then call updateExpiry. The Retrofit service is built once during class initialization, with an
 * OkHttp interceptor that adds Basic client credentials and form and JSON headers to every token
 * request.
 */
package com.peldavel.auth;

import android.util.Base64;

import com.peldavel.R;
import com.peldavel.util.App;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.Date;

/**
 * Requests and caches access tokens.
 */
public class TokenManager {
    private static String CLIENT_ID = "<client_id>";
    private static String CLIENT_SECRET = "<client_secret>";
    /**
     * This is read during class initialization, so App.getContext() must already return a context
     * when TokenManager is first touched.
     */
    private static String CASTOR_URL = App.getContext().getString(R.string.auth_castor_url);

    private static String passwordGrantType = "password";
    private static String refreshGrantType = "refresh_token";

    private static OauthToken token = null;
    /**
     * Stays -1 until the first successful login, and isTokenValid compares it against the wall
     * clock.
     */
    private static long expiresAtMillis = -1;

    /**
     * Static fields initialize in textual order, so this must stay below the credentials and
     * CASTOR_URL, or createService would read them while they are still null.
     */
    private static TokenService service = createService();

    /**
     * This may block on a network call, so it needs a thread other than Android's main thread. A
     * refused request surfaces as TokenRequestException.
     */
    public static String getAccessToken() throws IOException {
        if (token == null) {
            login("defaultUser", "<default_password>");
        } else if (!isTokenValid()) {
            refreshToken();
        }

        return token.getAccessToken();
    }

    private static void login(String username, String password) throws IOException {
        Response<OauthToken> response = service.passwordLogin(username, password, passwordGrantType).execute();

        // When isSuccessful() is false, the whole response is thrown inside a TokenRequestException so
        // callers can inspect it.
        if (response.isSuccessful()) {
            token = response.body();
        } else {
            throw new TokenRequestException(response);
        }

        updateExpiry();
    }

    private static boolean isTokenValid() {
        Date now = new Date();
        return expiresAtMillis > now.getTime();
    }

    private static void refreshToken() throws IOException {
        // Only the refresh token and grant type go in the form, because the client identity comes
        // from the interceptor's Basic header.
        Response<OauthToken> response = service.refreshToken(token.getRefreshToken(), refreshGrantType).execute();

        // A refused refresh keeps the held token and is thrown like a refused login.
        if (response.isSuccessful()) {
            token = response.body();
        } else {
            throw new TokenRequestException(response);
        }

        updateExpiry();
    }

    private static void updateExpiry() {
        // 1000 * 5 * 60 = 300000 ms. getExpiresIn() is in seconds, so expiresAtMillis = now +
        // getExpiresIn() * 1000 - 300000, and a getExpiresIn() of 300 or less makes the token
        // invalid at once.
        final long fiveMinuteMargin = 1000 * 5 * 60;

        expiresAtMillis = new Date().getTime() + token.getExpiresIn() * 1000L - fiveMinuteMargin;
    }

    private static TokenService createService() {
        final String basicAuth = "Basic " + Base64.encodeToString((CLIENT_ID + ":" + CLIENT_SECRET).getBytes(), Base64.NO_WRAP);

        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        httpBuilder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                Request.Builder builder = request.newBuilder()
                        .header("Authorization", basicAuth)
                        .header("Accept", "application/json")
                        .header("Content-Type", "application/x-www-form-urlencoded")
                        .method(request.method(), request.body());

                request = builder.build();
                return chain.proceed(request);
            }
        });


        OkHttpClient httpClient = httpBuilder.build();

        return new Retrofit.Builder()
                .baseUrl(CASTOR_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build()
                .create(TokenService.class);
    }
}

/*
 * Obtains an access token asynchronously from the app's own OAuth endpoint and reports it, or an
 * error code, to a SessionListener. The token sits in a static field shared by all instances and
 * is persisted through PreferencesStore, and each constructor call reloads it from storage.
 * authenticate chooses between a login with a fixed account, a refresh, or handing back the cached
 * token, using the expiry date decoded from the JWT access token. login and refreshToken enqueue
 * Retrofit calls, so results arrive in callbacks after the methods return, and each call builds a
 * new Retrofit service.
 */
package com.peldavel.auth.session;

import android.content.Context;
import android.util.Base64;
import com.auth0.android.jwt.JWT;
import com.peldavel.R;
import com.peldavel.model.parser.ResponseParser;
import com.peldavel.preference.PreferencesStore;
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
import java.util.Calendar;
import java.util.Date;

public class SessionManager {
    private static final String TAG = SessionManager.class.getSimpleName();

    public interface SessionListener {
        void onToken(String accessToken);

        void onError(ResponseParser.ErrorCode errorCode);
    }

    /**
     * Static, so a token loaded or saved by one instance is seen by every instance, and each
     * constructor overwrites it with whatever loadToken returns.
     */
    private static SessionToken cachedToken;

    private SessionListener listener;
    private PreferencesStore tokenStore;

    private String clientId;
    private String clientSecret;
    private String baseUrl;

    public SessionManager(Context context, SessionListener listener) {
        this.listener = listener;

        this.clientId = "<client_id>";
        this.clientSecret = "<client_secret>";
        this.baseUrl = App.getContext().getString(R.string.app_url);

        tokenStore = new PreferencesStore(context);

        cachedToken = tokenStore.loadToken();
    }

    private <S> S createService(Class<S> serviceClass) {
        // The client id and secret are joined with a colon and Base64-encoded without line breaks,
        // and the interceptor adds them to every request from this client.
        final String basicAuth = "Basic " + Base64.encodeToString((clientId + ":" + clientSecret).getBytes(), Base64.NO_WRAP);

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
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build()
                .create(serviceClass);
    }

    /**
     * 401 and 403 become AUTH_ERROR, and any other value of response.code() becomes
     * INTERNAL_SERVER_ERROR. Either way onError is called exactly once.
     */
    private void handleErrorResponse(Response<SessionToken> response) {
        switch (response.code()) {
            case 401:
            case 403:
                listener.onError(ResponseParser.ErrorCode.AUTH_ERROR);
                break;
            default:
                listener.onError(ResponseParser.ErrorCode.INTERNAL_SERVER_ERROR);
                break;

        }
    }

    private void refreshToken() {
        SessionService service = createService(SessionService.class);

        // cachedToken is non-null here, because authenticate, the only caller, reaches this branch
        // only after its null check.
        service.refreshToken(cachedToken.getRefreshToken(), "refresh_token").enqueue(new Callback<SessionToken>() {
            @Override
            public void onResponse(Call<SessionToken> call, Response<SessionToken> response) {
                if (response.isSuccessful()) {
                    // The new token replaces the cached one in memory and in the store before the
                    // listener is told.
                    cachedToken = response.body();
                    tokenStore.saveToken(cachedToken);
                    listener.onToken(response.body().getAccessToken());
                } else {
                    handleErrorResponse(response);
                }
            }

            @Override
            public void onFailure(Call<SessionToken> call, Throwable error) {

                // Transport failures such as a missing network are reported the same way as server
                // errors.
                listener.onError(ResponseParser.ErrorCode.INTERNAL_SERVER_ERROR);
            }
        });
    }

    // True while the expiry date read from the access token still lies in the future.
    private static boolean isTokenExpired() {
        // The expiry comes from decoding the access token itself, with no network call.
        Date expiresAt = new JWT(cachedToken.getAccessToken()).getExpiresAt();
        Date now = Calendar.getInstance().getTime();
        return expiresAt.after(now);
    }


    public void authenticate() {
        if (cachedToken == null) {
            login();
        } else if (!isTokenExpired()) {
            refreshToken();
        } else {
            listener.onToken(cachedToken.getAccessToken());
        }
    }


    /**
     * Public, so callers can force a new password login even while a cached token exists. The
     * result replaces both the cached and the stored token.
     */
    public void login() {
        SessionService service = createService(SessionService.class);
        service.passwordLogin("<username>", "<basic_password>", "password").enqueue(new Callback<SessionToken>() {
            @Override
            public void onResponse(Call<SessionToken> call, Response<SessionToken> response) {
                if (response.isSuccessful()) {
                    cachedToken = response.body();
                    tokenStore.saveToken(cachedToken);

                    listener.onToken(response.body().getAccessToken());
                } else {
                    handleErrorResponse(response);
                }
            }

            @Override
            public void onFailure(Call<SessionToken> call, Throwable error) {
                listener.onError(ResponseParser.ErrorCode.INTERNAL_SERVER_ERROR);
            }
        });
    }
}

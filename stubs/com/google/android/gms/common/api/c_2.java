/* Stand-in for com.google.android.gms.common.api.GoogleApiClient (obfuscated name c_2): connect() succeeds
   on the main looper (isConnected turns true, then onConnected); disconnect() is at once. */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public abstract class c_2 {

    /** connect(). */
    public abstract void b();

    /** disconnect(). */
    public abstract void c();

    /** isConnected(). */
    public abstract boolean d();

    public abstract Context getContext();

    /** ConnectionCallbacks. */
    public interface b_2 {
        /** onConnected(Bundle). */
        void a(Bundle connectionHint);

        /** onConnectionSuspended(int). */
        void a(int cause);
    }

    /** OnConnectionFailedListener. */
    public interface c_3 {
        /** onConnectionFailed(ConnectionResult). */
        void a(com.google.android.gms.common.a_2 result);
    }

    /** Builder. */
    public static class a_2 {
        private final Context context;
        private final List<b_2> callbacks = new ArrayList<>();
        private final List<Api<?>> apis = new ArrayList<>();

        public a_2(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        /** addConnectionCallbacks. */
        public a_2 a(b_2 callback) {
            callbacks.add(callback);
            return this;
        }

        /** addOnConnectionFailedListener: kept for the API; a connection never fails here. */
        public a_2 a(c_3 listener) {
            return this;
        }

        /** addApi. */
        public a_2 a(Api<?> api) {
            apis.add(api);
            return this;
        }

        /** build(). */
        public c_2 b() {
            return new Client(context, new ArrayList<>(callbacks), apis.toString());
        }
    }

    private static final class Client extends c_2 {
        private final Context context;
        private final List<b_2> callbacks;
        private final String apis;
        private boolean connected;
        private boolean connecting;

        Client(Context context, List<b_2> callbacks, String apis) {
            this.context = context;
            this.callbacks = callbacks;
            this.apis = apis;
        }

        @Override
        public void b() {
            if (connected || connecting) {
                return;
            }
            connecting = true;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!connecting) {
                    return;
                }
                connecting = false;
                connected = true;
                Log.d("GoogleApiClient", "connected " + apis);
                for (b_2 callback : callbacks) {
                    callback.a((Bundle) null);
                }
            });
        }

        @Override
        public void c() {
            connecting = false;
            connected = false;
        }

        @Override
        public boolean d() {
            return connected;
        }

        @Override
        public Context getContext() {
            return context;
        }
    }
}

/*
 * Stores the running Application in a static field when onCreate runs, so code that has no Context
 * can reach one through getInstance or getContext.
 */
package com.peldavel.util;

import android.app.Application;
import android.content.Context;

/**
 * The application; keeps itself so that classes without a context (URL constants read in static
 * initializers) can reach the resources.
 */
public class App extends Application {

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this line has run, both getters return null.
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }
}

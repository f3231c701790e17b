/*
 * Logs each tracked event at info level as "event", the name and the property map's string form,
 * tagged with the application's package name.
 */
package com.peldavel.analytics.tracker;

import android.app.Application;
import android.util.Log;

import com.peldavel.analytics.Tracker;

import java.util.Map;

/**
 * Tracker that writes each event and its properties to the application's log.
 */
public class ApplicationTracker implements Tracker {

    private final String tag;

    /**
     * The tag is read once here, so every event from one instance carries the same tag.
     */
    public ApplicationTracker(Application application) {
        this.tag = application.getPackageName();
    }

    @Override
    public void track(String name, Map<String, String> propertyMap) {
        Log.i(tag, "event " + name + " " + propertyMap);
    }
}

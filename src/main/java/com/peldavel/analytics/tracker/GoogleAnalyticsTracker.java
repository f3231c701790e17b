/*
 * Sends events to Google Analytics through a tracker built from the app's XML tracker
 * configuration. The constructor creates that tracker through getTracker. Each track call sends
 * one event hit whose category is the event name and whose extra parameters come from the property
 * map.
 */
package com.peldavel.analytics.tracker;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.peldavel.R;
import com.peldavel.analytics.Tracker;

import java.util.Map;

/**
 * Tracker for Google Analytics services.
 */
public class GoogleAnalyticsTracker implements Tracker {

    private String trackingId;
    private com.google.android.gms.analytics.Tracker tracker;

    /**
     * Constructs the tracker.
     *
     * @param application The application this code is running in.
     * @param trackingId  The id kept by this tracker.
     */
    public GoogleAnalyticsTracker(Application application, String trackingId) {
        tracker = getTracker(application);
        this.trackingId = trackingId;
    }

    /**
     * Creates the tracker lazily, and only once; synchronized so concurrent callers share one
     * instance. Once a tracker exists, later calls return it and ignore the argument.
     */
    public synchronized com.google.android.gms.analytics.Tracker getTracker(Application application) {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance((Context) application);
            tracker = analytics.newTracker(R.xml.global_tracker);
        }

        return tracker;
    }

    @Override
    public void track(String name, Map<String, String> propertyMap) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(name)
                .setAll(propertyMap)
                .build());
    }
}

package com.peldavel.analytics.tracker;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.a.e;
import com.google.android.gms.a.f;
import com.google.android.gms.a.i;
import com.peldavel.R;
import com.peldavel.analytics.Tracker;

import java.util.Map;

/**
 * Tracker for Google Analytics services.
 */
public class GoogleAnalyticsTracker implements Tracker {

    private String trackingId;
    private i tracker;

    /**
     * Constructs the tracker.
     *
     * @param application The application this code is running in.
     * @param trackingId  The id kept by this tracker.
     */
    public GoogleAnalyticsTracker(Application application, String trackingId) {
        // tracker is still null here, so getTracker builds it from the global_tracker
        // configuration.
        tracker = getTracker(application);
        this.trackingId = trackingId;
    }

    /**
     * Builds the tracker on the first call only, then returns the same one. Synchronized so
     * concurrent callers cannot build two.
     */
    public synchronized i getTracker(Application application) {
        if (tracker == null) {
            e analytics = e.a((Context) application);
            tracker = analytics.a(R.xml.global_tracker);
        }

        return tracker;
    }

    @Override
    public void track(String name, Map<String, String> propertyMap) {
        tracker.a(new f.a_2()
                .a(name)
                .a(propertyMap)
                .a());
    }
}

package com.peldavel.analytics;

import android.app.Application;

import com.peldavel.analytics.tracker.ApplicationTracker;
import com.peldavel.analytics.tracker.EventTracker;
import com.peldavel.analytics.tracker.GoogleAnalyticsTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Manager for logging events to analytics services in the application.
 */
public class AnalyticsManager {
    private List<Tracker> trackers = new ArrayList<>();

    /**
     * Constructs the manager.
     *
     * @param application  The application the code is running in.
     * @param amplitudeKey The key handed to the trackers.
     */
    public AnalyticsManager(Application application, String amplitudeKey) {
        // The same key goes to both of the first two trackers. List order is the order in which
        // track() reaches each service.
        trackers.add(new GoogleAnalyticsTracker(application, amplitudeKey));
        trackers.add(new EventTracker(amplitudeKey));
        trackers.add(new ApplicationTracker(application));
    }

    /**
     * Tracks into all analytics services in the application.
     *
     * @param name        The name of the event.
     * @param propertyMap A map of property key-value pairs.
     */
    public void track(String name, Map<String, String> propertyMap) {
        // An exception from one tracker stops the loop, so the trackers after it miss the event.
        for (Tracker tracker : trackers) {
            tracker.track(name, propertyMap);
        }
    }
}

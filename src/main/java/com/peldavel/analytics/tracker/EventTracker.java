/*
 * Forwards each event to Crashlytics Answers as a custom event named after the event, with every
 * map entry copied over as a custom attribute.
 */
package com.peldavel.analytics.tracker;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.peldavel.analytics.Tracker;

import java.util.Map;

public class EventTracker implements Tracker {

    private String appToken;

    public EventTracker(String appToken) {
        this.appToken = appToken;
    }

    @Override
    public void track(String name, Map<String, String> propertyMap) {
        CustomEvent event = new CustomEvent(name);

        // The map must not be null because its entries are iterated directly; an empty map sends
        // the event with no attributes.
        for (Map.Entry<String, String> entry : propertyMap.entrySet()) {
            event.putCustomAttribute(entry.getKey(), entry.getValue());
        }

        Answers.getInstance().logCustom(event);
    }
}

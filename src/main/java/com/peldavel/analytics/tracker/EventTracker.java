package com.peldavel.analytics.tracker;

import com.c.a.a.k;
import com.peldavel.analytics.Tracker;

import java.util.Map;

public class EventTracker implements Tracker {

    private String appToken;

    public EventTracker(String appToken) {
        this.appToken = appToken;
    }

    @Override
    public void track(String name, Map<String, String> propertyMap) {
        k event = new k(name);

        // propertyMap must not be null. An empty map sends the event with its name only.
        for (Map.Entry<String, String> entry : propertyMap.entrySet()) {
            event.a(entry.getKey(), entry.getValue());
        }

        com.c.a.a.a_2.c().a(event);
    }
}

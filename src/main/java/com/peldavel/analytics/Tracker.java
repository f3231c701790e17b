package com.peldavel.analytics;

import java.util.Map;

/**
 * Interface for analytics services.
 */
public interface Tracker {
    /**
     * Tracks a new event to the service.
     *
     * @param name        The name of the event.
     * @param propertyMap A map of key-value pairs for the event.
     */
    void track(String name, Map<String, String> propertyMap);
}

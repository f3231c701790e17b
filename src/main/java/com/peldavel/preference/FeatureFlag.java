/*
 * Feature switches, each tied to the SharedPreferences key that PreferencesStore reads and writes
 * its boolean under.
 */
package com.peldavel.preference;

public enum FeatureFlag {
    FOLLOWING_ENABLE("FOLLOWING_ENABLE_KEY"),
    ON_BOARDING_ENABLE("ON_BOARDING_ENABLE_KEY"),
    TUTORIAL_ENABLE("TUTORIAL_ENABLE_KEY");

    private String key;

    FeatureFlag(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}

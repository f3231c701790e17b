/*
 * Names the stored settings, each mapped to the SharedPreferences key string under which
 * PreferencesStore keeps its value; TOKEN and SPOT_COMPARATOR are written through their own
 * methods.
 */
package com.peldavel.preference;

public enum PreferenceKey {
    DEVICE_KEY("WEZR_DEVICE_KEY"),
    TEMPERATURE_UNIT("TEMPERATURE_TYPE_VALUE_KEY"),
    WIND_UNIT("WIND_TYPE_VALUE_KEY"),
    PRECIPITATION_UNIT("PRECIPITATION_TYPE_VALUE_KEY"),
    SPOT_COMPARATOR("SPOT_COMPARATOR_KEY"),
    DATE_FORMAT("DATE_FORMAT_VALUE_KEY"),
    MAP_TYPE("MAP_TYPE_VALUE_KEY"),
    TOKEN("TOKEN_KEY");

    private String key;

    PreferenceKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}

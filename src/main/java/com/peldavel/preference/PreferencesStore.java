/*
 * Reads and writes app settings in the private SharedPreferences file
 * "com.peldavel.WEZR_PREFERENCES", keyed by the PreferenceKey and FeatureFlag enums. One Editor,
 * opened in the constructor, is shared by every write, and each write calls apply so the change
 * lands in memory at once and on disk in the background. Each read and write method switches on
 * its argument and throws IllegalArgumentException for cases it does not handle, so a new enum
 * constant needs a matching case. The session token is stored separately as Gson JSON.
 */
package com.peldavel.preference;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.gson.Gson;
import com.peldavel.R;
import com.peldavel.favorite.FavoriteComparatorKey;
import com.peldavel.auth.session.SessionToken;
import com.peldavel.settings.UnitOption;

public class PreferencesStore {
    private static final String TAG = PreferencesStore.class.getName();

    private Context context;

    private SharedPreferences preferences;
    /**
     * Reused across writes; each apply commits whatever was put since the previous one.
     */
    private SharedPreferences.Editor editor;

    private final Gson gson;

    public PreferencesStore(Context context) {
        this.context = context;

        preferences = context.getSharedPreferences("com.peldavel.WEZR_PREFERENCES", Context.MODE_PRIVATE);
        editor = preferences.edit();

        gson = new Gson();
    }

    public void saveToken(SessionToken token) {
        String jsonToken = gson.toJson(token);
        editor.putString(PreferenceKey.TOKEN.getKey(), jsonToken);
        editor.apply();
    }

    public SessionToken loadToken() {
        // With no token saved, getString returns null and Gson turns a null string into a null
        // SessionToken.
        String tokenJson = preferences.getString(PreferenceKey.TOKEN.getKey(), null);
        return gson.fromJson(tokenJson, SessionToken.class);
    }

    public void writeFlag(FeatureFlag flag, boolean value) {
        switch (flag) {
            case FOLLOWING_ENABLE:
            case ON_BOARDING_ENABLE:
            case TUTORIAL_ENABLE:
                // All three flags are handled alike; the default branch is reached only by a
                // constant added without a case here.
                editor.putBoolean(flag.getKey(), value);
                editor.apply();
                break;
            default:
                throw new IllegalArgumentException("Wrong key in write() with Boolean value");
        }
    }

    public boolean readFlag(FeatureFlag flag) {
        boolean value;

        switch (flag) {
            case FOLLOWING_ENABLE:
            case ON_BOARDING_ENABLE:
            case TUTORIAL_ENABLE:
                // A flag never written reads as true, so every feature starts enabled.
                value = preferences.getBoolean(flag.getKey(), true);
                break;
            default:
                throw new IllegalArgumentException("Wrong key in readBoolean()");

        }

        return value;
    }

    /**
     * Any key is accepted; only the value is checked. readString reads it back under
     * SPOT_COMPARATOR, defaulting to MOST_USED.
     */
    public void writeComparator(PreferenceKey key, FavoriteComparatorKey value) {
        // Switches on the comparator value, not the key; a new FavoriteComparatorKey constant
        // needs a case here or it throws.
        switch (value) {
            case A_Z:
            case Z_A:
            case LAST_USED:
            case MOST_USED:
                // The stored text is the comparator's own key string, which readString later
                // returns unchanged.
                editor.putString(key.getKey(), value.getKey());
                editor.apply();
                break;
            default:
                throw new IllegalArgumentException("Wrong key in write() with Comparator value");
        }
    }

    public void writeString(PreferenceKey key, String value) {
        // SPOT_COMPARATOR and TOKEN are rejected here; they are written through writeComparator
        // and saveToken.
        switch (key) {
            case DEVICE_KEY:
            case TEMPERATURE_UNIT:
            case WIND_UNIT:
            case PRECIPITATION_UNIT:
            case DATE_FORMAT:
            case MAP_TYPE:
                editor.putString(key.getKey(), value);
                editor.apply();
                break;
            default:
                throw new IllegalArgumentException("Wrong key in write() with String value");
        }
    }

    /*
     * Read string value from preference store
     *
     * @param key  Key
     */
    public String readString(PreferenceKey key) {

        String value;
        String defaultValue;

        switch (key) {
            case DEVICE_KEY:
                defaultValue = "";
                value = preferences.getString(key.getKey(), defaultValue);
                break;
            case TEMPERATURE_UNIT:
                // Unit and date defaults are the first entry of the matching resource value array,
                // so reordering that array changes what a fresh install reads.
                defaultValue = context.getResources().getStringArray(R.array.list_values_temperature_type)[0];
                value = preferences.getString(key.getKey(), defaultValue);
                break;
            case WIND_UNIT:
                defaultValue = context.getResources().getStringArray(R.array.list_values_wind_type)[0];
                value = preferences.getString(key.getKey(), defaultValue);
                break;
            case PRECIPITATION_UNIT:
                defaultValue = context.getResources().getStringArray(R.array.list_values_precipitation_type)[0];
                value = preferences.getString(key.getKey(), defaultValue);
                break;
            case DATE_FORMAT:
                defaultValue = context.getResources().getStringArray(R.array.list_values_date_format)[0];
                value = preferences.getString(key.getKey(), defaultValue);
                break;
            case MAP_TYPE:
                defaultValue = UnitOption.MAP_NORMAL.getCode();
                value = preferences.getString(key.getKey(), defaultValue);
                break;
            case SPOT_COMPARATOR:
                defaultValue = FavoriteComparatorKey.MOST_USED.getKey();
                value = preferences.getString(key.getKey(), defaultValue);
                break;
            default:
                // TOKEN is the only current key without a case, so reading it here throws;
                // loadToken reads it instead.
                throw new IllegalArgumentException("Wrong key in readString()");
        }

        return value;
    }

}

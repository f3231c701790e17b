/*
 * Reads the user's unit choices from PreferencesStore and turns each one into a UnitOption or a
 * localized label. Nothing is cached: every getter reads the store again, so a change saved
 * elsewhere appears on the next call. Each getter passes the stored code through
 * UnitOption.fromCode, so a missing or unrecognized code throws before any switch is reached.
 */
package com.peldavel.settings;

import android.content.Context;

import com.peldavel.R;
import com.peldavel.preference.PreferenceKey;
import com.peldavel.preference.PreferencesStore;

public class UnitPreferences {

    /**
     * Used to look up the label strings. The store is opened over the same context.
     */
    Context context;
    PreferencesStore preferences;


    public UnitPreferences(Context context) {
        this.context = context;
        preferences = new PreferencesStore(context);
    }

    public UnitOption getTemperatureUnit() {

        return UnitOption.fromCode(preferences.readString(PreferenceKey.TEMPERATURE_UNIT));
    }

    public String getTemperatureLabel() {

        String result;

        // The stored code is parsed again here rather than through getTemperatureUnit. The default
        // arm is reached only when the code is a valid option from another group, such as a wind
        // code stored under the temperature key, and it falls back to the Celsius label.
        switch (UnitOption.fromCode(preferences.readString(PreferenceKey.TEMPERATURE_UNIT))) {
            case TEMPERATURE_UNIT_CELSIUS:
                result = context.getString(R.string.celsius_unit);
                break;
            case TEMPERATURE_UNIT_FAHRENHEIT:
                result = context.getString(R.string.fahrenheit_unit);
                break;
            default:
                result = context.getString(R.string.celsius_unit);
                break;
        }
        return result;
    }

    public UnitOption getWindUnit() {
        return UnitOption.fromCode(preferences.readString(PreferenceKey.WIND_UNIT));
    }

    public String getWindLabel() {

        String result;

        // Same pattern as the temperature label. An option from another group falls back to the
        // kph label.
        switch (UnitOption.fromCode(preferences.readString(PreferenceKey.WIND_UNIT))) {
            case WIND_UNIT_KTS:
                result = context.getString(R.string.kts_unit);
                break;
            case WIND_UNIT_KPH:
                result = context.getString(R.string.kph_unit);
                break;
            case WIND_UNIT_MPH:
                result = context.getString(R.string.mph_unit);
                break;
            default:
                result = context.getString(R.string.kph_unit);
                break;
        }
        return result;
    }

    public UnitOption getPrecipitationUnit() {
        return UnitOption.fromCode(preferences.readString(PreferenceKey.PRECIPITATION_UNIT));
    }

    public String getPrecipitationLabel() {

        String result;

        // An option from another group falls back to the millimetre label.
        switch (UnitOption.fromCode(preferences.readString(PreferenceKey.PRECIPITATION_UNIT))) {
            case PRECIPITATION_UNIT_IN:
                result = context.getString(R.string.in_unit);
                break;
            case PRECIPITATION_UNIT_MM:
                result = context.getString(R.string.mm_unit);
                break;
            default:
                result = context.getString(R.string.mm_unit);
                break;
        }
        return result;
    }


    public UnitOption getDateFormat() {
        return UnitOption.fromCode(preferences.readString(PreferenceKey.DATE_FORMAT));
    }

    public String getDateFormatLabel() {

        String result;

        // An option from another group falls back to the 24-hour label.
        switch (UnitOption.fromCode(preferences.readString(PreferenceKey.DATE_FORMAT))) {
            case DATE_FORMAT_24H:
                result = context.getString(R.string.date_format_24h);
                break;
            case DATE_FORMAT_AM_PM:
                result = context.getString(R.string.date_format_am_pm);
                break;
            default:
                result = context.getString(R.string.date_format_24h);
                break;
        }
        return result;
    }

    public UnitOption getMapType() {
        return UnitOption.fromCode(preferences.readString(PreferenceKey.MAP_TYPE));
    }

    public String getMapTypeLabel() {

        String result;

        // Map types are stored as the numeric codes 1 to 4, so the code is parsed and switched on
        // as an integer. For example, code "3" yields the terrain label and code "1" yields
        // normal.
        switch (Integer.parseInt(getMapType().getCode())) {

            case 2:
                result = context.getString(R.string.satellite);
                break;
            case 3:
                result = context.getString(R.string.terrain);
                break;
            case 4:
                result = context.getString(R.string.hybrid);
                break;
            case 1:
                result = context.getString(R.string.normal);
                break;

            default:
                result = context.getString(R.string.normal);
                break;
        }
        return result;
    }
}

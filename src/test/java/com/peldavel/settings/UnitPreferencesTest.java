/*
 * Checks that UnitPreferences turns the codes kept in PreferencesStore into display labels and
 * UnitOption values for the five settings groups, falling back to each group's first entry when
 * nothing, or a code of another group, is stored.
 */
package com.peldavel.settings;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.peldavel.preference.PreferenceKey;
import com.peldavel.preference.PreferencesStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UnitPreferencesTest {

    /**
     * Robolectric gives each test a fresh application, so every test starts with no stored
     * settings.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final UnitPreferences units = new UnitPreferences(context);

    /**
     * Labels in the fixed order temperature, wind, precipitation, date format, map type, joined by
     * List.toString as "[a, b, ...]".
     */
    private String labels() {
        return Arrays.asList(units.getTemperatureLabel(), units.getWindLabel(), units.getPrecipitationLabel(),
                units.getDateFormatLabel(), units.getMapTypeLabel()).toString();
    }

    @Test
    public void nothingStoredGivesTheFirstEntryOfEachList() {
        assertEquals("[°C, km/h, mm, 24h, Normal]", labels());
        assertEquals(Arrays.asList(UnitOption.TEMPERATURE_UNIT_CELSIUS, UnitOption.WIND_UNIT_KPH,
                        UnitOption.PRECIPITATION_UNIT_MM, UnitOption.DATE_FORMAT_24H, UnitOption.MAP_NORMAL),
                Arrays.asList(units.getTemperatureUnit(), units.getWindUnit(), units.getPrecipitationUnit(),
                        units.getDateFormat(), units.getMapType()));
    }

    @Test
    public void storedCodesGiveTheirLabels() {
        PreferencesStore store = new PreferencesStore(context);
        store.writeString(PreferenceKey.TEMPERATURE_UNIT, "FAHRENHEIT");
        store.writeString(PreferenceKey.WIND_UNIT, "MPH");
        store.writeString(PreferenceKey.PRECIPITATION_UNIT, "IN");
        store.writeString(PreferenceKey.DATE_FORMAT, "AM/PM");
        // Map types are stored as number strings: 4 gives Hybrid and 3 Terrain, matching the
        // Google Maps map type numbers.
        store.writeString(PreferenceKey.MAP_TYPE, "4");
        // The same units instance sees later writes, so its getters are expected to read the store
        // on every call.
        assertEquals("[°F, mph, in, AM/PM, Hybrid]", labels());
        store.writeString(PreferenceKey.WIND_UNIT, "KTS");
        store.writeString(PreferenceKey.MAP_TYPE, "3");
        assertEquals("kts Terrain", units.getWindLabel() + " " + units.getMapTypeLabel());
    }

    @Test
    public void aCodeOfAnotherGroupFallsBackToTheDefaultLabel() {
        PreferencesStore store = new PreferencesStore(context);
        // Each code belongs to some other group; the getters fall back to the default instead of
        // throwing, unlike UnitOption.fromCode on unknown text. Map type is not written, so Normal
        // is the plain default.
        store.writeString(PreferenceKey.TEMPERATURE_UNIT, "KTS");
        store.writeString(PreferenceKey.WIND_UNIT, "MM");
        store.writeString(PreferenceKey.PRECIPITATION_UNIT, "24H");
        store.writeString(PreferenceKey.DATE_FORMAT, "CELSIUS");
        assertEquals("[°C, km/h, mm, 24h, Normal]", labels());
    }
}

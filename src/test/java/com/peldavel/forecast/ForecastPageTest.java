/*
 * Drives the forecast page end to end under Robolectric. start prepares preferences, Bluetooth,
 * GPS and an optional recent sensor reading, then has AppHost launch the map activity. longPress
 * taps the map and drains the main looper, then looks up the fragment tagged "FORECAST". rowsOf
 * waits for the list adapter and lays the list out so its row views exist for inspection. shown
 * reads a view's visibility, and animate runs two seconds of main-looper time so closing
 * transitions finish. The controller and reading fields let a test recreate the activity, or
 * re-save and age the reading, after start.
 */
package com.peldavel.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.peldavel.AppHost;
import com.peldavel.R;
import com.peldavel.forecast2.Forecast;
import com.peldavel.geolocation.CustomMapFragment;
import com.peldavel.mapactivity.MapsActivity;
import com.peldavel.preference.FeatureFlag;
import com.peldavel.preference.PreferenceKey;
import com.peldavel.preference.PreferencesStore;
import com.peldavel.recyclerViewItems.ListRow;
import com.peldavel.sensor.SensorData;
import com.peldavel.settings.UnitOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ForecastPageTest {

    /** Knows one address for every point. */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.FRANCE);
            address.setAddressLine(0, "1 Quai des Indes");
            address.setAddressLine(1, "Lorient");
            return Collections.singletonList(address);
        }
    }

    /**
     * Kept so a test can recreate the activity and check what a restored page shows.
     */
    private ActivityController<Activity> controller;
    /**
     * Kept so a test can save the reading after start, or move its timestamp back and save it
     * again.
     */
    private SensorData reading;

    /** The map, past the onboarding, with Bluetooth and location on. */
    private Activity start(boolean withReading) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With onboarding off, the launch lands on the map instead of the video tutorial that
        // StartTest sees on a first start.
        new PreferencesStore(app).writeFlag(FeatureFlag.ON_BOARDING_ENABLE, false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // GPS is on before launch; FollowingTest shows that with it off, the launch opens a
        // location-off dialog instead.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        controller = AppHost.launch();
        reading = new SensorData();
        reading.setSensorIdentifier("");
        // A timestamp of now puts the reading inside the 48-hour window that the third test checks
        // from both sides.
        reading.setTimestamp(System.currentTimeMillis());
        // Without a saved reading, a long press opens the sensor-not-found dialog and adds no
        // forecast page.
        if (withReading) {
            reading.save();
        }
        return controller.get();
    }

    /**
     * Idling the main looper lets the posted fragment transaction commit. The lookup therefore
     * returns null only when no page was added.
     */
    private static ForecastFragment longPress(Activity activity, double lat, double lng) {
        CustomMapFragment map = (CustomMapFragment) ((MapsActivity) activity).getSupportFragmentManager().findFragmentById(R.id.map);
        ((MapView) map.getView()).getMap().performLongClick(new LatLng(lat, lng));
        shadowOf(Looper.getMainLooper()).idle();
        return (ForecastFragment) activity.getFragmentManager().findFragmentByTag("FORECAST");
    }

    private static ListView rowsOf(ForecastFragment page) throws InterruptedException {
        ListView list = page.getView().findViewById(R.id.forecast_list);
        // The forecast arrives asynchronously, so the adapter is null until the load answers.
        AppHost.waitFor(() -> list.getAdapter() != null);
        // A ListView makes child views only for rows that fit. A 200000-pixel height gives every
        // row a child, so getChildAt(i) matches adapter position i.
        list.measure(1080, 200000);
        list.layout(0, 0, 1080, 200000);
        return list;
    }

    private static boolean shown(ForecastFragment page, int id) {
        return page.getView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void animate() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Units are written before start so the page renders in Fahrenheit and knots from its first
     * load.
     */
    @Test
    public void longPressInZoneShowsForecastRowsInTheUnitSettings() throws Exception {
        PreferencesStore settings = new PreferencesStore(RuntimeEnvironment.getApplication());
        settings.writeString(PreferenceKey.TEMPERATURE_UNIT, "FAHRENHEIT");
        settings.writeString(PreferenceKey.WIND_UNIT, "KTS");
        AppHost.backend();
        Activity activity = start(true);

        ForecastFragment page = longPress(activity, 47.3, -3.2);
        ListView list = rowsOf(page);
        TextView title = activity.findViewById(R.id.toolbar_title);
        // With no geocoder answer, the title falls back to the my_spot string.
        AppHost.waitFor(() -> title.getText().toString().equals(activity.getString(R.string.my_spot)));
        // Rows: map, header, units, day separator, then the first forecast.
        assertEquals(Arrays.asList("kts", "kts", "°F", "mm"), AppHost.shownTexts(list.getChildAt(2)));
        // Adapter position 4 is the first forecast row, as the row order in the comment above lays
        // out.
        Forecast first = ((ListRow) list.getAdapter().getItem(4)).getForecast();
        // %tA gives the weekday name in the default locale, and the day separator's first word
        // must equal it.
        assertEquals(String.format("%tA", first.getTimestamp()), AppHost.shownTexts(list.getChildAt(3)).get(0).split(" ")[0]);
        List<String> row = AppHost.shownTexts(list.getChildAt(4));
        // The expected value comes from Forecast's own conversion, so the test checks display and
        // rounding rather than repeating the formula.
        int fahrenheit = Math.round(first.getTemperatureWithUnit(UnitOption.TEMPERATURE_UNIT_FAHRENHEIT));
        assertTrue(fahrenheit > 45 && fahrenheit < 65); // the stand-in's kelvins for this cell
        assertEquals(fahrenheit + "°", row.get(3));
        assertEquals(String.valueOf(Math.round(first.getWindSpeedWithUnit(UnitOption.WIND_UNIT_KTS))), row.get(1));
        // The temperature cell is found by using WeatherVariable.temperature's ordinal as a view
        // id. Its bean colour is taken from the Celsius value, even though the text shows
        // Fahrenheit.
        GradientDrawable bean = (GradientDrawable) list.getChildAt(4)
                .findViewById(WeatherVariable.temperature.ordinal()).findViewById(R.id.color_bean).getBackground();
        assertEquals(ColorScale.TEMPERATURE.colorAt(Math.round(first.getTemperatureWithUnit(
                UnitOption.TEMPERATURE_UNIT_CELSIUS))), shadowOf(bean).getLastSetColor());
        assertTrue(shown(page, R.id.forecast_trend_header));
        // The trend header's temperature tendency shows the same rounded Fahrenheit value as the
        // first row.
        assertEquals(String.valueOf(fahrenheit),
                ((TextView) page.getView().findViewById(R.id.temperature_tendency)).getText().toString());

        // The up button pops the page off the back stack and restores the search hint as the
        // title.
        activity.findViewById(R.id.up_button).performClick();
        animate();
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
        assertEquals(activity.getString(R.string.search_hint), title.getText().toString());
        // Within five minutes the same spot comes from the cache, without a request.
        int before = AppHost.backend().getRequests().size();
        assertNotNull(rowsOf(longPress(activity, 47.3, -3.2)).getAdapter());
        assertEquals(before, AppHost.backend().getRequests().size());
    }

    @Test
    public void failuresShowTheirPlaceholderAndRetryLoadsAgain() throws Exception {
        AppHost.backend().refuseSignIn(true);
        Activity activity = start(true);
        ForecastFragment page = longPress(activity, 46.5, -2.5);
        AppHost.waitFor(() -> shown(page, R.id.authentication_failed_placeholder));
        assertFalse(shown(page, R.id.marguerite_layout));
        page.getView().findViewById(R.id.view_above_list).performClick();
        animate();
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());

        AppHost.backend().serverError(true);
        ForecastFragment again = longPress(activity, 46.5, -2.5);
        AppHost.waitFor(() -> shown(again, R.id.unknown_error_placeholder));
        // Errors are switched off before the retry tap, so the retry's new request succeeds and
        // fills the list.
        AppHost.backend().serverError(false);
        again.getView().findViewById(R.id.unknown_error_button).performClick();
        // More than 50 adapter items shows the full forecast loaded, not just the fixed header
        // rows.
        assertTrue(rowsOf(again).getAdapter().getCount() > 50);
        assertFalse(shown(again, R.id.unknown_error_placeholder));

        activity.findViewById(R.id.up_button).performClick();
        animate();
        ForecastFragment outside = longPress(activity, 40.3, 2.2);
        AppHost.waitFor(() -> shown(outside, R.id.out_of_wezr_zone));
        assertNull(((ListView) outside.getView().findViewById(R.id.forecast_list)).getAdapter());
    }

    @Test
    public void withoutReadingInTheLast48HoursNoForecastShows() throws Exception {
        AppHost.backend();
        Activity activity = start(false);
        // With no reading saved, the long press adds no page and the dialog explains why.
        assertNull(longPress(activity, 46.2, -2.5));
        assertEquals(activity.getString(R.string.sensor_not_found),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        reading.save();
        // Once the reading is saved, the same point loads rows normally.
        rowsOf(longPress(activity, 46.2, -2.5));
        // Forty-nine hours puts the reading one hour past the 48-hour limit the test name states.
        reading.setTimestamp(System.currentTimeMillis() - Duration.ofHours(49).toMillis());
        reading.save();
        // Recreating restores the page from saved state, and the restored page is checked against
        // the now-old reading.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ForecastFragment page = (ForecastFragment) controller.get().getFragmentManager().findFragmentByTag("FORECAST");
        assertTrue(shown(page, R.id.sensor_needed));
        // Only the sensor_needed view shows; every other placeholder, the list layout and the
        // trend header stay hidden.
        for (int id : new int[] {R.id.marguerite_layout, R.id.unknown_error_placeholder,
                R.id.authentication_failed_placeholder, R.id.out_of_wezr_zone, R.id.forecast_trend_header}) {
            assertFalse(shown(page, id));
        }
        assertNull(((ListView) page.getView().findViewById(R.id.forecast_list)).getAdapter());
    }

    @Test
    @Config(shadows = OneAddressGeocoder.class)
    public void geocodedAddressNamesTheSpotAndHeaderRowGoesBack() throws Exception {
        AppHost.backend();
        Activity activity = start(true);
        ListView list = rowsOf(longPress(activity, 47.7, -3.4));
        TextView title = activity.findViewById(R.id.toolbar_title);
        // The shadow's two address lines, joined with a comma, become the spot's title.
        AppHost.waitFor(() -> title.getText().toString().equals("1 Quai des Indes, Lorient"));

        // Adapter position 1 is the header row; clicking it closes the page just as the up button
        // does.
        list.performItemClick(list.getChildAt(1), 1, 1);
        animate();
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
        assertEquals(activity.getString(R.string.search_hint), title.getText().toString());
    }
}

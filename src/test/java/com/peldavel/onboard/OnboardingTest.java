/*
 * Drives the first-run onboarding of the map activity end to end under Robolectric: the video
 * tutorial page, the sensor setup checks, the connection status page, and then the map with its
 * unit hint. Each test launches the activity through AppHost with a simulated WezrSensor. Buttons
 * are pressed through tap, which drains the main looper so that fragment transactions are
 * committed before the page in R.id.full_content is inspected. Flags read back from
 * PreferencesStore show whether onboarding and the tutorial were switched off. The last test
 * checks that a reading sent to the old instance of a recreated activity leaves onboarding
 * enabled.
 */
package com.peldavel.onboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.peldavel.AppHost;
import com.peldavel.R;
import com.peldavel.geolocation.CustomMapFragment;
import com.peldavel.mapactivity.MapsActivity;
import com.peldavel.preference.FeatureFlag;
import com.peldavel.preference.PreferenceKey;
import com.peldavel.preference.PreferencesStore;
import com.peldavel.sensor.SensorData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;

import device.WezrSensor;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /**
     * Clicks the view and runs every queued main-looper task, so any fragment transaction posted
     * by the click is committed. Returns the page now in the full-screen container, or null once
     * onboarding has removed it.
     */
    private static Fragment tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.full_content);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstRunGoesFromTheVideoThroughTheSensorToTheMapAndTheUnitHint() throws Exception {
        AppHost.backend();
        // The sensor reports 20.0 and 1013.0; they come back below as the header texts "20.0" and
        // "1013", so pressure loses its decimal.
        WezrSensor sensor = AppHost.sensorNearby().reading(20.0, 55.0, 1013.0, 85);
        Activity activity = AppHost.launch().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.full_content) instanceof VideoTutorialFragment);
        assertTrue(AppHost.shownTexts(activity.findViewById(R.id.video_content)).contains("YouTube video nHbLr3wTYCM"));
        // While onboarding runs, the left drawer is locked closed; the UNLOCKED check after the
        // sensor is found shows that finishing the flow releases it.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.LEFT));

        assertTrue(tap(activity, R.id.start_button) instanceof SensorSetupFragment);
        assertTrue(tap(activity, R.id.validation_button) instanceof ConnectionStatusFragment);
        // Scanning starts after the click, so the status text is checked only once the sensor sees
        // a scan.
        AppHost.waitFor(sensor::isScanning);
        assertEquals(activity.getString(R.string.scanning_for_sensor), text(activity, R.id.connection_status));

        // Finding the sensor must remove the onboarding page, clear ON_BOARDING_ENABLE and put the
        // reading into the map header, all before the next assertions.
        AppHost.sensorFound(sensor);
        assertNull(activity.getFragmentManager().findFragmentById(R.id.full_content));
        assertFalse(new PreferencesStore(activity).readFlag(FeatureFlag.ON_BOARDING_ENABLE));
        assertEquals("20.0", text(activity, R.id.temperature_value));
        assertEquals("1013", text(activity, R.id.pressure_value));
        assertEquals(activity.getString(R.string.sensor_connected), text(activity, R.id.sensor_status));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.LEFT));

        // The map fragment lives in the support fragment manager, unlike the onboarding pages,
        // which live in the platform one. A long press on the map is what opens the forecast.
        CustomMapFragment map = (CustomMapFragment) ((MapsActivity) activity).getSupportFragmentManager().findFragmentById(R.id.map);
        ((MapView) map.getView()).getMap().performLongClick(new LatLng(47.3, -3.2));
        // Two seconds of looper time let delayed work from the long press run before the FORECAST
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Fragment forecast = activity.getFragmentManager().findFragmentByTag("FORECAST");
        assertEquals(View.VISIBLE, forecast.getView().findViewById(R.id.hint_unit_panel).getVisibility());
        // The map tutorial flag is already off when the forecast appears, so the unit hint is the
        // only guidance left.
        assertFalse(new PreferencesStore(activity).readFlag(FeatureFlag.TUTORIAL_ENABLE));
        assertTrue(tap(activity, R.id.unit_onboarding_button) instanceof UnitSetupFragment);
        // Tapping the unit layout ends unit setup, which empties the full-screen container while
        // the same forecast instance stays in the place holder.
        assertNull(tap(activity, R.id.onboard_unit_layout));
        assertSame(forecast, activity.getFragmentManager().findFragmentById(R.id.place_holder));
    }

    /**
     * Reads the message of the latest dialog; the cast means a dialog that is not an AlertDialog
     * would throw ClassCastException here.
     */
    private static String dialogMessage() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void setupGoesOnOnlyWithBluetoothAndLocationOn() throws Exception {
        AppHost.sensorNearby();
        Activity activity = AppHost.launch().get();
        tap(activity, R.id.start_button);
        ShadowLocationManager location = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        // With Bluetooth off, validation keeps the setup page and explains why.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertTrue(tap(activity, R.id.validation_button) instanceof SensorSetupFragment);
        assertEquals(activity.getString(R.string.bluetooth_off_message), dialogMessage());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Counted before the second tap, so the later check proves exactly one new dialog, the
        // location one, and not a repeat of the Bluetooth dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        assertTrue(tap(activity, R.id.validation_button) instanceof SensorSetupFragment);
        assertEquals(activity.getString(R.string.location_off_message), dialogMessage());
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());

        // The community button opens the buy URL in an ACTION_VIEW intent without leaving the
        // setup page.
        tap(activity, R.id.join_community_button);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(activity.getString(R.string.buy_url), link.getDataString());

        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A reading saved now at 293.15 K, which is 20.0 °C, is enough: the next validation tap
        // closes onboarding at once and the header shows "20.0".
        SensorData recent = new SensorData();
        recent.setSensorIdentifier("");
        recent.setTemperature(293.15);
        recent.setTimestamp(System.currentTimeMillis());
        recent.save();
        assertNull(tap(activity, R.id.validation_button));
        assertEquals("20.0", text(activity, R.id.temperature_value));
    }

    @Test
    public void connectionErrorReturnsToSetupWithItsDialogOnce() throws Exception {
        // The sensor starts out of range while its address is stored as DEVICE_KEY, which gives
        // the service a stored device to try before scanning.
        WezrSensor sensor = AppHost.sensorNearby().inRange(false);
        new PreferencesStore(RuntimeEnvironment.getApplication()).writeString(PreferenceKey.DEVICE_KEY, sensor.getAddress());
        ActivityController<Activity> controller = AppHost.launch();
        Activity activity = controller.get();
        tap(activity, R.id.start_button);
        tap(activity, R.id.validation_button);
        // The quick connect to the stored sensor fails, the scan finds it, and it is gone when linked.
        AppHost.waitFor(sensor::isScanning);
        // The sensor advertises long enough to be found by the scan, then drops out before the
        // link; idling delivers the failure to the UI.
        sensor.inRange(true).advertise();
        sensor.inRange(false);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getFragmentManager().findFragmentById(R.id.full_content) instanceof SensorSetupFragment);
        assertEquals(activity.getString(R.string.connection_failed_onboard), dialogMessage());
        int shown = ShadowDialog.getShownDialogs().size();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the dialog's positive button is pressed, a pause and resume must not raise the
        // error dialog again, so the shown count stays the same.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // Back from the setup page reached through the error finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aReadingLateForTheConnectionPageOfARecreatedActivityIsDropped() throws Exception {
        AppHost.sensorNearby().inRange(false);
        ActivityController<Activity> controller = AppHost.launch();
        MapsActivity before = (MapsActivity) controller.get();
        tap(before, R.id.start_button);
        tap(before, R.id.validation_button);
        // After recreate, before still points at the old, replaced instance.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        SensorData reading = new SensorData();
        reading.setSensorIdentifier("");
        reading.setTemperature(293.15);
        // A reading that arrives at the stale instance, whose connection page was showing, must
        // not finish onboarding, so the flag stays true.
        before.onSensorDataReceived(reading);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new PreferencesStore(before).readFlag(FeatureFlag.ON_BOARDING_ENABLE));
    }
}

/*
 * Follows one sensor reading through the map header, the local SensorRepository and the upload to
 * the backend. Onboarding is switched off first, so launch goes straight to the map. The activity
 * is then taken through a stop and restart to check the last-connection text. Finally the
 * temperature unit is switched in PreferencesStore and onSettingsChanged is called directly to
 * redraw the header.
 */
package com.peldavel.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peldavel.AppHost;
import com.peldavel.R;
import com.peldavel.mapactivity.MapsActivity;
import com.peldavel.preference.FeatureFlag;
import com.peldavel.preference.PreferenceKey;
import com.peldavel.preference.PreferencesStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import device.WezrSensor;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SensorReadingTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void sensorReadingShowsInTheHeaderIsStoredAndUploaded() throws Exception {
        BackendServer backend = AppHost.backend();
        // Counted before launch, so the new upload can be told apart from any earlier ones.
        int uploaded = backend.getMeasurements().size();
        WezrSensor sensor = AppHost.sensorNearby().reading(20.0, 55.0, 1013.0, 85).versions("1.2", "B", "3.4");
        PreferencesStore settings = new PreferencesStore(RuntimeEnvironment.getApplication());
        settings.writeFlag(FeatureFlag.ON_BOARDING_ENABLE, false);
        ActivityController<Activity> controller = AppHost.launch();
        Activity activity = controller.get();
        AppHost.sensorFound(sensor);

        assertEquals(activity.getString(R.string.sensor_connected), text(activity, R.id.sensor_status));
        // Temperature keeps one decimal, while pressure and humidity are shown as whole numbers:
        // 1013.0 becomes "1013" and 55.0 becomes "55".
        assertEquals("20.0", text(activity, R.id.temperature_value));
        assertEquals("1013", text(activity, R.id.pressure_value));
        assertEquals("55", text(activity, R.id.humidity_value));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.battery_icon).getVisibility());
        // Connecting remembers the sensor's address as DEVICE_KEY for later connections.
        assertEquals(sensor.getAddress(), settings.readString(PreferenceKey.DEVICE_KEY));
        SensorData stored = new SensorRepository(activity).getLatestData();
        assertEquals(85, stored.getBatteryCharge());
        // A non-zero latitude shows the stored reading was tagged with a position.
        assertTrue(stored.getLat() != 0);

        // The upload is asynchronous; the newest measurement is the last in the backend's list.
        AppHost.waitFor(() -> backend.getMeasurements().size() > uploaded);
        List<JsonObject> measurements = backend.getMeasurements();
        JsonObject sent = measurements.get(measurements.size() - 1);
        assertEquals(sensor.getAddress(), sent.get("sensorIdentifier").getAsString());
        assertEquals("1.2", sent.get("firmwareVersion").getAsString());
        assertEquals(1013.0, sent.get("pressure").getAsDouble(), 0.001);
        // The stop and restart cycle is what refreshes the last-connection text checked next.
        controller.pause().stop().restart().start().resume();
        assertEquals(activity.getString(R.string.forecast_available) + " 47 " + activity.getString(R.string.hours),
                text(activity, R.id.last_connection_text_view));

        // With FAHRENHEIT set, 20.0 °C is shown as 68.0, since 20 × 9 / 5 + 32 = 68, and the unit
        // label follows.
        settings.writeString(PreferenceKey.TEMPERATURE_UNIT, "FAHRENHEIT");
        ((MapsActivity) activity).onSettingsChanged();
        assertEquals("68.0", text(activity, R.id.temperature_value));
        assertEquals(activity.getString(R.string.fahrenheit_unit), text(activity, R.id.temperature_unit));
    }
}

package com.peldavel;

import android.app.Activity;
import android.widget.ListView;

import com.peldavel.preference.FeatureFlag;
import com.peldavel.preference.PreferencesStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import device.WezrSensor;
import server.BackendServer;

/**
 * The start command (README): starts the backend stand-in and a stand-in WEZR-Sensor holding one
 * reading (-Dreading=°C,humidity %,hPa,battery %), launches the app as Android would, prints the
 * texts on the screen and writes a screenshot. -Donboarded=true starts as after the onboarding
 * (the app then finds the sensor, shows its reading and uploads it); -Dscreenshot=path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("onboarded")) {
            new PreferencesStore(RuntimeEnvironment.getApplication())
                    .writeFlag(FeatureFlag.ON_BOARDING_ENABLE, false);
        }
        BackendServer backend = AppHost.backend();
        String[] reading = System.getProperty("reading", "21.5,62,1016,90").split(",");
        WezrSensor sensor = AppHost.sensorNearby().reading(Double.parseDouble(reading[0]),
                Double.parseDouble(reading[1]), Double.parseDouble(reading[2]), Integer.parseInt(reading[3]));
        Activity activity = AppHost.launch().get();
        if (Boolean.getBoolean("onboarded")) {
            AppHost.sensorFound(sensor);
            AppHost.waitFor(() -> !backend.getMeasurements().isEmpty());
            System.out.println("== Readings uploaded to the castor stand-in: " + backend.getMeasurements());
        }
        System.out.println("== Screen of " + activity.getClass().getName());
        for (String text : AppHost.shownTexts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
        ListView drawer = activity.findViewById(R.id.navList);
        System.out.println("== Drawer entries");
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            System.out.println(AppHost.shownTexts(drawer.getAdapter().getView(i, null, drawer)));
        }
        String path = System.getProperty("screenshot", "target/screen.png");
        AppHost.screenshot(activity, path);
        System.out.println("== Screenshot: " + path);
    }
}

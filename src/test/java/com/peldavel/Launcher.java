/*
 * A single Robolectric test that works as a runnable start command, with system properties
 * choosing the sensor's reading and history, whether onboarding is skipped, a list of user actions
 * and the screenshot path. start prepares the backend and the sensor, launches the app through
 * AppHost, optionally lets the app find the sensor and waits for an upload, then runs each action
 * through act. It then prints the dialog texts, the map type and camera, the screen texts and the
 * drawer entries, and writes a PNG. act maps one action string to AppHost helpers and then lets
 * the main looper run so the app can react.
 */
package com.peldavel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.peldavel.geolocation.CustomMapFragment;
import com.peldavel.mapactivity.MapsActivity;

import com.peldavel.preference.FeatureFlag;
import com.peldavel.preference.PreferencesStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import device.WezrSensor;
import server.BackendServer;

/**
 * The start command (README): starts the backend stand-in and a stand-in WEZR-Sensor holding one
 * reading (-Dreading=°C,humidity %,hPa,battery %) and history records
 * (-Drecords=hoursAgo:°C,humidity %,hPa;...), launches the app as Android would, prints the
 * texts on the screen and writes a screenshot. -Donboarded=true starts as after the onboarding
 * (the app then finds the sensor, shows its reading and uploads it); -Dscreenshot=path;
 * -Dactions="a;b;..." runs user actions first (see act).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class Launcher {

    /**
     * Static so that act's sensor action can reach the sensor that start created.
     */
    private static WezrSensor sensor;

    @Test
    public void start() throws Exception {
        // The flag is written before launch so that the activity reads it while it sets up.
        if (Boolean.getBoolean("onboarded")) {
            new PreferencesStore(RuntimeEnvironment.getApplication())
                    .writeFlag(FeatureFlag.ON_BOARDING_ENABLE, false);
        }
        BackendServer backend = AppHost.backend();
        // Four comma-separated values, parsed in order as °C, humidity, hPa and battery; the
        // default "21.5,62,1016,90" gives 21.5 °C, 62 %, 1016 hPa and 90 %. Fewer than four values
        // makes the indexing throw.
        String[] reading = System.getProperty("reading", "21.5,62,1016,90").split(",");
        sensor = AppHost.sensorNearby().reading(Double.parseDouble(reading[0]),
                Double.parseDouble(reading[1]), Double.parseDouble(reading[2]), Integer.parseInt(reading[3]));
        // For example, "3:20,55,1012;1:21,60,1013" gives two records, from 3 hours ago and 1 hour
        // ago. An empty property splits into one empty string, which is then skipped.
        for (String record : System.getProperty("records", "").split(";")) {
            if (!record.isEmpty()) {
                String[] hours = record.split(":");
                String[] values = hours[1].split(",");
                sensor.record(Integer.parseInt(hours[0].trim()), Double.parseDouble(values[0]),
                        Double.parseDouble(values[1]), Double.parseDouble(values[2]));
            }
        }
        Activity activity = AppHost.launch().get();
        if (Boolean.getBoolean("onboarded")) {
            AppHost.sensorFound(sensor);
            // Waits up to 5 seconds for at least one measurement to reach the backend; if none
            // arrives, the AssertionError ends the run.
            AppHost.waitFor(() -> !backend.getMeasurements().isEmpty());
            System.out.println("== Readings uploaded to the castor stand-in: " + backend.getMeasurements());
        }
        // Actions run in the order given and each is trimmed first; empty entries, including the
        // one an unset property produces, are skipped.
        for (String action : System.getProperty("actions", "").split(";")) {
            if (!action.isEmpty()) {
                act(activity, action.trim());
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== Dialog: " + AppHost.shownTexts(dialog.getWindow().getDecorView()));
        }
        // The map is read after the actions, so the printed camera shows where any drag, long
        // press or location fix left it.
        CameraPosition camera = map(activity).getCameraPosition();
        System.out.println("== Map: type " + map(activity).getMapType() + ", camera at "
                + camera.target.latitude + "/" + camera.target.longitude + " zoom " + camera.zoom);
        System.out.println("== Screen of " + activity.getClass().getName());
        for (String text : AppHost.shownTexts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
        ListView drawer = activity.findViewById(R.id.navList);
        System.out.println("== Drawer entries");
        // Each row view is made fresh from the adapter instead of being read from the ListView, so
        // entries scrolled out of sight are printed too.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            System.out.println(AppHost.shownTexts(drawer.getAdapter().getView(i, null, drawer)));
        }
        String path = System.getProperty("screenshot", "target/screen.png");
        AppHost.screenshot(activity, path);
        System.out.println("== Screenshot: " + path);
    }

    /**
     * One user action: longpress:lat/lng on the map, tap:viewId (a finger on the view),
     * type:viewId=text, row:listViewId/position (a finger on a list's row, e.g. row:navList/2 for
     * the drawer's settings), swipe:listViewId/position (a row swiped left), undo (the undo bar's
     * button), drag (a pan across the map), choose:position (in the shown dialog's list), ok (the
     * shown dialog's positive button), back, wait:ms (lets network answers arrive),
     * location:lat/lng (a GPS fix), sensor (the stand-in sensor answers the app's scan).
     */
    private static void act(Activity activity, String action) throws Exception {
        System.out.println("== " + action);
        // The limit of 2 keeps any further colons in the argument, so "type:field=a:b" types
        // "a:b"; with no colon the argument is empty.
        String[] parts = action.split(":", 2);
        String argument = parts.length > 1 ? parts[1] : "";
        switch (parts[0]) {
            case "longpress":
                String[] point = argument.split("/");
                map(activity).performLongClick(
                        new LatLng(Double.parseDouble(point[0]), Double.parseDouble(point[1])));
                break;
            case "tap":
                AppHost.touch(activity, find(activity, argument), argument, 0, 0);
                break;
            case "type":
                String[] field = argument.split("=", 2);
                ((EditText) find(activity, field[0])).setText(field[1]);
                break;
            case "row":
                AppHost.touch(activity, row(activity, argument), action, 0, 0);
                break;
            case "swipe":
                View swiped = row(activity, argument);
                // Moves left by 60 percent of the row's width, so a 300 px row is swiped by 180
                // px. A missing row passes 0, and touch then reports that it is not shown.
                AppHost.touch(activity, swiped, action, swiped == null ? 0 : -swiped.getWidth() * 0.6f, 0);
                break;
            case "drag":
                View map = find(activity, "map");
                // Pans by a third of the map's width and a quarter of its height, down and to the
                // right.
                AppHost.touch(activity, map, action, map.getWidth() / 3f, map.getHeight() / 4f);
                break;
            case "undo":
                AppHost.touch(activity, activity.getWindow().getDecorView().findViewWithTag("undo"), action, 0, 0);
                break;
            case "location":
                String[] fix = argument.split("/");
                AppHost.gpsFix(Double.parseDouble(fix[0]), Double.parseDouble(fix[1]));
                break;
            case "choose":
                ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
                int choice = Integer.parseInt(argument);
                // The item view is made through the adapter and passed along with the position,
                // which is also used as the row id.
                choices.performItemClick(choices.getAdapter().getView(choice, null, choices), choice, choice);
                break;
            case "ok":
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                break;
            case "back":
                activity.onBackPressed();
                break;
            case "wait":
                // Does nothing here; its pause comes from the wait loop after the switch.
                break;
            case "sensor":
                AppHost.sensorFound(sensor);
                break;
            default:
                throw new IllegalArgumentException("unknown action " + action);
        }
        // Every action is followed by 700 ms of real time, or the given number of milliseconds for
        // wait. Each 20 ms sleep also advances the main looper's clock by 20 ms, so delayed posts
        // come due.
        long until = System.currentTimeMillis() + (parts[0].equals("wait") ? Long.parseLong(argument) : 700);
        while (System.currentTimeMillis() < until) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static GoogleMap map(Activity activity) {
        // The cast fails for any activity other than MapsActivity.
        CustomMapFragment map = (CustomMapFragment) ((MapsActivity) activity).getSupportFragmentManager().findFragmentById(R.id.map);
        return ((MapView) map.getView()).getMap();
    }

    /** Row listViewId/position of a shown list: a ListView's, or the RecyclerView stand-in's (one vertical layout). */
    private static View row(Activity activity, String argument) {
        String[] list = argument.split("/");
        View rows = find(activity, list[0]);
        int row = Integer.parseInt(list[1]);
        if (rows instanceof ListView) {
            // A ListView only has child views for rows that are on screen, so the position minus
            // the first visible position picks the child; a row that is off screen gives null, and
            // touch then throws.
            return ((ListView) rows).getChildAt(row - ((ListView) rows).getFirstVisiblePosition());
        }
        // For any other view, the first child is taken as a layout whose direct children are the
        // rows.
        return rows == null ? null : ((ViewGroup) ((ViewGroup) rows).getChildAt(0)).getChildAt(row);
    }

    /** The shown view with that id name, in the activity or in the shown dialog. */
    private static View find(Activity activity, String idName) {
        // An unknown name makes getIdentifier return 0.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        // The shown dialog is searched first, and the activity is searched only when the dialog
        // has no view with that id.
        return view != null ? view : activity.findViewById(id);
    }
}

/*
 * Static helpers that run the app under Robolectric the way a device would. launch creates
 * SensorService and registers its binder before it starts the launcher activity. backend returns
 * one shared BackendServer with its switches reset. sensorNearby and sensorFound prepare a
 * WezrSensor and let the app find it, gpsFix feeds location fixes, and touch, shownTexts and
 * screenshot drive and read the screen. Steps that trigger app callbacks idle the main looper
 * afterwards, because those callbacks are queued there.
 */
package com.peldavel;


import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.peldavel.sensor.SensorService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import device.WezrSensor;
import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the part of Android for runs under Robolectric: starts the manifest's launcher activity
 * and answers its binds to SensorService with a service it creates, as the OS would.
 */
public final class AppHost {

    /**
     * Public so callers can inspect the running service; it is replaced on every launch.
     */
    public static SensorService service;
    /**
     * Created on the first backend call and kept for as long as the JVM runs.
     */
    private static BackendServer backend;

    private AppHost() {
    }

    public static ActivityController<Activity> launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent serviceIntent = new Intent(app, SensorService.class);
        // The service has to exist and its binder has to be registered before the activity starts,
        // because the activity's bind during setup is answered from this registration.
        service = Robolectric.buildService(SensorService.class, serviceIntent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SensorService.class), service.onBind(serviceIntent));

        // The activity class comes from the manifest's MAIN/LAUNCHER entry for this package; if
        // there is no such entry, get(0) throws IndexOutOfBoundsException.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        @SuppressWarnings("unchecked")
        Class<Activity> activity = (Class<Activity>) Class.forName(launchers.get(0).activityInfo.name);
        // setup() takes the activity through create, start and resume, and idling the main looper
        // afterwards runs the work the activity posted while starting.
        ActivityController<Activity> controller = Robolectric.buildActivity(activity, main).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * The backend stand-in on the port that the URL strings name; one per JVM, since the app
     * keeps its tokens for the whole process. Its switches are reset on each call.
     */
    public static BackendServer backend() throws IOException {
        if (backend == null) {
            // A later call reuses the running server rather than starting a second one on the same
            // fixed port.
            backend = BackendServer.start(8089);
        }
        // Reset on every call, so refusal, error or empty-forecast switches and a changed token
        // lifetime set for one run do not carry into the next; the token lifetime goes back to
        // 3600.
        backend.refuseSignIn(false);
        backend.serverError(false);
        backend.emptyForecasts(false);
        backend.setTokenLifetime(3600);
        return backend;
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, 5);
    }

    /** The same, for up to the given real seconds (SensorService's scan timeout is a real 10 s). */
    public static void waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        // Polls every 25 ms, so the default 5 seconds allows at most 200 checks; each pass idles
        // the main looper so that results posted by other threads are delivered.
        for (int i = 0; i < seconds * 40 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so the last idle still counts before
        // the failure is raised.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached in " + seconds + " s");
        }
    }

    /**
     * The stand-in WEZR-Sensor (stubs/device/WezrSensor.java) beside the phone, with the user's
     * side done: location and Bluetooth permissions granted, location and Bluetooth on.
     */
    public static WezrSensor sensorNearby() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the permissions and enables GPS the way a user would, so the app's permission and
        // location checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Returns the installed sensor so the caller can give it readings and history records.
        return WezrSensor.install("C4:7C:8D:6A:00:01");
    }

    /** Waits for the app's scan, lets it find the sensor and runs the connection through. */
    public static void sensorFound(WezrSensor sensor) throws InterruptedException {
        waitFor(sensor::isScanning);
        // SensorService sets the scan's status and timeout just after the scan starts, off the main thread.
        Thread.sleep(50);
        sensor.advertise();
        // Idling after advertise lets the app handle the scan result and run the connection
        // callbacks it posts to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fix from the GPS provider, delivered as Android does to the app's location listeners. */
    public static void gpsFix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Both timestamps are set to now, so code that measures a fix's age by either clock sees a
        // fresh fix.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /**
     * A finger on the view's centre: down, moves by dx/dy when given, up, dispatched through the
     * window in front (the shown dialog's, else the activity's), which passes it on as Android does.
     */
    public static void touch(Activity activity, View view, String name, float dx, float dy) {
        if (view == null || !view.isShown()) {
            throw new AssertionError(name + " is not shown");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was shown and then dismissed is still returned as the latest one, so
        // isShowing decides which window receives the events.
        boolean inDialog = dialog != null && dialog.isShowing();
        Window.Callback window = inDialog ? dialog : activity;
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationOnScreen(at);
        (inDialog ? dialog.getWindow() : activity.getWindow()).getDecorView().getLocationOnScreen(origin);
        // Coordinates are relative to the receiving window's decor view: the view's screen
        // position minus the window's origin plus half the view's size. For example, a view at
        // screen x 100 with width 60 in a window at origin 0 gives x 130.
        float x = at[0] - origin[0] + view.getWidth() / 2f;
        float y = at[1] - origin[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Sends ten moves 10 ms apart, each a tenth further along: with dx 90, x moves by 9, 18
        // and so on up to 90. When dx and dy are both zero no moves are sent, which makes the
        // gesture a tap.
        for (int i = 1; i <= 10 && (dx != 0 || dy != 0); i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        // UP comes at t+110, 10 ms after the last move, at the full offset.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** The texts of the shown text views, in layout order. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /**
     * Walks the views depth-first in child order. A view that is not VISIBLE is skipped along with
     * its whole subtree. A TextView with empty text adds its hint instead, and one with neither
     * adds nothing.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add(hint.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Clears the animation on the view and, recursively, on every child.
     */
    private static void endAnimations(View view) {
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Draws the window into a PNG file (needs GraphicsMode NATIVE). */
    public static void screenshot(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The bitmap is sized from the decor view's current layout; a window that has not been
        // laid out has zero size, and createBitmap then throws IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing by hand does not move the animations' clock: show each view as its animation ends.
        endAnimations(root);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The quality argument has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

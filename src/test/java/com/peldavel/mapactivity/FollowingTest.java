/*
 * Checks how the map camera follows the device. @Before skips onboarding and grants location and
 * Bluetooth permissions, and each test launches through AppHost. The position helper advances the
 * main looper 1.1 s, delivers a GPS position through AppHost.gpsFix, then drains the looper. drag
 * touches the map view to stop following. assertCamera compares the target to 1e-9 and the zoom
 * exactly.
 */
package com.peldavel.mapactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.peldavel.AppHost;
import com.peldavel.R;
import com.peldavel.forecast.ForecastHelper;
import com.peldavel.geolocation.CustomMapFragment;
import com.peldavel.geolocation.LastLocationStore;
import com.peldavel.preference.FeatureFlag;
import com.peldavel.preference.PreferencesStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FollowingTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    @Before
    public void pastOnboardingWithPermissions() {
        new PreferencesStore(app).writeFlag(FeatureFlag.ON_BOARDING_ENABLE, false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
    }

    @Test
    public void fixMovesTheCameraWithTheZoomRule() throws Exception {
        Activity activity = AppHost.launch().get();
        GoogleMap map = map(activity);
        // A map style is set only when ForecastHelper.isDaytime is false for the saved location.
        assertEquals(!ForecastHelper.isDaytime(new LastLocationStore(app).loadLocation()), map.getMapStyle() != null);

        // The first position centres the camera at zoom 18. After the user zooms to 12, the next
        // position moves the camera but keeps 12.
        fix(44.5, -1.5);
        assertCamera(map, 44.5, -1.5, 18);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(44.5, -1.5), 12));
        fix(45.5, -2.5);
        assertCamera(map, 45.5, -2.5, 12);
        // Each delivered position is also written to LastLocationStore.
        assertEquals(-2.5, new LastLocationStore(app).loadLocation().getLongitude(), 0);
    }

    @Test
    public void dragStopsFollowingFocusResumesStopKeepsLastFix() throws Exception {
        ActivityController<Activity> controller = AppHost.launch();
        Activity activity = controller.get();
        GoogleMap map = map(activity);
        fix(44.5, -1.5);
        // After a drag, a new position leaves the camera where the drag put it.
        drag(activity);
        LatLng dragged = map.getCameraPosition().target;
        fix(45.5, -2.5);
        assertEquals(dragged, map.getCameraPosition().target);

        // The focus button recentres at zoom 18 and resumes following, so the next position moves
        // the camera again.
        activity.findViewById(R.id.focus_my_location).performClick();
        assertCamera(map, 45.5, -2.5, 18);
        fix(46.5, -3.5);
        assertCamera(map, 46.5, -3.5, 18);

        drag(activity);
        fix(47.5, -4.5);
        // Even while not following, the latest position is stored; stopping the activity leaves
        // 47.5 in LastLocationStore.
        controller.pause().stop();
        assertEquals(47.5, new LastLocationStore(app).loadLocation().getLatitude(), 0);
    }

    @Test
    public void focusButtonComesBackOnTheBareMapAfterAPageThatHidIt() throws Exception {
        // As on a phone, a view animates only while it is drawn.
        ShadowView.setUseRealViewAnimations(true);
        // The real-animation switch is static, so finally resets it and the other tests keep the
        // default.
        try {
            Activity activity = AppHost.launch().get();
            // The favorites page hides the focus button. Back, plus a second of looper time for
            // the animation, must leave it visible again.
            activity.findViewById(R.id.favorite_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, activity.findViewById(R.id.focus_my_location).getVisibility());
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(activity.findViewById(R.id.focus_my_location).isShown());
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }
    }

    @Test
    public void locationOffShowsTheSavedLocationAndAsksForSettings() throws Exception {
        // GPS is turned off before launch, so start-up shows the location-off dialog.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ActivityController<Activity> controller = AppHost.launch();
        assertEquals(app.getString(R.string.location_off_message),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        // After a restart, the camera sits on LastLocationStore's default position at zoom 18,
        // since no position was ever saved.
        controller.pause().stop().restart();
        shadowOf(Looper.getMainLooper()).idle();
        assertCamera(map(controller.get()), 43.608927, 3.880261, 18);
    }

    private static GoogleMap map(Activity activity) {
        return ((MapView) ((CustomMapFragment) ((MapsActivity) activity).getSupportFragmentManager().findFragmentById(R.id.map)).getView()).getMap();
    }

    private void fix(double latitude, double longitude) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        AppHost.gpsFix(latitude, longitude);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void drag(Activity activity) {
        AppHost.touch(activity, activity.findViewById(R.id.map), "map", 100, 100);
    }

    private static void assertCamera(GoogleMap map, double latitude, double longitude, float zoom) {
        assertEquals(latitude, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(longitude, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(zoom, map.getCameraPosition().zoom, 0);
    }
}

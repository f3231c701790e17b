/*
 * Launches the map past onboarding and long-presses it once. The test then reads the last entries
 * recorded in Tracker.SENT_HITS, Answers.LOGGED_EVENTS and Robolectric's log for the package tag.
 * All three must name the onMapClick event, and Crashlytics must be the first Fabric kit.
 */
package com.peldavel.mapactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.peldavel.AppHost;
import com.peldavel.R;
import com.peldavel.geolocation.CustomMapFragment;
import com.peldavel.preference.FeatureFlag;
import com.peldavel.preference.PreferencesStore;
import io.fabric.sdk.android.Fabric;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void longPressReachesEveryTrackerAndCrashReportingIsOn() throws Exception {
        new PreferencesStore(RuntimeEnvironment.getApplication()).writeFlag(FeatureFlag.ON_BOARDING_ENABLE, false);
        Activity activity = AppHost.launch().get();
        assertTrue(Fabric.KITS.get(0) instanceof Crashlytics);

        ((MapView) ((CustomMapFragment) ((MapsActivity) activity).getSupportFragmentManager().findFragmentById(R.id.map)).getView()).getMap()
                .performLongClick(new LatLng(44.5, -1.5));

        // The last hit is the category-tagged onMapClick hit, carrying the permission state; no
        // location permission is granted in this test.
        List<Map<String, String>> hits = Tracker.SENT_HITS;
        Map<String, String> hit = hits.get(hits.size() - 1);
        assertEquals("onMapClick", hit.get("&ec"));
        assertEquals("false", hit.get("locationPermissionGranted"));
        List<CustomEvent> events = Answers.LOGGED_EVENTS;
        CustomEvent event = events.get(events.size() - 1);
        assertEquals("onMapClick", event.getName());
        assertEquals("true", event.getAttributes().get("locationActivated"));
        // Exactly three attributes are attached to the custom event.
        assertEquals(3, event.getAttributes().size());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(activity.getPackageName());
        assertTrue(logs.get(logs.size() - 1).msg.startsWith("event onMapClick"));
    }
}

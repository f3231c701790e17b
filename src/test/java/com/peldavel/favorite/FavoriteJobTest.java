/*
 * Runs the whole favorite flow in MapsActivity. It picks a map point, saves it under a name,
 * navigates away and back through its marker, reads its tendency in the list, and swipes it away
 * with and without undo. Its static helpers are shared with FavoriteFragmentTest. prepare puts the
 * app past onboarding with Bluetooth, GPS and the backend on. storeReading saves a reading
 * timestamped now, and idle runs the main-looper work queued so far. Clicks and swipes must be
 * followed by idle, or by idleFor where delayed work is involved, before the UI is asserted.
 */
package com.peldavel.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.peldavel.AppHost;
import com.peldavel.R;
import com.peldavel.geolocation.CustomMapFragment;
import com.peldavel.mapactivity.MapsActivity;
import com.peldavel.preference.FeatureFlag;
import com.peldavel.preference.PreferencesStore;
import com.peldavel.search.Spot;
import com.peldavel.search.SpotManager;
import com.peldavel.sensor.SensorData;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoriteJobTest {

    /** Past the onboarding, with Bluetooth and location on and the backend up. */
    static void prepare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Onboarding is switched off so AppHost.launch lands straight on the map.
        new PreferencesStore(app).writeFlag(FeatureFlag.ON_BOARDING_ENABLE, false);
        // The call starts the backend that the forecast and tendency loads reach; its result is
        // not needed here.
        AppHost.backend();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** A sensor reading taken now, stored as the service stores it (the 48 h trial starts). */
    static void storeReading() {
        SensorData reading = new SensorData();
        // The identifier is left empty, and the timestamp is set to the current time.
        reading.setSensorIdentifier("");
        reading.setTimestamp(System.currentTimeMillis());
        reading.save();
    }

    static void idle() {
        // Only tasks already due on the main looper run here. Delayed ones need idleFor, which
        // advances the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(MapsActivity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private static List<Marker> favoriteMarkers(GoogleMap map) {
        // Favorite markers are told apart by their icon resource. Comparing from the Integer side
        // means a marker with no icon id never matches.
        return map.getMarkers().stream().filter(m -> Integer.valueOf(R.drawable.ic_favorite_marker).equals(m.getIconResId())).toList();
    }

    @Test
    public void addedFavoriteIsListedWithItsTendencyAndSwipedAwayWithUndo() throws Exception {
        prepare();
        MapsActivity activity = (MapsActivity) AppHost.launch().get();
        storeReading();
        // The GoogleMap is reached through the map fragment's MapView, so the test can long-click
        // and marker-click it.
        GoogleMap map = ((MapView) ((CustomMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getView()).getMap();
        SpotManager store = new SpotManager(activity);

        map.performLongClick(new LatLng(45.5, -1.5));
        idle();
        // The empty name is tried first and leaves zero favorites. "Royan" then brings the count
        // to one.
        for (String name : List.of("", "Royan")) {
            activity.findViewById(R.id.add_favorite_button).performClick();
            idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.dialog_spot_name)).setText(name);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(name.isEmpty() ? 0 : 1, store.getFavorites().size());
        }
        // The name-required toast is still the latest one after both attempts, so the successful
        // save showed no later toast.
        assertEquals(activity.getString(R.string.spot_name_required), ShadowToast.getTextOfLatestToast());
        assertEquals("Royan", store.getFavorites().get(0).getName());
        assertEquals("Royan", title(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.delete_favorite_button).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_button).getVisibility());
        assertEquals(1, favoriteMarkers(map).size());

        activity.findViewById(R.id.up_button).performClick();
        // The up button's effect is only checked after two seconds of looper time, which lets its
        // delayed work finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(activity.getString(R.string.search_hint), title(activity));
        map.performMarkerClick(favoriteMarkers(map).get(0));
        idle();
        assertEquals("Royan", title(activity));
        activity.findViewById(R.id.up_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        activity.findViewById(R.id.favorite_button).performClick();
        idle();
        RecyclerView list = activity.findViewById(R.id.list_spot);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        AppHost.waitFor(() -> row.findViewById(R.id.favorite_tendency).getVisibility() == View.VISIBLE);
        assertEquals("Royan", ((TextView) row.findViewById(R.id.favorite_spot_name)).getText().toString());
        // No temperature unit is written in this test, and the tendency shows Celsius.
        assertTrue(AppHost.shownTexts(row.findViewById(R.id.favorite_tendency)).contains("°C"));

        FlexibleAdapter<?> adapter = (FlexibleAdapter<?>) list.getAdapter();
        adapter.onItemSwiped(0, 4);
        idle();
        // None of the three counts can be negative, so a sum of 0 proves the swipe emptied the
        // store, the adapter and the markers at once.
        assertEquals(0, store.getFavorites().size() + adapter.getItemCount() + favoriteMarkers(map).size());
        activity.getWindow().getDecorView().findViewWithTag("undo").performClick();
        idle();
        assertEquals(List.of("Royan"), store.getFavorites().stream().map(Spot::getName).toList());
        assertEquals(1, adapter.getItemCount());
        assertEquals(1, favoriteMarkers(map).size());

        adapter.onItemSwiped(0, 4);
        // Advancing the looper clock by 1000 ms lets the undo chance lapse. The undo view is gone
        // afterwards and the removal stands.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(null, activity.getWindow().getDecorView().findViewWithTag("undo"));
        assertEquals(0, store.getFavorites().size() + adapter.getItemCount() + favoriteMarkers(map).size());
    }
}

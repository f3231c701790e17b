/*
 * Exercises the search page that the toolbar title opens on MapsActivity. It covers typing in the
 * search field, the result list, and picking a spot, which moves the Google map camera and closes
 * the search. It also covers what happens with no network. openSearch switches onboarding off,
 * grants location and Bluetooth permissions, turns GPS on, launches the activity and opens the
 * page. map reaches the GoogleMap inside the CustomMapFragment. Stored spots are seeded and
 * checked through a SpotManager, whose rows change when a spot is picked.
 */
package com.peldavel.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.peldavel.AppHost;
import com.peldavel.R;
import com.peldavel.geolocation.CustomMapFragment;
import com.peldavel.mapactivity.MapsActivity;
import com.peldavel.preference.FeatureFlag;
import com.peldavel.preference.PreferencesStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void typedNameListsStoredSpotsAndPlacesAndThePickedPlaceMovesTheCamera() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SpotManager spots = new SpotManager(app);
        // One stored favorite, so the first result can come straight from the database.
        spots.saveSpot(new Spot("Saint Jean", 45.0, -1.0, SpotType.FAVORITE, null));
        MapsActivity activity = openSearch();
        EditText field = activity.findViewById(R.id.search_spot);
        RecyclerView list = activity.findViewById(R.id.list_spot);
        // Watcher count with the page open once; it is compared at the end to catch watchers left
        // on the shared field when the page opens again.
        int watchers = shadowOf(field).getWatchers().size();

        field.setText("Saint");
        // The stored spot is listed right after typing, before any prediction arrives.
        assertEquals(Arrays.asList("Saint Jean"), AppHost.shownTexts(list));
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Saint Jean", "Saint-Malo", "Saintes-Maries-de-la-Mer"), AppHost.shownTexts(list));
        ImageView icon = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.spot_list_type_icon);
        // Row 1 is a prediction and carries the search icon, not a stored-spot icon.
        assertEquals(R.drawable.ic_action_search, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Predictions are written to the store too, making three spots that match "Saint".
        AppHost.waitFor(() -> spots.searchByName("Saint").size() == 3);

        // Picking the Saint-Malo prediction closes the field and moves the camera to 48.649,
        // -2.026, a looked-up position and not one seeded here.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppHost.waitFor(() -> field.getVisibility() == View.GONE);
        LatLng target = map(activity).getCameraPosition().target;
        assertEquals(48.649, target.latitude, 1e-9);
        assertEquals(-2.026, target.longitude, 1e-9);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_title).getVisibility());
        // The picked prediction now sits in the store as a HISTORY spot with the looked-up
        // latitude, and it replaced its row: there are still three matches.
        Spot picked = spots.searchByName("Saint-Malo").get(0);
        assertEquals(SpotType.HISTORY, picked.getType());
        assertEquals(48.649, picked.getLatitude(), 1e-9);
        assertEquals(3, spots.searchByName("Saint").size());

        // Opened again, the search field has only the new page's watcher.
        activity.findViewById(R.id.toolbar_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(watchers, shadowOf(field).getWatchers().size());
    }

    @Test
    public void withoutInternetNothingIsPickedAndClearAndUpLeaveTheSearch() throws Exception {
        MapsActivity activity = openSearch();
        EditText field = activity.findViewById(R.id.search_spot);
        RecyclerView list = activity.findViewById(R.id.list_spot);
        field.setText("Brest");
        // "Brest" yields a single row.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() == 1);

        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app is made to see no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        LatLng before = map(activity).getCameraPosition().target;
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.internet_not_available),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The camera target is the same object and the SEARCH fragment remains, so the click only
        // raised the no-internet alert.
        assertSame(before, map(activity).getCameraPosition().target);
        assertNotNull(activity.getFragmentManager().findFragmentByTag("SEARCH"));

        // Clear empties both the text and the adapter.
        activity.findViewById(R.id.clear_search).performClick();
        assertEquals("", field.getText().toString());
        assertEquals(0, list.getAdapter().getItemCount());
        // Up removes the SEARCH fragment, hides the field and shows the title again.
        activity.findViewById(R.id.up_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("SEARCH"));
        assertEquals(View.GONE, field.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_title).getVisibility());

        // The alert record is reset first, so the assertion below sees a new alert. With the
        // network still off, tapping the title shows an alert and leaves the search page closed.
        ShadowAlertDialog.reset();
        activity.findViewById(R.id.toolbar_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(activity.getFragmentManager().findFragmentByTag("SEARCH"));
    }

    /** Starts the map with location on and permissions granted, then clicks the toolbar title. */
    private static MapsActivity openSearch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Onboarding is off so that launch lands on the map instead of the tutorial.
        new PreferencesStore(app).writeFlag(FeatureFlag.ON_BOARDING_ENABLE, false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MapsActivity activity = (MapsActivity) AppHost.launch().get();
        activity.findViewById(R.id.toolbar_title).performClick();
        // The idle commits the search fragment so the field is visible before returning.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_spot).getVisibility());
        return activity;
    }

    private static GoogleMap map(Activity activity) {
        // The map fragment lives in the support fragment manager.
        CustomMapFragment fragment = (CustomMapFragment) ((MapsActivity) activity).getSupportFragmentManager().findFragmentById(R.id.map);
        return ((MapView) fragment.getView()).getMap();
    }
}

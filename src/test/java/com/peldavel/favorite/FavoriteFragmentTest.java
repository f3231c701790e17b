/*
 * Exercises the favorites list inside MapsActivity against favorites written straight into
 * SpotManager. Pausing and resuming the activity makes the list pick up those changes. Small
 * helpers open the list, read each bound row's name and error text, and run queued main-looper
 * work through FavoriteJobTest.idle. The tests cover the empty placeholder, per-row sensor
 * messages, a sort choice that outlives the activity, opening and deleting a favorite from another
 * activity, and swipe with undo.
 */
package com.peldavel.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peldavel.AppHost;
import com.peldavel.R;
import com.peldavel.mapactivity.MapsActivity;
import com.peldavel.preference.PreferenceKey;
import com.peldavel.preference.PreferencesStore;
import com.peldavel.search.Spot;
import com.peldavel.search.SpotManager;
import com.peldavel.search.SpotType;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoriteFragmentTest {

    /**
     * Opens the favorites list with the favorite button and runs the queued UI work, so the rows
     * are bound before they are read.
     */
    private static RecyclerView openList(MapsActivity activity) {
        activity.findViewById(R.id.favorite_button).performClick();
        FavoriteJobTest.idle();
        return activity.findViewById(R.id.list_spot);
    }

    private static View row(RecyclerView list, int position) {
        // Rows are read through their front_view child, which carries the name, the tendency and
        // the error text.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.front_view);
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.favorite_spot_name)).getText().toString());
        }
        return names;
    }

    private static String error(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.favorite_tendency_error_msg)).getText().toString();
    }

    @Test
    public void rowsShowNoSensorOrTheLoadErrorAndTheStoredSortAndOpenTheForecast() throws Exception {
        FavoriteJobTest.prepare();
        ActivityController<?> controller = AppHost.launch();
        MapsActivity activity = (MapsActivity) controller.get();
        RecyclerView list = openList(activity);
        assertTrue(activity.findViewById(R.id.no_favorites_placeholder).isShown());
        SpotManager store = new SpotManager(activity);
        Spot faraway = new Spot("Zeta", 40.0, 2.0, SpotType.FAVORITE, "");
        faraway.setCount(2);
        store.saveSpot(faraway);
        store.saveSpot(new Spot("alpha", 46.5, -2.5, SpotType.FAVORITE, ""));
        // The list was already open when these favorites were saved, so a pause and resume is what
        // reloads it from the store.
        controller.pause().resume();
        assertEquals(false, activity.findViewById(R.id.no_favorites_placeholder).isShown());
        // Zeta, saved with a count of 2, comes before alpha under the order in effect before any
        // sort is chosen.
        assertEquals(List.of("Zeta", "alpha"), names(list));
        // With no sensor reading stored yet, both rows show the no-sensor message.
        assertEquals(activity.getString(R.string.no_sensor), error(list, 0));
        assertEquals(activity.getString(R.string.no_sensor), error(list, 1));

        // Once a reading exists, alpha at (46.5, -2.5) gets a tendency and Zeta at (40.0, 2.0)
        // gets the out-of-zone message.
        FavoriteJobTest.storeReading();
        controller.pause().resume();
        // Tendencies arrive asynchronously, so the test waits for both rows to settle before
        // asserting.
        AppHost.waitFor(() -> row(list, 1).findViewById(R.id.favorite_tendency).getVisibility() == View.VISIBLE
                && error(list, 0).equals(activity.getString(R.string.out_of_wezr_zone)));
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.favorite_tendency_error_msg).getVisibility());

        activity.findViewById(R.id.sort_favorite).performClick();
        FavoriteJobTest.idle();
        activity.findViewById(R.id.sort_favorite_a_z_button).performClick();
        FavoriteJobTest.idle();
        // A to Z ignores case. A plain string comparison would put "Zeta" first, because 'Z' sorts
        // before 'a'.
        assertEquals(List.of("alpha", "Zeta"), names(list));
        // The chosen sort is stored under SPOT_COMPARATOR, and a second activity later lists the
        // favorites in the same order.
        assertEquals(FavoriteComparatorKey.A_Z.getKey(),
                new PreferencesStore(activity).readString(PreferenceKey.SPOT_COMPARATOR));

        MapsActivity later = (MapsActivity) AppHost.launch().get();
        RecyclerView laterList = openList(later);
        assertEquals(List.of("alpha", "Zeta"), names(laterList));
        // Tapping a row opens that favorite on the map, shown by its name in the toolbar and the
        // edit button.
        laterList.findViewHolderForAdapterPosition(0).itemView.performClick();
        FavoriteJobTest.idle();
        assertEquals("alpha", ((TextView) later.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(later.findViewById(R.id.edit_button).isShown());
        later.findViewById(R.id.delete_favorite_button).performClick();
        FavoriteJobTest.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FavoriteJobTest.idle();
        // Confirming the delete dialog removes alpha from the store, and the add button replaces
        // the favorite controls.
        assertEquals(List.of("Zeta"), store.getFavorites().stream().map(Spot::getName).toList());
        assertTrue(later.findViewById(R.id.add_favorite_button).isShown());

        // The first list, paused while its last favorite goes, shows no row behind the placeholder.
        store.deleteSpot(store.getFavorites().get(0));
        controller.pause().resume();
        // Deleting the last favorite behind the paused first activity leaves, after resume, the
        // placeholder and a list with zero items.
        assertTrue(activity.findViewById(R.id.no_favorites_placeholder).isShown());
        assertEquals(List.of(), names(list));
    }

    @Test
    public void undoPutsTheSwipedRowBackInTheStoreAndInItsPlaceWithAlternatingBackgrounds() throws Exception {
        FavoriteJobTest.prepare();
        MapsActivity activity = (MapsActivity) AppHost.launch().get();
        SpotManager store = new SpotManager(activity);
        for (String name : List.of("a", "b", "c")) {
            store.saveSpot(new Spot(name, 40.0, 2.0, SpotType.FAVORITE, ""));
        }
        // The A to Z order is written before the list opens, so the rows start as a, b, c.
        new PreferencesStore(activity).writeComparator(PreferenceKey.SPOT_COMPARATOR, FavoriteComparatorKey.A_Z);
        RecyclerView list = openList(activity);
        ((FlexibleAdapter<?>) list.getAdapter()).onItemSwiped(1, 4);
        FavoriteJobTest.idle();
        assertEquals(List.of("a", "c"), names(list));
        assertEquals(2, store.getFavorites().size());

        // The undo control is found by its "undo" tag anywhere in the window's view tree.
        activity.getWindow().getDecorView().findViewWithTag("undo").performClick();
        FavoriteJobTest.idle();
        assertEquals(List.of("a", "b", "c"), names(list));
        assertEquals(3, store.getFavorites().size());
        int white = Color.WHITE;
        int gray = activity.getColor(R.color.light_gray_favorite);
        List<Integer> backgrounds = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            backgrounds.add(((ColorDrawable) row(list, i).getBackground()).getColor());
        }
        // Backgrounds alternate by position, starting with white. The row restored to the middle
        // takes gray, like any row at position 1.
        assertEquals(List.of(white, gray, white), backgrounds);
    }
}

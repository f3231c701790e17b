/*
 * Drives FavoriteSpotPresenter on a bare activity and records every callback as a short string in
 * calls. The favorites are then read back from SpotManager. The tests cover the name and
 * ten-favorite rules, renaming through the edit dialog, and the merging of a stored spot of
 * another type. Dialogs need main-looper idling before and after OK is pressed.
 */
package com.peldavel.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.peldavel.R;
import com.peldavel.search.Spot;
import com.peldavel.search.SpotManager;
import com.peldavel.search.SpotType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoriteSpotPresenterTest {

    private final List<String> calls = new ArrayList<>();
    private SpotManager store;
    private FavoriteSpotPresenter presenter;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        store = new SpotManager(activity);
        // Each callback appends one string, so the order of the calls can be asserted as a single
        // list.
        presenter = new FavoriteSpotPresenter(activity, activity, new FavoriteSpotPresenter.Callback() {
            public void onFavoriteRemoved() { calls.add("removed"); }
            public void onFavoriteSaved(Spot spot) { calls.add("saved " + (spot == null ? null : spot.getName())); }
            public void onNameTaken(String name) { calls.add("taken " + name); }
            public void onLimitReached() { calls.add("limit"); }
        });
    }

    private Spot mapSpot(String name, double latitude) {
        return new Spot(name, latitude, -1.0, SpotType.MANUAL_SPOT, "");
    }

    private List<String> favoriteNames() {
        return store.getFavorites().stream().map(Spot::getName).sorted().toList();
    }

    @Test
    public void namesMustBeGivenAndFreeAndTenFavoritesAtMost() {
        presenter.onSave(mapSpot("Home", 45.0));
        // A spot with the stored name and the same coordinates still counts as unique, so a
        // favorite does not clash with itself.
        assertTrue(presenter.isNameUnique(mapSpot("Home", 45.0)));
        presenter.onSave(mapSpot("Home", 46.0));
        // An empty name leaves "taken " and then "saved null" in the calls, and nothing is stored.
        presenter.onSave(mapSpot("", 46.0));
        assertEquals(List.of("saved Home", "taken Home", "taken ", "saved null"), calls);
        assertEquals(List.of("Home"), favoriteNames());

        Spot tenth = null;
        for (int i = 1; i < 10; i++) {
            // Latitudes 45.1 to 45.9 keep the nine spots apart. With Home they make ten, and tenth
            // ends up as "Spot 9".
            presenter.onSave(tenth = mapSpot("Spot " + i, 45.0 + i / 10.0));
        }
        assertEquals(10, store.getFavorites().size());
        calls.clear();
        assertFalse(presenter.hasRoom());
        presenter.onSave(mapSpot("Eleventh", 47.0));
        // Between them, the hasRoom check and the refused save leave two "limit" entries, and the
        // store stays at ten.
        assertEquals(List.of("limit", "limit"), calls);
        assertEquals(10, store.getFavorites().size());
        // Renaming at the limit still works, because it replaces a row instead of adding one.
        rename(tenth, "Tenth");
        assertTrue(favoriteNames().contains("Tenth"));
    }

    /** What the edit button does: the name dialog, a new name typed, OK. */
    private void rename(Spot favorite, String name) {
        // editFavorite opens the name dialog; the main looper is idled so the dialog exists before
        // it is read.
        presenter.editFavorite(favorite, null);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_spot_name)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void renameReplacesTheRowAndARefusedNameLeavesItAlone() {
        Spot home = mapSpot("Home", 45.0);
        presenter.onSave(home);
        presenter.onSave(mapSpot("Work", 46.0));
        // The rename replaces Home's row, so the count stays at two.
        rename(home, "Beach");
        assertEquals(List.of("Beach", "Work"), favoriteNames());

        rename(home, "Work");
        // A taken name and an empty name are both refused, and the rows stay unchanged.
        rename(home, "");
        assertEquals(List.of("Beach", "Work"), favoriteNames());
        // The home object still points at the renamed row, so removing it deletes "Beach".
        presenter.removeFavorite(home);
        assertEquals(List.of("Work"), favoriteNames());
    }

    @Test
    public void aStoredSpotOfAnotherTypeIsMergedAsFavoriteWhenItsNameIsFree() {
        Spot searched = new Spot("Royan", 45.6, -1.0, SpotType.HISTORY, "a");
        store.saveSpot(searched);
        // The stored history spot itself becomes a favorite, and its type changes in place.
        presenter.addFavorite(searched, null);
        assertEquals(SpotType.FAVORITE, searched.getType());
        assertEquals(List.of("Royan"), favoriteNames());

        Spot namesake = new Spot("Royan", 46.6, -1.0, SpotType.GOOGLE_PREDICTION, "b");
        store.saveSpot(namesake);
        // A stored spot of another type with a taken name is refused and is not merged.
        presenter.addFavorite(namesake, null);
        assertEquals(List.of("Royan"), favoriteNames());
        assertEquals(List.of("saved Royan", "taken Royan"), calls);
    }
}

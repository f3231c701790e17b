/*
 * Exercises MapsActivity's navigation drawer. launch skips onboarding and the tutorial. pick
 * builds a navList row's view from the adapter, clicks it and drains the main looper so the
 * fragment transaction commits. page returns whatever fragment sits in place_holder. Positions
 * asserted here are 0 the map, 1 favorites, 2 settings, 3 tutorial, 4 lexicon and 7 the privacy
 * link.
 */
package com.peldavel.mapactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peldavel.AppHost;
import com.peldavel.R;
import com.peldavel.favorite.FavoriteFragment;
import com.peldavel.preference.FeatureFlag;
import com.peldavel.preference.PreferencesStore;
import com.peldavel.settings.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void entriesOpenTheirPagesAndBackClosesTheDrawerFirst() throws Exception {
        Activity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        TextView title = activity.findViewById(R.id.toolbar_title);

        // The lexicon page hides menu_buton and locks the drawer closed; the up button undoes
        // both.
        pick(activity, 4);
        assertEquals(activity.getString(R.string.lexicon), title.getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.menu_buton).getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.LEFT));
        activity.findViewById(R.id.up_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.search_hint), title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_buton).getVisibility());

        pick(activity, 2);
        assertTrue(page(activity) instanceof SettingsFragment);
        pick(activity, 1);
        assertTrue(page(activity) instanceof FavoriteFragment);
        // Favorites leaves the drawer unlocked, unlike the lexicon page.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.LEFT));

        // With the drawer open, back closes the drawer and leaves the favorites page in place.
        activity.findViewById(R.id.menu_buton).performClick();
        activity.onBackPressed();
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        assertTrue(page(activity) instanceof FavoriteFragment);
        // Position 0 removes the page, leaving the bare map.
        pick(activity, 0);
        assertNull(page(activity));
    }

    @Test
    public void linksOpenTheirUrlsAndTutorialShowsTheOverlay() throws Exception {
        Activity activity = launch();
        pick(activity, 7);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.privacy_url), intent.getDataString());

        // The tutorial row turns the tutorial flag back on, shows the hint panel and makes
        // menu_buton take no taps.
        pick(activity, 3);
        assertTrue(new PreferencesStore(activity).readFlag(FeatureFlag.TUTORIAL_ENABLE));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hint_click_panel).getVisibility());
        assertFalse(activity.findViewById(R.id.menu_buton).isClickable());
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownRowIsRefused() {
        // values().length is the first position past the last row.
        MenuRow.fromPosition(MenuRow.values().length);
    }

    private static Activity launch() throws Exception {
        PreferencesStore settings = new PreferencesStore(RuntimeEnvironment.getApplication());
        settings.writeFlag(FeatureFlag.ON_BOARDING_ENABLE, false);
        // The tutorial is off so the first-use hint doesn't make the toolbar buttons unclickable;
        // StartTest shows that state.
        settings.writeFlag(FeatureFlag.TUTORIAL_ENABLE, false);
        return AppHost.launch().get();
    }

    private static void pick(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.navList);
        // A fresh row view is built with getView because the list may not have laid out its
        // children.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static android.app.Fragment page(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.place_holder);
    }
}

/*
 * Checks the two ways the app starts. On a first launch the onboarding flag is still set, so
 * VideoTutorialFragment fills full_content. Once the flag is written false, a new launch shows the
 * bare map with no sensor values and the first-use hint blocking the toolbar and favorites
 * buttons. Destroying it must leave no service bound.
 */
package com.peldavel.mapactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.peldavel.AppHost;
import com.peldavel.R;
import com.peldavel.onboard.VideoTutorialFragment;
import com.peldavel.preference.FeatureFlag;
import com.peldavel.preference.PreferencesStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsOnboardingThenTheMap() throws Exception {
        Activity first = AppHost.launch().get();
        assertTrue(first.getFragmentManager().findFragmentById(R.id.full_content)
                instanceof VideoTutorialFragment);

        // The flag is written between the two launches, and only the second launch sees it.
        new PreferencesStore(RuntimeEnvironment.getApplication())
                .writeFlag(FeatureFlag.ON_BOARDING_ENABLE, false);
        ActivityController<Activity> controller = AppHost.launch();
        Activity later = controller.get();
        assertNull(later.getFragmentManager().findFragmentById(R.id.full_content));
        // "- -" is the temperature shown while no sensor reading exists.
        assertEquals("- -", ((TextView) later.findViewById(R.id.temperature_value)).getText().toString());
        assertEquals(later.getString(R.string.no_sensor),
                ((TextView) later.findViewById(R.id.sensor_status)).getText().toString());
        // the first-use hint is up: the toolbar and favorites buttons take no tap until a forecast
        for (int id : new int[]{R.id.menu_buton, R.id.toolbar_title, R.id.favorite_button}) {
            assertFalse(later.findViewById(id).isClickable());
        }

        // Closed, the activity lets go of the sensor service it bound.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }
}

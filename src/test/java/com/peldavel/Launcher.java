package com.peldavel;

import android.app.Activity;
import android.widget.ListView;

import com.peldavel.preference.FeatureFlag;
import com.peldavel.preference.PreferencesStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): launches the app as Android would, prints the texts on the screen
 * and writes a screenshot. -Donboarded=true starts as after the onboarding; -Dscreenshot=path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("onboarded")) {
            new PreferencesStore(RuntimeEnvironment.getApplication())
                    .writeFlag(FeatureFlag.ON_BOARDING_ENABLE, false);
        }
        Activity activity = AppHost.launch().get();
        System.out.println("== Screen of " + activity.getClass().getName());
        for (String text : AppHost.shownTexts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
        ListView drawer = activity.findViewById(R.id.navList);
        System.out.println("== Drawer entries");
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            System.out.println(AppHost.shownTexts(drawer.getAdapter().getView(i, null, drawer)));
        }
        String path = System.getProperty("screenshot", "target/screen.png");
        AppHost.screenshot(activity, path);
        System.out.println("== Screenshot: " + path);
    }
}

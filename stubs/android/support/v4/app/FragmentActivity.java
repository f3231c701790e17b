/* Stand-in for the support FragmentActivity: an android.app.Activity whose getSupportFragmentManager()
   wraps the platform FragmentManager. */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        // A new wrapper per call; the library returns one manager.
        return new FragmentManager(getFragmentManager());
    }
}

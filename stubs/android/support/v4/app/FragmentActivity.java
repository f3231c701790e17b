/* Stand-in for the support FragmentActivity: an android.app.Activity whose f() (getSupportFragmentManager)
   wraps the platform FragmentManager. */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    /** getSupportFragmentManager. */
    public n f() {
        return new n(getFragmentManager());
    }
}

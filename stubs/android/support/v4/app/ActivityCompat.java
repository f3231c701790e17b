/* Stand-in for android.support.v4.app.ActivityCompat: inherits ContextCompat's static helpers
   (checkSelfPermission), as in the real library. */
package android.support.v4.app;

import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {
}

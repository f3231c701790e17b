/* Stand-in for AppCompatActivity: the support FragmentActivity, itself a
   platform Activity. */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}

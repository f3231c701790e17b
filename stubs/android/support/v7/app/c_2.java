/* Stand-in for AppCompatActivity (obfuscated name c_2): the support FragmentActivity, itself a
   platform Activity. */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class c_2 extends FragmentActivity {
}

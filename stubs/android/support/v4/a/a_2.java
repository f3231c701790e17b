/* Stand-in for the obfuscated ContextCompat (android.support.v4.a.a_2): c(Context, int) is getColor. */
package android.support.v4.a;

import android.content.Context;

public class a_2 {

    /** getColor. */
    public static int c(Context context, int colorResId) {
        return context.getColor(colorResId);
    }
}

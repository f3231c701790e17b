/*
 * Reads the display metrics of the given context to give the screen width in pixels and to convert
 * dp to pixels.
 */
package com.peldavel.util;

import android.content.Context;

/**
 * Screen measures for views sized in code.
 */
public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: at density 2.75, 10 dp gives 27.5, which rounds to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

/* Stand-in for Google Analytics' GoogleAnalytics (obfuscated com.google.android.gms.a.e): makes trackers. */
package com.google.android.gms.a;

import android.content.Context;

public final class e {
    private static e instance;

    private e() {
    }

    /** getInstance(Context). */
    public static synchronized e a(Context context) {
        if (instance == null) {
            instance = new e();
        }
        return instance;
    }

    /** newTracker(int configResId). */
    public i a(int configResId) {
        return new i(configResId);
    }
}

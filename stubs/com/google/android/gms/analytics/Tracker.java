/* Stand-in for Google Analytics' Tracker: nothing is sent anywhere;
   each hit is logged and kept in SENT_HITS, the record of what this stand-in was given (for tests). */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Tracker {
    /** Hits this stand-in recorded, oldest first. */
    public static final List<Map<String, String>> SENT_HITS = Collections.synchronizedList(new ArrayList<>());

    private final int configResId;

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    public void send(Map<String, String> hit) {
        SENT_HITS.add(new HashMap<>(hit));
        Log.i("GoogleAnalytics", "tracker " + configResId + " hit " + hit);
    }
}

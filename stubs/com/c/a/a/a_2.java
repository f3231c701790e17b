/* Stand-in for Answers (com.crashlytics.android.answers.Answers, obfuscated com.c.a.a.a_2): nothing is sent
   anywhere; each event is logged and kept in LOGGED_EVENTS, the record of what this stand-in was given
   (for tests). */
package com.c.a.a;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class a_2 {
    /** Events this stand-in recorded, oldest first. */
    public static final List<k> LOGGED_EVENTS = Collections.synchronizedList(new ArrayList<>());
    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    /** getInstance(). */
    public static a_2 c() {
        return INSTANCE;
    }

    /** logCustom(CustomEvent). */
    public void a(k event) {
        LOGGED_EVENTS.add(event);
        Log.i("Answers", "custom event " + event);
    }
}

/* Stand-in for Answers (com.crashlytics.android.answers.Answers): nothing is sent
   anywhere; each event is logged and kept in LOGGED_EVENTS, the record of what this stand-in was given
   (for tests). */
package com.crashlytics.android.answers;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Answers {
    /** Events this stand-in recorded, oldest first. */
    public static final List<CustomEvent> LOGGED_EVENTS = Collections.synchronizedList(new ArrayList<>());
    private static final Answers INSTANCE = new Answers();

    private Answers() {
    }

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        LOGGED_EVENTS.add(event);
        Log.i("Answers", "custom event " + event);
    }
}

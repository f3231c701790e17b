/* Stand-in for DBFlow's FlowLog (obfuscated name g): logs to android.util.Log. */
package com.raizlabs.android.dbflow.config;

import android.util.Log;

public class g {

    /** Level */
    public enum a_2 {
        E(Log.ERROR);

        final int priority;

        a_2(int priority) {
            this.priority = priority;
        }
    }

    public static void a(a_2 level, Throwable throwable) {
        Log.println(level.priority, "DBFlow", Log.getStackTraceString(throwable));
    }
}

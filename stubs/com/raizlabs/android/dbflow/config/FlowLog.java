/* Stand-in for DBFlow's FlowLog: logs to android.util.Log. */
package com.raizlabs.android.dbflow.config;

import android.util.Log;

public class FlowLog {

    public enum Level {
        E(Log.ERROR);

        final int priority;

        Level(int priority) {
            this.priority = priority;
        }
    }

    public static void log(Level level, Throwable throwable) {
        Log.println(level.priority, "DBFlow", Log.getStackTraceString(throwable));
    }
}

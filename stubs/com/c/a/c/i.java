/* Stand-in for CrashlyticsCore (com.crashlytics.android.core.CrashlyticsCore, obfuscated com.c.a.c.i):
   keeps whether it is disabled. */
package com.c.a.c;

public final class i {
    private final boolean disabled;

    private i(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isDisabled() {
        return disabled;
    }

    @Override
    public String toString() {
        return "CrashlyticsCore(disabled=" + disabled + ")";
    }

    /** Builder. */
    public static class a_2 {
        private boolean disabled;

        /** disabled(boolean). */
        public a_2 a(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        /** build(). */
        public i a() {
            return new i(disabled);
        }
    }
}

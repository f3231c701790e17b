/* Stand-in for Crashlytics (com.crashlytics.android.Crashlytics, obfuscated com.c.a.a_2): a Fabric kit that
   keeps its core; nothing is reported anywhere. */
package com.c.a;

import a.a.a.a.Kit;
import com.c.a.c.i;

public final class a_2 extends Kit {
    private final i core;

    private a_2(i core) {
        this.core = core;
    }

    public i getCore() {
        return core;
    }

    @Override
    public String toString() {
        return "Crashlytics(" + core + ")";
    }

    /** Builder. */
    public static class a_3 {
        private i core = new i.a_2().a();

        /** core(CrashlyticsCore). */
        public a_3 a(i core) {
            this.core = core;
            return this;
        }

        /** build(). */
        public a_2 a() {
            return new a_2(core);
        }
    }
}

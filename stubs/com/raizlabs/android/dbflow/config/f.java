/* Stand-in for DBFlow's FlowConfig (obfuscated name f) and its Builder (a_2). */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

public class f {

    final Context context;
    final boolean openDatabasesOnInit;

    f(a_2 builder) {
        context = builder.context;
        openDatabasesOnInit = builder.openDatabasesOnInit;
    }

    public static class a_2 {

        final Context context;
        boolean openDatabasesOnInit;

        public a_2(Context context) {
            this.context = context;
        }

        /** openDatabasesOnInit(boolean) */
        public a_2 a(boolean open) {
            openDatabasesOnInit = open;
            return this;
        }

        /** build() */
        public f a() {
            return new f(this);
        }
    }
}

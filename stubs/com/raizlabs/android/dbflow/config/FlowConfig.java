/* Stand-in for DBFlow's FlowConfig and its Builder (Builder). */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

public class FlowConfig {

    final Context context;
    final boolean openDatabasesOnInit;

    FlowConfig(Builder builder) {
        context = builder.context;
        openDatabasesOnInit = builder.openDatabasesOnInit;
    }

    public static class Builder {

        final Context context;
        boolean openDatabasesOnInit;

        public Builder(Context context) {
            // Keeps the context as given; DBFlow keeps its application context.
            this.context = context;
        }

        public Builder openDatabasesOnInit(boolean open) {
            openDatabasesOnInit = open;
            return this;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}

/*
 * Registers the single SearchPlaceholder database definition and passes itself, so the
 * definition's model adapters are bound to this holder.
 */
package com.raizlabs.android.dbflow.config;

import com.peldavel.search.SearchPlaceholderDatabase;

/**
 * Generated-style holder of the app's databases; FlowManager loads it by this name on init.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

    public GeneratedDatabaseHolder() {
        putDatabase(new SearchPlaceholderDatabase(this));
    }
}

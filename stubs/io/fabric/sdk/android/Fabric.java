/* Stand-in for Fabric (io.fabric.sdk.android.Fabric): nothing is reported anywhere;
   with() logs the kits and keeps them in KITS, the record of what this stand-in was given (for tests). */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Fabric {
    /** Kits this stand-in was started with. */
    public static final List<Kit> KITS = Collections.synchronizedList(new ArrayList<>());
    private static Fabric instance;

    private Fabric() {
    }

    /**
     * The context is never read and no kit is started, unlike the library.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (instance == null) {
            instance = new Fabric();
            KITS.addAll(Arrays.asList(kits));
            Log.i("Fabric", "initialized with " + KITS);
        }
        return instance;
    }
}

/* Stand-in for Fabric (io.fabric.sdk.android.Fabric, obfuscated a.a.a.a.c_2): nothing is reported anywhere;
   with() logs the kits and keeps them in KITS, the record of what this stand-in was given (for tests). */
package a.a.a.a;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class c_2 {
    /** Kits this stand-in was started with. */
    public static final List<Kit> KITS = Collections.synchronizedList(new ArrayList<>());
    private static c_2 instance;

    private c_2() {
    }

    /** with(Context, Kit...). */
    public static synchronized c_2 a(Context context, Kit... kits) {
        if (instance == null) {
            instance = new c_2();
            KITS.addAll(Arrays.asList(kits));
            Log.i("Fabric", "initialized with " + KITS);
        }
        return instance;
    }
}

/* Stand-in for com.google.android.gms.location.LocationListener (obfuscated name f). */
package com.google.android.gms.location;

import android.location.Location;

public interface f {
    /** onLocationChanged(Location). */
    void a(Location location);
}

/* Stand-in for the sunrise/sunset calculator's Location (obfuscated name a_2): wraps
   com.luckycatlabs.sunrisesunset.dto.Location. */
package com.d.a.b;

import com.luckycatlabs.sunrisesunset.dto.Location;

public class a_2 {
    public final Location location;

    public a_2(double latitude, double longitude) {
        location = new Location(latitude, longitude);
    }
}

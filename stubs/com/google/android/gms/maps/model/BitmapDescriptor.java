/* Stand-in for com.google.android.gms.maps.model.BitmapDescriptor: names the drawable a marker shows. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}

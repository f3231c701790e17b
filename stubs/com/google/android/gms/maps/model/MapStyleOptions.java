/* Stand-in for com.google.android.gms.maps.model.MapStyleOptions: keeps the style JSON
   read from a raw resource. */
package com.google.android.gms.maps.model;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class MapStyleOptions {
    private final String json;

    private MapStyleOptions(String json) {
        this.json = json;
    }

    public static MapStyleOptions loadRawResourceStyle(Context context, int resId) {
        try (InputStream in = context.getResources().openRawResource(resId)) {
            return new MapStyleOptions(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Read failures give IllegalArgumentException here; Google Maps throws
            // Resources.NotFoundException.
            throw new IllegalArgumentException("cannot read map style " + resId, e);
        }
    }

    public String getJson() {
        return json;
    }
}

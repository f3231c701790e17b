/* Stand-in for Google Analytics' HitBuilders (obfuscated com.google.android.gms.a.f). */
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public final class f {

    /** EventBuilder: builds an event hit map (&t=event, &ec=category, plus the given values). */
    public static class a_2 {
        private final Map<String, String> hit = new HashMap<>();

        public a_2() {
            hit.put("&t", "event");
        }

        /** setCategory(String). */
        public a_2 a(String category) {
            hit.put("&ec", category);
            return this;
        }

        /** setAll(Map). */
        public a_2 a(Map<String, String> params) {
            if (params != null) {
                hit.putAll(params);
            }
            return this;
        }

        /** build(). */
        public Map<String, String> a() {
            return new HashMap<>(hit);
        }
    }
}

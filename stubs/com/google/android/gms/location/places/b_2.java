/* Stand-in for com.google.android.gms.location.places.AutocompletePrediction (obfuscated name b_2). */
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public interface b_2 {
    /** getFullText(CharacterStyle). */
    CharSequence a(CharacterStyle matchStyle);

    /** getPlaceId(). */
    String a();
}

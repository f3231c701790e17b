/* Stand-in for MPAndroidChart's IAxisValueFormatter (obfuscated name d_2): turns an axis value into its label. */
package com.github.mikephil.charting.e;

import com.github.mikephil.charting.c.a_2;

public interface d_2 {

    /** getFormattedValue(value, axis) */
    String a(float value, a_2 axis);
}

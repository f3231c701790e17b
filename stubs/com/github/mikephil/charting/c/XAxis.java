/* Stand-in for MPAndroidChart's XAxis: the obfuscated setters of the axis settings kept by AxisBase (a_2). */
package com.github.mikephil.charting.c;

import com.github.mikephil.charting.e.d_2;

public class XAxis extends a_2 {

    /** setAxisMinimum */
    public void b(float min) {
        axisMinimum = min;
    }

    /** setAxisMaximum */
    public void c(float max) {
        axisMaximum = max;
    }

    /** setGranularity: the smallest step between two labels. */
    public void a(float granularity) {
        this.granularity = granularity;
    }

    /** setValueFormatter */
    public void a(d_2 formatter) {
        valueFormatter = formatter;
    }
}

/* Stand-in for MPAndroidChart's AxisBase (obfuscated name a_2): keeps the axis range, granularity and
   value formatter that XAxis's setters give it. */
package com.github.mikephil.charting.c;

import com.github.mikephil.charting.e.d_2;

public abstract class a_2 {

    protected float axisMinimum = Float.NaN;
    protected float axisMaximum = Float.NaN;
    protected float granularity = 1f;
    protected d_2 valueFormatter;

    /** NaN until set: the chart then takes the range from its entries. */
    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public float getGranularity() {
        return granularity;
    }

    /** Null until set: the chart then prints the plain value. */
    public d_2 getValueFormatter() {
        return valueFormatter;
    }

    /** The label for an axis value, through the formatter when one is set. */
    public String getFormattedLabel(float value) {
        return valueFormatter != null ? valueFormatter.a(value, this) : String.valueOf(value);
    }
}

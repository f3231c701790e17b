/* Stand-in for MPAndroidChart's AxisBase: keeps the axis range, granularity and
   value formatter that XAxis's setters give it. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase {

    protected float axisMinimum = Float.NaN;
    protected float axisMaximum = Float.NaN;
    protected float granularity = 1f;
    protected IAxisValueFormatter valueFormatter;

    /** NaN until set: the chart then takes the range from its entries. */
    public float getAxisMinimum() {
        // Gives NaN when never set, where MPAndroidChart returns the range computed from the data.
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public float getGranularity() {
        return granularity;
    }

    /** Null until set: the chart then prints the plain value. */
    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /** The label for an axis value, through the formatter when one is set. */
    public String getFormattedLabel(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value, this) : String.valueOf(value);
    }
}

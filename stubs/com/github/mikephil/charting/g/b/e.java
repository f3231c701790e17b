/* Stand-in for MPAndroidChart's ILineDataSet (obfuscated name e): what LineChart reads to draw a data set. */
package com.github.mikephil.charting.g.b;

import com.github.mikephil.charting.d.i;

import java.util.List;

public interface e {

    String getLabel();

    List<i> getEntries();

    int getColor();

    int getCircleColor();

    float getLineWidth();

    float getCircleRadius();

    boolean isDrawValuesEnabled();
}

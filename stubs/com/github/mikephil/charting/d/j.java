/* Stand-in for MPAndroidChart's LineData (obfuscated name j): the data sets a LineChart draws. */
package com.github.mikephil.charting.d;

import com.github.mikephil.charting.g.b.e;

import java.util.ArrayList;
import java.util.List;

public class j {

    private final List<e> dataSets;

    public j(List<e> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
    }

    public List<e> getDataSets() {
        return dataSets;
    }
}

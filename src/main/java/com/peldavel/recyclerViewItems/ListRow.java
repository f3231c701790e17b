/*
 * Holds one list row: its RowType, the span count given to the list and its forecast, which is
 * null except for day separators and items.
 */
package com.peldavel.recyclerViewItems;

import com.peldavel.forecast2.Forecast;

public class ListRow {

    public ListRow(RowType type, int spanCount, Forecast forecast) {
        this.type = type;
        this.spanCount = spanCount;
        this.forecast = forecast;
    }

    public RowType getType() {
        return type;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public Forecast getForecast() {
        return forecast;
    }

    private RowType type;
    private int spanCount;
    private Forecast forecast;
}

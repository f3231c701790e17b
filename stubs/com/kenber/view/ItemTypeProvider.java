/* Stand-in for the kenber ItemTypeProvider: what an adapter of DoubleStickyHeaderListView tells it per row. */
package com.kenber.view;

public interface ItemTypeProvider {

    /** The span count of the row at this position. */
    int getSpanCount(int position);
}

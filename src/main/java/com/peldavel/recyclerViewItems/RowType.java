/*
 * Row kinds of the forecast list; ordinals serve as adapter view types.
 */
package com.peldavel.recyclerViewItems;

public enum RowType {
    TYPE_ROW_MAP,
    TYPE_ROW_UNITS,
    TYPE_ROW_SEPARATOR,
    TYPE_ROW_DAY_SEPARATOR,
    TYPE_ROW_ITEM,
    TYPE_ROW_HEADER
}

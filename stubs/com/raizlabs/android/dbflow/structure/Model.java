/* Stand-in for DBFlow's Model: a row object that a ModelAdapter reads and writes. */
package com.raizlabs.android.dbflow.structure;

public interface Model {
}

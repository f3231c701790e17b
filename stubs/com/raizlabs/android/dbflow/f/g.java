/* Stand-in for DBFlow's Model (obfuscated name g): a row object that a ModelAdapter reads and writes. */
package com.raizlabs.android.dbflow.f;

public interface g {
}

/* Stand-in for DBFlow's BaseContentProvider (obfuscated name a_2): only its PropertyConverter
   type (a_3) is used, instantiated with an empty body, so it has no abstract method here. */
package com.raizlabs.android.dbflow.d;

public abstract class a_2 {

    public interface a_3 {
    }
}

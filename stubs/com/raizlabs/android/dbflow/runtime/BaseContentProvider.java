/* Stand-in for DBFlow's BaseContentProvider: only its PropertyConverter
   type (PropertyConverter) is used, instantiated with an empty body, so it has no abstract method here. */
package com.raizlabs.android.dbflow.runtime;

public abstract class BaseContentProvider {

    public interface PropertyConverter {
    }
}

/* Stand-in for DBFlow's BaseModel (obfuscated name a_2): save and delete through the model
   adapter registered for the subclass. */
package com.raizlabs.android.dbflow.f;

import com.raizlabs.android.dbflow.config.FlowManager;

public abstract class a_2 implements g {

    /** save(): updates the row with this primary key, or inserts one. */
    public void a() {
        FlowManager.getModelAdapter(getClass()).save(this);
    }

    /** delete() */
    public void b() {
        FlowManager.getModelAdapter(getClass()).delete(this);
    }
}

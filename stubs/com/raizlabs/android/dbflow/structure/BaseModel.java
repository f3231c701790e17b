/* Stand-in for DBFlow's BaseModel: save and delete through the model
   adapter registered for the subclass. */
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public abstract class BaseModel implements Model {

    /** Updates the row with this primary key, or inserts one. */
    public void save() {
        FlowManager.getModelAdapter(getClass()).save(this);
    }

    public void delete() {
        FlowManager.getModelAdapter(getClass()).delete(this);
    }
}

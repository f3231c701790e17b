/* Stand-in for MPAndroidChart's chart Description: only its enabled flag (a(boolean) = setEnabled). */
package com.github.mikephil.charting.c;

public class Description {

    private boolean enabled = true;

    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

/* Stand-in for the support FragmentManager (obfuscated name n): wraps android.app.FragmentManager. */
package android.support.v4.app;

import android.app.FragmentManager;

public class n {

    final FragmentManager manager;

    public n(FragmentManager manager) {
        this.manager = manager;
    }

    /** findFragmentByTag. */
    public i a(String tag) {
        return (i) manager.findFragmentByTag(tag);
    }

    /** findFragmentById. */
    public i a(int id) {
        return (i) manager.findFragmentById(id);
    }

    /** popBackStack. */
    public void b() {
        manager.popBackStack();
    }
}

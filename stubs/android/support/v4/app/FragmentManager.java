/* Stand-in for the support FragmentManager: wraps android.app.FragmentManager. */
package android.support.v4.app;

public class FragmentManager {

    /**
     * Calls go to this platform manager; the support FragmentManager is abstract.
     */
    final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public Fragment findFragmentByTag(String tag) {
        return (Fragment) manager.findFragmentByTag(tag);
    }

    public Fragment findFragmentById(int id) {
        return (Fragment) manager.findFragmentById(id);
    }

    public void popBackStack() {
        manager.popBackStack();
    }
}

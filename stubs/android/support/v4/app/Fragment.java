/* Stand-in for the support-library Fragment: a thin layer over android.app.Fragment, so the platform
   LayoutInflater and FragmentTransactions handle it. The platform's getActivity and
   getChildFragmentManager are final, so the support-typed ones are requireActivity() and o(). */
package android.support.v4.app;

public class Fragment extends android.app.Fragment {

    /** The support FragmentActivity this fragment is attached to. */
    public FragmentActivity requireActivity() {
        // Gives null when detached in this stub; the library throws IllegalStateException.
        return (FragmentActivity) getActivity();
    }

    /** getChildFragmentManager, as the support FragmentManager. */
    public FragmentManager o() {
        return new FragmentManager(getChildFragmentManager());
    }
}

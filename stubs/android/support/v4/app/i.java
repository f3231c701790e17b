/* Stand-in for the support-library Fragment (obfuscated name i): a thin layer over android.app.Fragment,
   so the platform LayoutInflater and FragmentTransactions handle it. onCreateView hands on to a(...),
   getView to u(). */
package android.support.v4.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class i extends android.app.Fragment {

    /** onCreateView. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** getView. */
    public View u() {
        return super.getView();
    }

    @Override
    public View getView() {
        return u();
    }

    /** getActivity, typed as the support FragmentActivity. */
    public FragmentActivity l() {
        return (FragmentActivity) getActivity();
    }

    /** getChildFragmentManager. */
    public n o() {
        return new n(getChildFragmentManager());
    }

    /** getString. */
    public String a(int resId) {
        return getString(resId);
    }
}

/* Stand-in for the support FragmentPagerAdapter (obfuscated name r): shows page a(position) in the
   ViewPager by replacing the fragment in the pager's container through the given FragmentManager. */
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

public abstract class r extends PagerAdapter {

    private final n fragmentManager;

    public r(n fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** getItem. */
    public abstract i a(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        i fragment = a(position);
        fragmentManager.manager.beginTransaction()
                .replace(container.getId(), fragment)
                .commitAllowingStateLoss();
        return fragment;
    }
}

/* Stand-in for the support FragmentPagerAdapter: shows page getItem(position) in the
   ViewPager by replacing the fragment in the pager's container through the given FragmentManager. */
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Always calls getItem and replaces the fragment; the library reuses attached fragments by
        // tag.
        Fragment fragment = getItem(position);
        fragmentManager.manager.beginTransaction()
                .replace(container.getId(), fragment)
                .commitAllowingStateLoss();
        return fragment;
    }
}

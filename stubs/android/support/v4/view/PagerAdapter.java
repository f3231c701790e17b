/* Stand-in for android.support.v4.view.PagerAdapter: b() is getCount; instantiateItem shows a page
   in the ViewPager. */
package android.support.v4.view;

import android.view.ViewGroup;

public abstract class PagerAdapter {

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);
}

/* Stand-in for android.support.v4.view.ViewPager: a FrameLayout that shows the current page only
   (no scrolling); switching pages tells the page-change listeners (onPageSelected = f.a(int)). */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    /** OnPageChangeListener. */
    public interface f {
        /** onPageSelected. */
        void a(int position);

        /** onPageScrollStateChanged. */
        void b(int state);

        /** onPageScrolled. */
        void a(int position, float positionOffset, int positionOffsetPixels);
    }

    private final List<f> listeners = new ArrayList<>();
    private PagerAdapter adapter;
    private int currentItem;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getId() == NO_ID) {
            setId(generateViewId());
        }
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        if (adapter != null && adapter.b() > 0) {
            adapter.instantiateItem(this, 0);
        }
    }

    public void setCurrentItem(int item) {
        a(item, true);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** addOnPageChangeListener. */
    public void a(f listener) {
        listeners.add(listener);
    }

    /** setCurrentItem(item, smoothScroll). */
    public void a(int item, boolean smoothScroll) {
        if (adapter == null || adapter.b() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.b() - 1));
        if (item == currentItem) {
            return;
        }
        currentItem = item;
        adapter.instantiateItem(this, item);
        for (f listener : new ArrayList<>(listeners)) {
            listener.a(item);
        }
    }
}

/* Stand-in for FlexibleAdapter's IFlexible: what the adapter asks of an item (layout, view holder,
   binding, swipeability). */
package eu.davidea.flexibleadapter.b;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

public interface IFlexible {

    boolean isSwipeable();

    /** getLayoutRes. */
    int c();

    /** createViewHolder. */
    RecyclerView.x b(eu.davidea.flexibleadapter.b_2 adapter, LayoutInflater inflater, ViewGroup parent);

    /** bindViewHolder. */
    void a(eu.davidea.flexibleadapter.b_2 adapter, RecyclerView.x holder, int position, List payloads);
}

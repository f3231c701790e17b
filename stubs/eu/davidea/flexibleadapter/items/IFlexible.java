/* Stand-in for FlexibleAdapter's IFlexible: what the adapter asks of an item (layout, view holder,
   binding, swipeability). */
package eu.davidea.flexibleadapter.items;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

/**
 * Declares only these four methods; the library interface asks more of an item, such as enabled,
 * hidden and span size.
 */
public interface IFlexible {

    boolean isSwipeable();

    int getLayoutRes();

    RecyclerView.ViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent);

    void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads);
}

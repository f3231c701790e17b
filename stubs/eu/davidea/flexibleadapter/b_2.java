/* Stand-in for FlexibleAdapter (eu.davidea.flexibleadapter.b_2): a RecyclerView adapter over a list
   of items, each creating and binding its own view holder. Reports item clicks and swipes to the
   listeners found in the object given to the constructor; removed items are kept, with their
   positions, until restored (undo) or the bin is emptied. */
package eu.davidea.flexibleadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import eu.davidea.flexibleadapter.a.ItemTouchHelperCallback;
import eu.davidea.flexibleadapter.b.IFlexible;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class b_2<T extends IFlexible> extends RecyclerView.Adapter<RecyclerView.x> {

    /** OnItemClickListener. */
    public interface i {
        /** onItemClick. */
        boolean a(int position);
    }

    /** OnItemSwipeListener. */
    public interface l {
        /** onItemSwipe. */
        void a(int position, int direction);

        /** onActionStateChanged. */
        void a(RecyclerView.x viewHolder, int actionState);
    }

    private final List<T> items;
    private final List<T> deletedItems = new ArrayList<>();
    private final List<Integer> deletedPositions = new ArrayList<>();
    private final Map<Integer, T> itemsByViewType = new HashMap<>();
    private final ItemTouchHelperCallback touchCallback = new ItemTouchHelperCallback();
    private final i clickListener;
    private final l swipeListener;
    private boolean swipeEnabled;
    private boolean longPressDragEnabled;
    private boolean handleDragEnabled;

    public b_2(List<T> items, Object listeners) {
        this.items = new ArrayList<>(items);
        clickListener = listeners instanceof i ? (i) listeners : null;
        swipeListener = listeners instanceof l ? (l) listeners : null;
    }

    /** setSwipeEnabled. */
    public b_2<T> e(boolean enabled) {
        swipeEnabled = enabled;
        return this;
    }

    /** setLongPressDragEnabled. */
    public b_2<T> c(boolean enabled) {
        longPressDragEnabled = enabled;
        return this;
    }

    /** setHandleDragEnabled. */
    public b_2<T> d(boolean enabled) {
        handleDragEnabled = enabled;
        return this;
    }

    /** getItemTouchHelperCallback. */
    public ItemTouchHelperCallback v() {
        return touchCallback;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** getItemCount. */
    public int a() {
        return getItemCount();
    }

    /** getItem. */
    public T i(int position) {
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        T item = items.get(position);
        itemsByViewType.put(item.c(), item);
        return item.c();
    }

    @Override
    public RecyclerView.x onCreateViewHolder(ViewGroup parent, int viewType) {
        return itemsByViewType.get(viewType).b(this, LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.x holder, int position) {
        items.get(position).a(this, holder, position, Collections.emptyList());
    }

    public boolean onItemClick(int position) {
        return clickListener != null && position >= 0 && clickListener.a(position);
    }

    public boolean isItemSwipeable(int position, int direction) {
        return swipeEnabled && position >= 0 && position < items.size() && items.get(position).isSwipeable()
                && (touchCallback.getSwipeFlags() & direction) != 0;
    }

    /** A finished swipe of the row at position (direction 4 = LEFT, 8 = RIGHT). */
    public void onItemSwiped(int position, int direction) {
        if (swipeListener != null && isItemSwipeable(position, direction)) {
            swipeListener.a(position, direction);
        }
    }

    public void onActionStateChanged(RecyclerView.x holder, int actionState) {
        if (swipeListener != null) {
            swipeListener.a(holder, actionState);
        }
    }

    /** Removes the items at the given positions, keeping them for restore. */
    public void removeItems(List<Integer> positions) {
        List<Integer> sorted = new ArrayList<>(positions);
        sorted.sort(Collections.reverseOrder());
        for (int position : sorted) {
            deletedPositions.add(0, position);
            deletedItems.add(0, items.remove(position));
            notifyItemRemoved(position);
        }
    }

    /** getDeletedItems. */
    public List<T> r() {
        return new ArrayList<>(deletedItems);
    }

    /** restoreDeletedItems: puts the removed items back at their positions. */
    public void o() {
        for (int k = 0; k < deletedItems.size(); k++) {
            int position = Math.min(deletedPositions.get(k), items.size());
            items.add(position, deletedItems.get(k));
            notifyItemInserted(position);
        }
        emptyBin();
    }

    public void emptyBin() {
        deletedItems.clear();
        deletedPositions.clear();
    }
}

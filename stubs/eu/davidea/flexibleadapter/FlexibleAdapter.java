/* Stand-in for FlexibleAdapter: a RecyclerView adapter over a list
   of items, each creating and binding its own view holder. Reports item clicks and swipes to the
   listeners found in the object given to the constructor; removed items are kept, with their
   positions, until restored (undo) or the bin is emptied. */
package eu.davidea.flexibleadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import eu.davidea.flexibleadapter.helpers.ItemTouchHelperCallback;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Swipes reach this adapter only from FlexibleViewHolder's touch listener through onItemSwiped,
 * and the ItemTouchHelperCallback only holds the allowed directions; the library instead attaches
 * that callback to an ItemTouchHelper on the RecyclerView.
 */
public class FlexibleAdapter<T extends IFlexible> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        boolean onItemClick(int position);
    }

    public interface OnItemSwipeListener {
        void onItemSwipe(int position, int direction);

        void onActionStateChanged(RecyclerView.ViewHolder viewHolder, int actionState);
    }

    private final List<T> items;
    private final List<T> deletedItems = new ArrayList<>();
    private final List<Integer> deletedPositions = new ArrayList<>();
    private final Map<Integer, T> itemsByViewType = new HashMap<>();
    private final ItemTouchHelperCallback touchCallback = new ItemTouchHelperCallback();
    private final OnItemClickListener clickListener;
    private final OnItemSwipeListener swipeListener;
    private boolean swipeEnabled;
    /**
     * Both drag flags are stored but never read, so rows are never dragged here, while in the
     * library they turn on dragging by long press or by a handle.
     */
    private boolean longPressDragEnabled;
    private boolean handleDragEnabled;

    public FlexibleAdapter(List<T> items, Object listeners) {
        this.items = new ArrayList<>(items);
        clickListener = listeners instanceof OnItemClickListener ? (OnItemClickListener) listeners : null;
        swipeListener = listeners instanceof OnItemSwipeListener ? (OnItemSwipeListener) listeners : null;
    }

    public FlexibleAdapter<T> setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        return this;
    }

    public FlexibleAdapter<T> setLongPressDragEnabled(boolean enabled) {
        longPressDragEnabled = enabled;
        return this;
    }

    public FlexibleAdapter<T> setHandleDragEnabled(boolean enabled) {
        handleDragEnabled = enabled;
        return this;
    }

    public ItemTouchHelperCallback getItemTouchHelperCallback() {
        return touchCallback;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        T item = items.get(position);
        itemsByViewType.put(item.getLayoutRes(), item);
        return item.getLayoutRes();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return itemsByViewType.get(viewType).createViewHolder(this, LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Payloads are always an empty list here, so every bind is a full bind; the library passes
        // on the payloads given to notifyItemChanged.
        items.get(position).bindViewHolder(this, holder, position, Collections.emptyList());
    }

    public boolean onItemClick(int position) {
        return clickListener != null && position >= 0 && clickListener.onItemClick(position);
    }

    public boolean isItemSwipeable(int position, int direction) {
        return swipeEnabled && position >= 0 && position < items.size() && items.get(position).isSwipeable()
                && (touchCallback.getSwipeFlags() & direction) != 0;
    }

    /** A finished swipe of the row at position (direction 4 = LEFT, 8 = RIGHT). */
    public void onItemSwiped(int position, int direction) {
        if (swipeListener != null && isItemSwipeable(position, direction)) {
            swipeListener.onItemSwipe(position, direction);
        }
    }

    public void onActionStateChanged(RecyclerView.ViewHolder holder, int actionState) {
        if (swipeListener != null) {
            swipeListener.onActionStateChanged(holder, actionState);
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

    public List<T> getDeletedItems() {
        return new ArrayList<>(deletedItems);
    }

    /** Puts the removed items back at their positions. */
    public void restoreDeletedItems() {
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

/* Stand-in for android.support.v7.widget.RecyclerView: a ScrollView holding one vertical
   LinearLayout with one row per adapter item (no recycling). Rows are rebuilt on setAdapter and
   notifyDataSetChanged; notifyItemInserted/Removed/Changed add, drop or rebind one row. */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {

    private final LinearLayout rows;
    private final List<ViewHolder> holders = new ArrayList<>();
    private Adapter adapter;
    private LayoutManager layoutManager;
    private ItemAnimator itemAnimator;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.owner = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.owner = this;
        }
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /**
     * Kept but never read, so rows always stack vertically, whereas the support RecyclerView lays
     * out nothing until a layout manager is set.
     */
    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setItemAnimator(ItemAnimator itemAnimator) {
        this.itemAnimator = itemAnimator;
    }

    /**
     * Gives a holder for any item, since every row is built; the support class gives null for rows
     * that are not laid out.
     */
    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return position >= 0 && position < holders.size() ? holders.get(position) : null;
    }

    private void rebuild() {
        for (ViewHolder holder : holders) {
            holder.owner = null;
        }
        holders.clear();
        rows.removeAllViews();
        // Creates and binds a row for every item at once, unlike the support class, which binds
        // only the rows on screen and reuses them.
        for (int position = 0; adapter != null && position < adapter.getItemCount(); position++) {
            insertRow(position);
        }
    }

    @SuppressWarnings("unchecked")
    private void insertRow(int position) {
        ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
        holder.owner = this;
        holders.add(position, holder);
        rows.addView(holder.itemView, position);
        adapter.onBindViewHolder(holder, position);
    }

    private void removeRow(int position) {
        holders.remove(position).owner = null;
        rows.removeViewAt(position);
    }

    @SuppressWarnings("unchecked")
    private void bindRow(int position) {
        adapter.onBindViewHolder(holders.get(position), position);
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        private RecyclerView owner;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (owner != null) {
                owner.rebuild();
            }
        }

        public final void notifyItemInserted(int position) {
            if (owner != null) {
                owner.insertRow(position);
            }
        }

        public final void notifyItemRemoved(int position) {
            if (owner != null) {
                owner.removeRow(position);
            }
        }

        public final void notifyItemChanged(int position) {
            if (owner != null) {
                owner.bindRow(position);
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        private RecyclerView owner;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** The row's position in its RecyclerView, or -1 when it shows no row. */
        public final int getAdapterPosition() {
            return owner == null ? -1 : owner.holders.indexOf(this);
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ItemAnimator {
    }
}

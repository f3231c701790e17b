/* Stand-in for FlexibleViewHolder: a click on the row reports onItemClick to its
   adapter; dragging the row more than a third of its width to the left (the front view getFrontView() follows
   the finger, the rear view getRearRightView() shows) reports onItemSwiped(position, LEFT). */
package eu.davidea.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.ItemTouchHelperCallback;

/**
 * Swipes are detected by a touch listener on the row rather than by the adapter's ItemTouchHelper
 * as in the library, so only LEFT swipes exist, the row snaps back instead of animating out, and
 * long clicks and drags are not handled.
 */
public abstract class FlexibleViewHolder extends RecyclerView.ViewHolder {

    private final FlexibleAdapter flexibleAdapter;
    private float downX;
    private boolean swiping;

    public FlexibleViewHolder(View view, FlexibleAdapter adapter) {
        super(view);
        flexibleAdapter = adapter;
        view.setOnClickListener(row -> flexibleAdapter.onItemClick(getAdapterPosition()));
        view.setOnTouchListener(this::onRowTouch);
    }

    public View getFrontView() {
        return itemView;
    }

    public View getRearRightView() {
        return null;
    }

    private boolean onRowTouch(View row, MotionEvent event) {
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dx < 0 && flexibleAdapter.isItemSwipeable(getAdapterPosition(), ItemTouchHelperCallback.LEFT)) {
                    if (!swiping) {
                        swiping = true;
                        flexibleAdapter.onActionStateChanged(this, 1);
                        if (getRearRightView() != null) {
                            getRearRightView().setVisibility(View.VISIBLE);
                        }
                    }
                    getFrontView().setTranslationX(dx);
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getFrontView().setTranslationX(0);
                if (swiping) {
                    swiping = false;
                    flexibleAdapter.onActionStateChanged(this, 0);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP && dx < -row.getWidth() / 3f) {
                    row.setPressed(false);
                    flexibleAdapter.onItemSwiped(getAdapterPosition(), ItemTouchHelperCallback.LEFT);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}

/* Stand-in for FlexibleViewHolder (eu.davidea.a.b_2): a click on the row reports onItemClick to its
   adapter; dragging the row more than a third of its width to the left (the front view y() follows
   the finger, the rear view z() shows) reports onItemSwiped(position, LEFT). */
package eu.davidea.a;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import eu.davidea.flexibleadapter.a.ItemTouchHelperCallback;

public abstract class b_2 extends RecyclerView.x {

    private final eu.davidea.flexibleadapter.b_2 flexibleAdapter;
    private float downX;
    private boolean swiping;

    public b_2(View view, eu.davidea.flexibleadapter.b_2 adapter) {
        super(view);
        flexibleAdapter = adapter;
        view.setOnClickListener(row -> flexibleAdapter.onItemClick(getAdapterPosition()));
        view.setOnTouchListener(this::onRowTouch);
    }

    /** getFrontView. */
    public View y() {
        return itemView;
    }

    /** getRearRightView. */
    public View z() {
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
                        if (z() != null) {
                            z().setVisibility(View.VISIBLE);
                        }
                    }
                    y().setTranslationX(dx);
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                y().setTranslationX(0);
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

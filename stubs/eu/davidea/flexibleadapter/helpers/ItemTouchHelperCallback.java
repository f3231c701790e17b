/* Stand-in for FlexibleAdapter's ItemTouchHelperCallback: keeps the swipe directions allowed
   (ItemTouchHelper flags: 4 = LEFT, 8 = RIGHT). */
package eu.davidea.flexibleadapter.helpers;

/**
 * A plain holder of the allowed directions here, not an ItemTouchHelper.Callback as in the
 * library.
 */
public class ItemTouchHelperCallback {

    public static final int LEFT = 4;
    public static final int RIGHT = 8;

    private int swipeFlags = LEFT | RIGHT;

    public void setSwipeFlags(int swipeFlags) {
        this.swipeFlags = swipeFlags;
    }

    public int getSwipeFlags() {
        return swipeFlags;
    }
}

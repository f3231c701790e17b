/* Stand-in for FlexibleAdapter's ItemTouchHelperCallback: keeps the swipe directions allowed
   (ItemTouchHelper flags: 4 = LEFT, 8 = RIGHT). */
package eu.davidea.flexibleadapter.a;

public class ItemTouchHelperCallback {

    public static final int LEFT = 4;
    public static final int RIGHT = 8;

    private int swipeFlags = LEFT | RIGHT;

    /** setSwipeFlags. */
    public void a(int swipeFlags) {
        this.swipeFlags = swipeFlags;
    }

    public int getSwipeFlags() {
        return swipeFlags;
    }
}

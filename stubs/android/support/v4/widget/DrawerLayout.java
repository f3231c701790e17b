/* Stand-in for android.support.v4.widget.DrawerLayout: a FrameLayout whose drawer children (those
   with a left/start or right/end layout_gravity) are hidden until opened; a touch outside an open
   drawer closes it. The lock mode is kept; locking closed closes the drawers. */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;

    private int lockMode = LOCK_MODE_UNLOCKED;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        closeDrawers();
    }

    private int side(int gravity) {
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    /** The side (Gravity.LEFT or RIGHT) of a drawer child, 0 for the content. */
    private int drawerSide(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        int childSide = gravity == LayoutParams.UNSPECIFIED_GRAVITY ? 0 : side(gravity);
        return childSide == Gravity.LEFT || childSide == Gravity.RIGHT ? childSide : 0;
    }

    private View drawer(int gravity) {
        for (int k = 0; k < getChildCount(); k++) {
            if (drawerSide(getChildAt(k)) != 0 && drawerSide(getChildAt(k)) == side(gravity)) {
                return getChildAt(k);
            }
        }
        return null;
    }

    public void setDrawerLockMode(int lockMode) {
        this.lockMode = lockMode;
        if (lockMode == LOCK_MODE_LOCKED_CLOSED) {
            closeDrawers();
        }
    }

    /**
     * The gravity argument is ignored here, while the library keeps a separate lock mode for each
     * edge.
     */
    public int getDrawerLockMode(int gravity) {
        return lockMode;
    }

    public void openDrawer(int gravity) {
        View drawer = drawer(gravity);
        // With no drawer on that side this stub does nothing, while the library throws
        // IllegalArgumentException.
        if (drawer != null) {
            drawer.setVisibility(VISIBLE);
            drawer.bringToFront();
        }
    }

    public void closeDrawer(int gravity) {
        View drawer = drawer(gravity);
        // No drawer on that side is ignored here; the library throws IllegalArgumentException.
        if (drawer != null) {
            drawer.setVisibility(GONE);
        }
    }

    public void closeDrawers() {
        for (int k = 0; k < getChildCount(); k++) {
            if (drawerSide(getChildAt(k)) != 0) {
                getChildAt(k).setVisibility(GONE);
            }
        }
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = drawer(gravity);
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            for (int k = 0; k < getChildCount(); k++) {
                View drawer = getChildAt(k);
                if (drawerSide(drawer) != 0 && drawer.getVisibility() == VISIBLE
                        && (event.getX() < drawer.getLeft() || event.getX() > drawer.getRight())) {
                    closeDrawers();
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }
}

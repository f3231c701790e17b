/* Stand-in for DefaultItemAnimator: rows change without animation. */
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}

/* Stand-in for DefaultItemAnimator (obfuscated name ah): rows change without animation. */
package android.support.v7.widget;

public class ah extends RecyclerView.ItemAnimator {
}

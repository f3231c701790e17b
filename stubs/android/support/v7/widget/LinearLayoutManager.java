/* Stand-in for android.support.v7.widget.LinearLayoutManager: the vertical list layout, which is
   the only one the RecyclerView stand-in has. */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    /**
     * The body is empty here; the support class sets a vertical orientation.
     */
    public LinearLayoutManager(Context context) {
    }
}

/* Stand-in for the kenber DoubleStickyHeaderListView: a plain ListView (no sticky headers); the app only uses
   the ListView API on it (setAdapter, item clicks, scroll listener, animations). */
package com.kenber.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DoubleStickyHeaderListView extends ListView {

    public DoubleStickyHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

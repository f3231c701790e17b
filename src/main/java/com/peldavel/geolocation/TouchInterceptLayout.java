/*
 * A FrameLayout that reports every touch event reaching it to one optional listener before
 * dispatching it normally to its children.
 */
package com.peldavel.geolocation;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchInterceptLayout extends FrameLayout {

    public interface TouchEventListener {
       void onTouch(MotionEvent motionEvent);
    }

    private TouchEventListener touchListener;

    public TouchInterceptLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (touchListener != null) {
            touchListener.onTouch(ev);
        }

        // The listener never consumes the event, so the child views still receive every gesture.
        return super.dispatchTouchEvent(ev);
    }

    public void setOnTouchListener(TouchEventListener listener) {
        this.touchListener = listener;
    }

}

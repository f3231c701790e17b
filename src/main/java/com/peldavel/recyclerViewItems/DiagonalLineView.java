/*
 * Layout container that, after drawing its children, paints a filled triangle over them in the
 * wezr_grey colour resource. The triangle's corners are top-left, bottom-left and bottom-right, so
 * its diagonal runs from top-left to bottom-right and it covers the lower-left half.
 */
package com.peldavel.recyclerViewItems;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.peldavel.R;

public class DiagonalLineView extends FrameLayout {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();

    public DiagonalLineView(Context context) {
        super(context);
    }

    public DiagonalLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiagonalLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Usable only from API 21, the first level with the four-argument FrameLayout constructor.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)

    public DiagonalLineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the triangle lies on top of them; the path is rebuilt from
        // the current width and height on each pass, so it follows resizes.
        super.dispatchDraw(canvas);
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(0, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.close();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.wezr_grey));
        canvas.drawPath(path, paint);

    }
}

/*
 * Same drawing as the grey diagonal view but filled white: once its children are drawn, a triangle
 * with corners at top-left, bottom-left and bottom-right covers the lower-left half of the view.
 */
package com.peldavel.recyclerViewItems;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DiagonalWhiteLineView extends FrameLayout {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();

    public DiagonalWhiteLineView(Context context) {
        super(context);
    }

    public DiagonalWhiteLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiagonalWhiteLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Requires API 21, where the four-argument FrameLayout constructor first exists.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)

    public DiagonalWhiteLineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super.dispatchDraw puts the triangle above the children; resetting the
        // reused path keeps earlier shapes from piling up.
        super.dispatchDraw(canvas);
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(0, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.close();
        paint.setColor(Color.WHITE);
        canvas.drawPath(path, paint);

    }
}

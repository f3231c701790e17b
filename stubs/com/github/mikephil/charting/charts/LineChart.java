/* Stand-in for MPAndroidChart's LineChart (real name kept): a plain view that keeps the line data, the
   description, the grid-background flag and the x axis settings it is given, and draws each data set as a
   polyline with its circles, plus the x labels that the axis formatter gives (from the axis maximum down, one
   every granularity step, at most about six). */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {

    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private boolean drawGridBackground = true;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    /**
     * Kept only: onDraw never draws the description, whereas MPAndroidChart draws its text when it
     * is enabled.
     */
    public Description getDescription() {
        return description;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public boolean isDrawGridBackgroundEnabled() {
        return drawGridBackground;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dp = getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * dp);
        float left = getPaddingLeft() + 16 * dp, right = getWidth() - getPaddingRight() - 16 * dp;
        float top = getPaddingTop() + 20 * dp, bottom = getHeight() - getPaddingBottom() - 20 * dp;
        if (data == null) {
            paint.setColor(Color.DKGRAY);
            canvas.drawText("No chart data available.", left, top, paint);
            return;
        }
        // value ranges: the x axis settings where given, the entries otherwise
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry entry : set.getEntries()) {
                minX = Math.min(minX, entry.getX());
                maxX = Math.max(maxX, entry.getX());
                minY = Math.min(minY, entry.getY());
                maxY = Math.max(maxY, entry.getY());
            }
        }
        if (!Float.isNaN(xAxis.getAxisMinimum())) minX = xAxis.getAxisMinimum();
        if (!Float.isNaN(xAxis.getAxisMaximum())) maxX = xAxis.getAxisMaximum();
        if (minX > maxX) {
            minX = 0;
            maxX = 0;
        }
        if (minY > maxY) {
            minY = 0;
            maxY = 0;
        }
        float padY = Math.max((maxY - minY) * 0.1f, 1f);
        minY -= padY;
        maxY += padY;
        float spanX = Math.max(maxX - minX, 1f);

        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(dp);
        // Only an x axis line at the bottom is drawn; MPAndroidChart puts the x axis on top by
        // default and adds left and right y axes with grid lines.
        canvas.drawLine(left, bottom, right, bottom, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        float granularity = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : 1f;
        float step = granularity * Math.max(1, (int) Math.ceil(spanX / granularity / 6));
        for (float x = maxX; x >= minX - step / 1000; x -= step) {
            canvas.drawText(xAxis.getFormattedLabel(x), left + (x - minX) / spanX * (right - left),
                    bottom + 14 * dp, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);

        for (ILineDataSet set : data.getDataSets()) {
            Path path = new Path();
            float[] xs = new float[set.getEntries().size()], ys = new float[xs.length];
            for (int n = 0; n < xs.length; n++) {
                Entry entry = set.getEntries().get(n);
                xs[n] = left + (entry.getX() - minX) / spanX * (right - left);
                ys[n] = bottom - (entry.getY() - minY) / (maxY - minY) * (bottom - top);
                if (n == 0) path.moveTo(xs[n], ys[n]);
                else path.lineTo(xs[n], ys[n]);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * dp);
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            for (int n = 0; n < xs.length; n++) {
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(xs[n], ys[n], set.getCircleRadius() * dp, paint);
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(set.getColor());
                    canvas.drawText(String.valueOf(set.getEntries().get(n).getY()), xs[n], ys[n] - 6 * dp, paint);
                }
            }
            // The data set's label is written at the top left, in place of MPAndroidChart's
            // legend.
            if (set.getLabel() != null) {
                paint.setColor(set.getColor());
                canvas.drawText(set.getLabel(), left, top - 6 * dp, paint);
            }
        }
    }
}

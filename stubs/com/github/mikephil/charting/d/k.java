/* Stand-in for MPAndroidChart's LineDataSet (obfuscated name k): entries, label and drawing settings.
   f(int) = setColor, b(int) = setCircleColor, a(boolean) = setDrawValues, c(float) = setLineWidth,
   b(float) = setCircleRadius. */
package com.github.mikephil.charting.d;

import android.graphics.Color;

import com.github.mikephil.charting.g.b.e;

import java.util.ArrayList;
import java.util.List;

public class k implements e {

    private final List<i> entries;
    private final String label;
    private int color = Color.rgb(64, 128, 255);
    private int circleColor = color;
    private boolean drawValues = true;
    private float lineWidth = 1f;
    private float circleRadius = 4f;

    public k(List<i> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<>();
        this.label = label;
    }

    public void f(int color) {
        this.color = color;
    }

    public void b(int circleColor) {
        this.circleColor = circleColor;
    }

    public void a(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public void c(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void b(float circleRadius) {
        this.circleRadius = circleRadius;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public List<i> getEntries() {
        return entries;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public int getCircleColor() {
        return circleColor;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    @Override
    public float getCircleRadius() {
        return circleRadius;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}

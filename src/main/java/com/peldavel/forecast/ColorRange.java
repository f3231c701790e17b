/*
 * Holds one band of a color scale: its numeric bounds, the RGB component arrays at the two ends,
 * and an inclusive test for whether a value falls in the band.
 */
package com.peldavel.forecast;

/**
 * A span of values on a color scale with the colors (RGB components) at its two ends.
 */
public class ColorRange {
    private final double start;
    private final double end;
    private final int[] startColor;
    private final int[] endColor;

    public ColorRange(double start, double end, int[] startColor, int[] endColor) {
        this.start = start;
        this.end = end;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public double getStart() {
        return start;
    }

    public double getEnd() {
        return end;
    }

    public int[] getStartColor() {
        return startColor;
    }

    public int[] getEndColor() {
        return endColor;
    }

    /**
     * Both bounds are inclusive, so a range from 10 to 20 contains 10 and 20; the float value is
     * widened to double before the comparison.
     */
    public boolean contains(float value) {
        return value >= start && value <= end;
    }
}

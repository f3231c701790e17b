/*
 * Maps a weather value to a color by linear blending across ordered ranges, with one range list
 * per constant. Each constructor scans its ranges for the lowest start and highest end and keeps
 * their colors. componentsAt clamps values outside that span to those end colors and otherwise
 * blends inside the containing range. colorAt packs the result into an opaque Android color int.
 */
package com.peldavel.forecast;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public enum ColorScale {
    WIND (windStops()),
    TEMPERATURE (temperatureStops()),
    CLOUD (cloudStops()),
    PRECIPITATION (precipitationStops());

    private List<ColorRange> stops = new ArrayList<>();
    private double minValue = Double.MAX_VALUE;
    /**
     * Double.MIN_VALUE is the smallest positive double, not the most negative; every scale here
     * has a positive highest end, so the first comparison still replaces it.
     */
    private double maxValue = Double.MIN_VALUE;
    private int[] minColor;
    private int[] maxColor;

    ColorScale(List<ColorRange> stops) {
        this.stops = stops;
        for (ColorRange range : this.stops) {
            // For TEMPERATURE this gives minValue -15 with BLUE_SUBZERO and maxValue 40 with
            // DARK_CRIMSON.
            if (this.minValue > range.getStart()) {
                this.minValue = range.getStart();
                this.minColor = range.getStartColor();
            }
            if (this.maxValue < range.getEnd()) {
                this.maxValue = range.getEnd();
                this.maxColor = range.getEndColor();
            }
        }
    }

    private static List<ColorRange> windStops() {
        List<ColorRange> stops = new ArrayList<>();
        stops.add(new ColorRange(0.0, 10.0, ColorPalette.BLUE_LOW, ColorPalette.MINT));
        stops.add(new ColorRange(10.0, 20.0, ColorPalette.MINT, ColorPalette.CREAM_YELLOW));
        stops.add(new ColorRange(20.0, 30.0, ColorPalette.CREAM_YELLOW, ColorPalette.SALMON_PINK));
        stops.add(new ColorRange(30.0, 40.0, ColorPalette.SALMON_PINK, ColorPalette.CRIMSON));
        stops.add(new ColorRange(40.0, 50.0, ColorPalette.CRIMSON, ColorPalette.DEEP_MAROON));
        return stops;
    }

    private static List<ColorRange> temperatureStops() {
        List<ColorRange> stops = new ArrayList<>();
        stops.add(new ColorRange(-15.0, 0.0, ColorPalette.BLUE_SUBZERO, ColorPalette.WHITE_MID));
        stops.add(new ColorRange(0.0, 12.0, ColorPalette.WHITE_MID, ColorPalette.PALE_BLUE));
        stops.add(new ColorRange(12.0, 13.0, ColorPalette.PALE_BLUE, ColorPalette.PALE_GOLD));
        stops.add(new ColorRange(13.0, 14.0, ColorPalette.PALE_GOLD, ColorPalette.PEACH));
        stops.add(new ColorRange(14.0, 20.0, ColorPalette.PEACH, ColorPalette.ROSE_PINK));
        stops.add(new ColorRange(20.0, 30.0, ColorPalette.ROSE_PINK, ColorPalette.RED_ORANGE));
        stops.add(new ColorRange(30.0, 40.0, ColorPalette.RED_ORANGE, ColorPalette.DARK_CRIMSON));
        return stops;
    }

    private static List<ColorRange> cloudStops() {
        List<ColorRange> stops = new ArrayList<>();
        stops.add(new ColorRange(0.0, 6.0, ColorPalette.WHITE_CLEAR, ColorPalette.PALE_GREY));
        stops.add(new ColorRange(6.0, 80.0, ColorPalette.PALE_GREY, ColorPalette.SLATE_GREY));
        return stops;
    }

    private static List<ColorRange> precipitationStops() {
        List<ColorRange> stops = new ArrayList<>();
        stops.add(new ColorRange(0.0, 1.0, ColorPalette.ICE_GREY, ColorPalette.ICE_BLUE));
        stops.add(new ColorRange(1.0, 20.0, ColorPalette.ICE_BLUE, ColorPalette.CLEAR_BLUE));
        return stops;
    }

    public int colorAt(float value) {
        int[] components = componentsAt(value);
        // Color.rgb sets alpha to 255, so the color is always opaque.
        return Color.rgb(components[0], components[1], components[2]);
    }

    public int[] componentsAt(float value) {
        int[] result;
        // Values at or beyond either end get the end color unchanged, with no blending.
        if (value <= minValue) {
            result = minColor;
        } else if (value >= maxValue) {
            result = maxColor;
        } else {
            // Stays white only if no range reports containing the value.
            result = new int[] {255, 255, 255};
            // There is no break, so if two ranges both contain a value, the later range's blend is
            // the one kept.
            for (ColorRange range : stops) {
                if (range.contains(value)) {
                    int[] startColor = range.getStartColor();
                    int[] endColor = range.getEndColor();
                    // Linear interpolation between the range's start and end colors
                    double ratio = (value - range.getStart()) / (range.getEnd() - range.getStart());
                    for (int i = 0; i < 3; i++) {
                        int delta = endColor[i] - startColor[i];
                        // Wind at 15 falls in 10 to 20, so ratio is 0.5; red goes 167 to 250, 167
                        // + 83 × 0.5 = 208.5, and the cast truncates it to 208.
                        result[i] = (int) (startColor[i] + delta * ratio);
                    }
                }
            }
        }
        return result;
    }
}

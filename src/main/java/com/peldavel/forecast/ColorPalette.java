/*
 * Red, green and blue triples from 0 to 255 that ColorScale uses as range end colors. Index 0 is
 * red, 1 green and 2 blue, as colorAt passes them to Color.rgb in that order.
 */
package com.peldavel.forecast;

public class ColorPalette {
    public static int[] WHITE_LOW = {255, 255, 255};
    public static int[] BLUE_LOW = {128, 191, 242};
    public static int[] MINT = {167, 241, 212};
    public static int[] CREAM_YELLOW = {250, 236, 161};
    public static int[] SALMON_PINK = {254, 160, 160};
    public static int[] CRIMSON = {207, 42, 69};
    public static int[] DEEP_MAROON = {111, 22, 40};
    /**
     * Has the same components as BLUE_LOW and CLEAR_BLUE; the white, pale and pink entries also
     * repeat values, but each is a separate array.
     */
    public static int[] BLUE_SUBZERO = {128, 191, 242};
    public static int[] WHITE_MID = {255, 255, 255};
    public static int[] PALE_BLUE = {228, 240, 251};
    public static int[] PALE_GOLD = {253, 234, 163};
    public static int[] PEACH = {251, 218, 161};
    public static int[] ROSE_PINK = {254, 160, 160};
    public static int[] RED_ORANGE = {240, 74, 101};
    public static int[] DARK_CRIMSON = {145, 50, 69};
    public static int[] WHITE_CLEAR = {255, 255, 255};
    public static int[] PALE_GREY = {244, 246, 247};
    public static int[] SLATE_GREY = {118, 135, 149};
    public static int[] ICE_GREY = {244, 246, 247};
    public static int[] ICE_BLUE = {228, 240, 251};
    public static int[] CLEAR_BLUE = {128, 191, 242};

}

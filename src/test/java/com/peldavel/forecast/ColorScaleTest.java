/*
 * Checks ColorScale.componentsAt, which returns color components for a value. A value inside a
 * range mixes that range's end colors. A value beyond the scale takes the ColorPalette color at
 * the nearer end.
 */
package com.peldavel.forecast;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ColorScaleTest {

    @Test
    public void valuesInsideARangeMixItsEndColors() {
        assertArrayEquals(new int[] {208, 238, 186}, ColorScale.WIND.componentsAt(15));
        assertArrayEquals(new int[] {181, 190, 198}, ColorScale.CLOUD.componentsAt(43));
        // A temperature of 12 comes back as exactly PALE_BLUE.
        assertArrayEquals(ColorPalette.PALE_BLUE, ColorScale.TEMPERATURE.componentsAt(12));
    }

    @Test
    public void valuesOutsideTheScaleTakeTheColorOfItsEnds() {
        // A value below the scale takes its lowest color, and a value above takes its highest.
        assertArrayEquals(ColorPalette.BLUE_LOW, ColorScale.WIND.componentsAt(-3));
        assertArrayEquals(ColorPalette.DEEP_MAROON, ColorScale.WIND.componentsAt(55));
        assertArrayEquals(ColorPalette.BLUE_SUBZERO, ColorScale.TEMPERATURE.componentsAt(-20));
        assertArrayEquals(ColorPalette.CLEAR_BLUE, ColorScale.PRECIPITATION.componentsAt(20));
    }
}

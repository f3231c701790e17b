/*
 * Checks the natural ordering of Spot that Collections.sort uses. Favorites come first, then
 * history, then predictions. Within a type, a higher count comes first, and for equal counts the
 * newer timestamp does.
 */
package com.peldavel.search;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SpotTest {

    @Test
    public void spotsSortByTypeThenHigherCountThenNewerFirst() {
        Spot prediction = spot("prediction", SpotType.GOOGLE_PREDICTION, 9, 9);
        Spot oldOnce = spot("old once", SpotType.HISTORY, 1, 1);
        Spot newOnce = spot("new once", SpotType.HISTORY, 1, 2);
        Spot often = spot("often", SpotType.HISTORY, 5, 0);
        Spot favorite = spot("favorite", SpotType.FAVORITE, 0, 0);
        List<Spot> spots = new ArrayList<>(Arrays.asList(prediction, oldOnce, newOnce, often, favorite));

        Collections.sort(spots);
        // often (count 5, timestamp 0) beats both count-1 spots despite being oldest; newOnce
        // (timestamp 2) precedes oldOnce (timestamp 1).
        assertEquals(Arrays.asList(favorite, often, newOnce, oldOnce, prediction), spots);
        // Names differ but type, count and timestamp are equal, so compareSpots returns 0.
        assertEquals(0, oldOnce.compareSpots(spot("same", SpotType.HISTORY, 1, 1)));
    }

    /**
     * Position and source id are left null; the ordering checked here reads only type, count and
     * timestamp.
     */
    private static Spot spot(String name, SpotType type, long count, long timestamp) {
        Spot spot = new Spot(name, null, null, type, null);
        spot.setCount(count);
        spot.setTimestamp(timestamp);
        return spot;
    }
}

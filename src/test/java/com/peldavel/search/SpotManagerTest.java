/*
 * Checks SpotManager's name matching on a database reached through the Robolectric application.
 * searchByName must match at the start of the name or of any word. countPredictions counts
 * GOOGLE_PREDICTION rows by the same kind of word match.
 */
package com.peldavel.search;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpotManagerTest {

    @Test
    public void searchByNameMatchesTheNameStartOrAWordStart() {
        SpotManager spots = new SpotManager(RuntimeEnvironment.getApplication());
        spots.saveSpot(new Spot("Paris", 48.8, 2.3, SpotType.FAVORITE, null));
        spots.saveSpot(new Spot("Le Parc", 47.0, -2.0, SpotType.HISTORY, "p1"));
        spots.saveSpot(new Spot("Spark", 46.0, -1.0, SpotType.HISTORY, "p2"));

        List<String> names = new ArrayList<>();
        // "par" matches Paris at the name start and Le Parc at a word start, but not Spark, where
        // it sits mid-word; lowercase input still matches capitals.
        for (Spot spot : spots.searchByName("par")) {
            names.add(spot.getName());
        }
        // Sorted so that the order returned by the store is not part of the check.
        names.sort(null);
        assertEquals(List.of("Le Parc", "Paris"), names);
    }

    @Test
    public void countPredictionsCountsOnlyPredictionsWithAWordStartingWithTheText() {
        SpotManager spots = new SpotManager(RuntimeEnvironment.getApplication());
        spots.saveSpot(new Spot("La Torche", null, null, SpotType.GOOGLE_PREDICTION, "t1"));
        spots.saveSpot(new Spot("Torcy", null, null, SpotType.GOOGLE_PREDICTION, "t2"));
        spots.saveSpot(new Spot("Le Torchon", 47.0, -2.0, SpotType.HISTORY, "t3"));

        // Le Torchon is HISTORY, so it is outside the count whatever its name; the predictions
        // yield one.
        assertEquals(1, spots.countPredictions("Tor"));
        // No prediction has a word starting with "Bre", giving zero.
        assertEquals(0, spots.countPredictions("Bre"));
    }
}

/*
 * Saves three favorites with different ages and use counts, plus one history spot, and checks the
 * three FavoriteSorter orders. Only spots of the FAVORITE type appear in any order.
 */
package com.peldavel.favorite;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.peldavel.search.Spot;
import com.peldavel.search.SpotManager;
import com.peldavel.search.SpotType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoriteSorterTest {

    private static final long DAY = 24L * 3600 * 1000;

    private void store(SpotManager store, String name, long daysAgo, long count) {
        // Adding the count to the latitude gives each favorite its own position.
        Spot spot = new Spot(name, 45.0 + count, -1.0, SpotType.FAVORITE, "");
        spot.setTimestamp(System.currentTimeMillis() - daysAgo * DAY);
        spot.setCount(count);
        store.saveSpot(spot);
    }

    private List<String> names(List<Spot> spots) {
        return spots.stream().map(Spot::getName).toList();
    }

    @Test
    public void favoritesSortByNameRecentUseOrMostUse() {
        Application app = RuntimeEnvironment.getApplication();
        SpotManager store = new SpotManager(app);
        store(store, "beach", 40, 3);
        store(store, "Anse", 1, 1);
        store(store, "Cove", 0, 2);
        // The history spot must not appear in any sorted list.
        store.saveSpot(new Spot("Port", 45.0, -1.0, SpotType.HISTORY, ""));

        FavoriteSorter sorter = new FavoriteSorter(app);
        // Names compare without case: "beach" falls between "Anse" and "Cove", where a plain
        // string comparison would put it last.
        assertEquals(List.of("Anse", "beach", "Cove"), names(sorter.sortFavorites(FavoriteComparatorKey.A_Z)));
        // Most recent first: Cove (0 days), Anse (1 day), beach (40 days).
        assertEquals(List.of("Cove", "Anse", "beach"), names(sorter.sortFavorites(FavoriteComparatorKey.LAST_USED)));
        // Highest count first: beach 3, Cove 2, Anse 1.
        assertEquals(List.of("beach", "Cove", "Anse"), names(sorter.sortFavorites(FavoriteComparatorKey.MOST_USED)));
    }
}

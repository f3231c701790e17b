/*
 * Reads the favorites from the SpotManager on each call and sorts that list in place by the chosen
 * key. The two name orders compare lowercase names. LAST_USED and MOST_USED sort ascending by
 * timestamp or count and then reverse the list, so the newest or most used spot comes first.
 */
package com.peldavel.favorite;

import android.content.Context;

import com.peldavel.search.Spot;
import com.peldavel.search.SpotManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FavoriteSorter {

    /**
     * Lowercasing makes case irrelevant, so "beach" and "Beach" compare equal.
     */
    private Comparator<Spot> nameAscComparator = new Comparator<Spot>() {
        public int compare(Spot object1, Spot object2) {
            return (object1.getName().toLowerCase().compareTo(object2.getName().toLowerCase()));
        }
    };

    private Comparator<Spot> nameDescComparator = new Comparator<Spot>() {
        public int compare(Spot object1, Spot object2) {
            return (object2.getName().toLowerCase().compareTo(object1.getName().toLowerCase()));
        }
    };

    private Comparator<Spot> countComparator = new Comparator<Spot>() {
        public int compare(Spot object1, Spot object2) {
            return (int) (object1.getCount() - object2.getCount());
        }
    };

    private Comparator<Spot> recentComparator = new Comparator<Spot>() {
        public int compare(Spot object1, Spot object2) {
            return Long.compare(object1.getTimestamp(), object2.getTimestamp());
        }
    };

    private SpotManager favoriteStore;

    FavoriteSorter() {
        favoriteStore = null;
    }

    public FavoriteSorter(Context context) {
        favoriteStore = new SpotManager(context);
    }

    public List<Spot> sortFavorites(FavoriteComparatorKey sortKey){
        // A fresh read on each call; the list returned is the same list sorted in place.
        List<Spot> favorites = favoriteStore.getFavorites();
        // A null key throws NullPointerException at this switch.
        switch (sortKey) {
            case A_Z:
                Collections.sort(favorites, nameAscComparator);
                break;
            case Z_A:
                Collections.sort(favorites, nameDescComparator);
                break;
            case LAST_USED:
                Collections.sort(favorites, recentComparator);
                // Reversing the ascending timestamp order puts the largest timestamp first.
                Collections.reverse(favorites);
                break;
            // MOST_USED is the only constant that reaches this branch; the reverse puts the
            // highest count first.
            default:
                Collections.sort(favorites, countComparator);
                Collections.reverse(favorites);
        }
        return favorites;
    }

}

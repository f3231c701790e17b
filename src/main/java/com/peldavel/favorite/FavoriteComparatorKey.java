/*
 * Sort orders for the favorites list, each tied to the text stored in preferences for it.
 */
package com.peldavel.favorite;

public enum FavoriteComparatorKey {
    A_Z("A_Z_KEY"),
    Z_A("Z_A_KEY"),
    LAST_USED("LAST_USED_KEY"),
    MOST_USED("MOST_USED_KEY");

    private String key;

    FavoriteComparatorKey(String key) {

        this.key = key;
    }

    public String getKey() {
        return this.key;
    }

    /**
     * Matches the stored text ignoring case, so "a_z_key" gives A_Z; null or unmatched text throws
     * IllegalArgumentException.
     */
    public static FavoriteComparatorKey fromKey(String key) {
        if (key != null) {
            for (FavoriteComparatorKey b : FavoriteComparatorKey.values()) {
                if (key.equalsIgnoreCase(b.key)) {
                    return b;
                }
            }
        }
        throw new IllegalArgumentException("No constant with text " + key + " found in FavoriteComparatorKey");
    }
}

/*
 * Callbacks the host activity implements for favorite selection and changes.
 */
package com.peldavel.favorite;

import com.peldavel.search.Spot;

public interface FavoriteActionListener {
    void onFavoriteSelected(Spot spot, boolean fromFavorites);
    void onFavoritesChanged();
}

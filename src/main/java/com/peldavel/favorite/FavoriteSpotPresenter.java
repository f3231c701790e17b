/*
 * Adds, renames and removes favorite spots in the SpotManager and reports each outcome through
 * Callback. addFavorite and editFavorite remember the spot, its current name and a Refreshable.
 * For manual spots or existing favorites they then open a SpotNameDialog. The dialog answers
 * through onSave, onCancel and onDismissed, which read that remembered state, so one of the two
 * methods must run first. Saving requires a name no favorite elsewhere uses and, for a new
 * favorite, fewer than 10 favorites.
 */
package com.peldavel.favorite;

import android.app.Activity;
import android.content.Context;

import com.peldavel.analytics.AnalyticsManager;
import com.peldavel.forecast.Refreshable;
import com.peldavel.forecast.SpotNameDialog;
import com.peldavel.search.Spot;
import com.peldavel.search.SpotManager;
import com.peldavel.search.SpotType;

import java.util.HashMap;
import java.util.Map;

public class FavoriteSpotPresenter implements SpotNameDialog.SpotNameListener {

    private Callback callback;
    private Activity activity;
    private AnalyticsManager analytics;
    private Spot selectedSpot;
    private String previousName;
    private Refreshable listener;
    private SpotManager favoriteStore;

    private SpotNameDialog spotNameDialog;


    FavoriteSpotPresenter() {
        callback = null;
        favoriteStore = null;
    }

    public FavoriteSpotPresenter(Context context, Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
        analytics = new AnalyticsManager(activity.getApplication(), getClass().getSimpleName());
        favoriteStore = new SpotManager(context);
    }

    /**
     * Sends one analytics event with both values as strings.
     */
    private void trackFavoriteClick(Boolean alreadySavedAsFavorite, Integer spotNameSize) {
        Map<String, String> properties = new HashMap<>();
        properties.put("alreadySavedAsFavorite", alreadySavedAsFavorite.toString());
        properties.put("spotNameSize", String.valueOf(spotNameSize));
        analytics.track("onPopupAddFavoriteClick", properties);
    }

    public void removeFavorite(Spot spot) {
        favoriteStore.deleteSpot(spot);
        callback.onFavoriteRemoved();
    }

    /**
     * A manual spot is named in the dialog and saved in onSave. Any other spot with a unique name
     * is merged into the store as a favorite straight away, while a taken name only leads to
     * onNameTaken from isNameUnique.
     */
    public void addFavorite(Spot spot, Refreshable listener) {
        this.selectedSpot = spot;
        previousName = spot.getName();
        this.listener = listener;

        if(spot.getType() == SpotType.MANUAL_SPOT) {
            spotNameDialog = new SpotNameDialog();
            spotNameDialog.setListener(this);
            spotNameDialog.setSpot(spot);
            spotNameDialog.show(activity.getFragmentManager(), "SpotNameDialogFragment");
        } else if (isNameUnique(spot)) {
            favoriteStore.mergeSpot(spot, SpotType.FAVORITE);
            callback.onFavoriteSaved(spot);
        }
    }

    /**
     * Allows up to 10 favorites. With 9 stored it returns true; with 10 it reports onLimitReached
     * and returns false.
     */
    boolean hasRoom() {
        if (favoriteStore.getFavorites().size() < 10) {
            return true;
        }
        callback.onLimitReached();
        return false;
    }

    @Override
    public void onCancel() {
        trackFavoriteClick(false, 0);
    }

    @Override
    public void onSave(Spot spot) {
        // An empty name is reported as taken and then saved as null. A refused name gives the
        // spot its previous name back; a rename needs no room.
        if (spot.getName().isEmpty()) {
            callback.onNameTaken(spot.getName());
            callback.onFavoriteSaved(null);
            spot.setName(previousName);
        } else if (isNameUnique(spot) && (spot.getType() == SpotType.FAVORITE || hasRoom())) {
            spot.setName(spot.getName());
            if (spot.getType() != SpotType.FAVORITE) {
                spot.setType(SpotType.FAVORITE);
                favoriteStore.saveSpot(spot);
            } else {
                favoriteStore.removeSpot(spot);
            }
            callback.onFavoriteSaved(spot);
        } else {
            spot.setName(previousName);
        }
    }


    /**
     * Only a spot already of type FAVORITE opens the rename dialog, but the remembered spot, name
     * and listener are replaced for any spot.
     */
    public void editFavorite(Spot spot, Refreshable listener) {
        this.selectedSpot = spot;
        previousName = spot.getName();
        this.listener = listener;
        if(spot.getType() == SpotType.FAVORITE) {
            spotNameDialog = new SpotNameDialog();
            spotNameDialog.setListener(this);
            spotNameDialog.setSpot(spot);
            spotNameDialog.show(activity.getFragmentManager(), "SpotNameDialogFragment");
        }
    }

    @Override
    public void onDismissed() {
        if(listener != null) {
            listener.refresh();
        }
    }


    /**
     * A name counts as taken only when a favorite has exactly the same name, case included, at a
     * different latitude or longitude; the spot itself, at the same coordinates, passes. For
     * example, naming a spot "Beach" fails if another favorite "Beach" lies elsewhere, and
     * onNameTaken fires before false is returned.
     */
    boolean isNameUnique(Spot obj) {
        for (Spot other : favoriteStore.getFavorites()) {
            if (other.getName().equals(obj.getName())) {
                if(!other.getLatitude().equals(obj.getLatitude()) || !other.getLongitude().equals(obj.getLongitude())){
                    callback.onNameTaken(obj.getName());
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Implemented by the presenter's owner to hear each outcome of a favorite change.
     */
    public interface Callback {
        void onFavoriteRemoved();
        void onFavoriteSaved(Spot spot);
        void onNameTaken(String spotName);
        void onLimitReached();
    }
}

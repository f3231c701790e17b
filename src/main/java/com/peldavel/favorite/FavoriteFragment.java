/*
 * Shows the saved favorite spots in a swipeable list and lets the user sort, open and delete them.
 * onCreateView builds the stores and reads the saved sort key, then restyles the activity's shared
 * toolbar and wires the sort menu. onResume creates the sorter and fills the list, so sorting
 * works only after the first resume. A swipe deletes the spot from the store at once and offers
 * undo. Until undo or deletion is confirmed, the sort buttons are disabled and the row is flagged
 * so row colouring skips it. onDestroyView returns the toolbar to its search look.
 */
package com.peldavel.favorite;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;

import com.peldavel.R;
import com.peldavel.analytics.AnalyticsManager;
import com.peldavel.preference.PreferenceKey;
import com.peldavel.preference.PreferencesStore;
import com.peldavel.search.SearchCallback;
import com.peldavel.search.SearchPresenter;
import com.peldavel.search.Spot;
import com.peldavel.search.SpotManager;
import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.UndoHelper;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends Fragment implements SearchCallback,
        UndoHelper.OnUndoListener, FlexibleAdapter.OnItemClickListener, FlexibleAdapter.OnItemSwipeListener {

    private View rootView;
    private TextView emptyView;

    private FlexibleAdapter<FavoriteSpotItem> adapter;
    private SpotManager favoriteStore;
    private SearchPresenter spotStore;
    private AnalyticsManager analytics;
    private FavoriteSorter sorter;
    private PreferencesStore preferences;

    private RecyclerView recyclerView;
    private LinearLayout sortMenu;

    private Toolbar toolbar;
    private FrameLayout rightButtonContainer;
    private TextView titleView;
    private ImageButton menuButton;
    private ImageButton sortButton;
    private ImageView sortAzButton;
    private ImageView sortRecentButton;
    /**
     * Current order. It is always the value read back from preferences, never taken straight from
     * a click.
     */
    private FavoriteComparatorKey sortKey;
    /**
     * The host activity, set in onAttach, which throws if the host does not implement the
     * interface.
     */
    private FavoriteActionListener listener;
    /**
     * True while a show or hide animation runs. Show and hide calls are ignored then, except a
     * forced hide.
     */
    private boolean menuAnimating;

    /**
     * Spot lists from the search presenter are not used here; only selections matter.
     */
    @Override
    public void onSpotsLoaded(List<Spot> returnedTasks) {
    }

    /**
     * Forwards a spot chosen through the search presenter to the host, flagged as coming from
     * favorites.
     */
    @Override
    public void onSpotSelected(Spot spot) {
        listener.onFavoriteSelected(spot, true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // From M on, the framework's onAttach(Context) forwards here through super. Attaching only
        // below M keeps the listener from being set twice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            attachListener(activity);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onAttach(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Calling super here reaches onAttach(Activity), whose own version check then skips a
            // second attach.
            super.onAttach(context);
            attachListener(context);
        }
    }

    /**
     * Changes views owned by the activity, not this fragment's layout. onDestroyView undoes each
     * of these changes, so any new change here needs a matching reset there.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar_top);
        menuButton = (ImageButton) getActivity().findViewById(R.id.menu_buton);
        titleView = (TextView) getActivity().findViewById(R.id.toolbar_title);
        rightButtonContainer = (FrameLayout) getActivity().findViewById(R.id.top_toolbar_right_button);
        sortButton = (ImageButton) getActivity().findViewById(R.id.sort_favorite);

        toolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.wezr_grey));
        menuButton.setImageResource(R.drawable.ic_action_menu_white);
        titleView.setText(getString(R.string.favorite));
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        rightButtonContainer.setVisibility(View.VISIBLE);
        sortButton.setVisibility(View.VISIBLE);
        titleView.setClickable(false);

        setupSortButton();

    }

    private void attachListener(Context context){
        if (context instanceof FavoriteActionListener) {
            this.listener = (FavoriteActionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement " + FavoriteActionListener.class.getSimpleName());
        }
    }

    /**
     * Saves the key, then reads it back through fromKey so sortKey matches what is stored, and
     * rebuilds the list in the new order. populateList needs the sorter, which exists only after
     * onResume.
     */
    private void applySortKey(FavoriteComparatorKey sortKey) {
        preferences.writeComparator(PreferenceKey.SPOT_COMPARATOR, sortKey);
        this.sortKey = FavoriteComparatorKey.fromKey(preferences.readString(PreferenceKey.SPOT_COMPARATOR));
        populateList();
    }

    /**
     * destroy forces the hide even mid-animation, as used while the view is torn down; otherwise a
     * hide during a running animation is dropped. The menu becomes GONE only when the hide
     * animation ends.
     */
    private void hideSortMenu(boolean destroy) {
        if (!menuAnimating || destroy) {
            Animation hideSortMenuAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_menu_end);
            hideSortMenuAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    menuAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    menuAnimating = false;
                    sortMenu.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            sortMenu.startAnimation(hideSortMenuAnimation);
        }
    }

    private void setupSortButton() {
        sortMenu = (LinearLayout) getActivity().findViewById(R.id.sort_favorite_menu);
        sortButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Toggles by the menu's current visibility, so a click during the hide animation,
                // while the menu is still shown, asks to hide again and is ignored.
                if (sortMenu.isShown()) {
                    hideSortMenu(false);
                } else {
                    showSortMenu();
                }
            }
        });
        setupSortOptions();
    }

    private void setSortButtonsClickable(boolean clickable) {
        sortAzButton.setClickable(clickable);
        sortRecentButton.setClickable(clickable);
    }

    private void showSortMenu() {
        if (!menuAnimating) {
            // Made visible before the animation starts so the menu is drawn while it slides in.
            sortMenu.setVisibility(View.VISIBLE);
            Animation showSortMenuAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_menu_start);
            showSortMenuAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    menuAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    menuAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            sortMenu.startAnimation(showSortMenuAnimation);
        }
    }

    /**
     * Only the A_Z and LAST_USED orders are offered; Z_A and MOST_USED are reachable only through
     * a stored preference.
     */
    private void setupSortOptions() {
        sortAzButton = (ImageView) getActivity().findViewById(R.id.sort_favorite_a_z_button);
        sortRecentButton = (ImageView) getActivity().findViewById(R.id.sort_favorite_recent_button);

        sortAzButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                applySortKey(FavoriteComparatorKey.A_Z);

                hideSortMenu(false);
            }
        });

        sortRecentButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                applySortKey(FavoriteComparatorKey.LAST_USED);
                hideSortMenu(false);
            }
        });

        setSortButtonsClickable(true);
    }

    /**
     * Builds a new adapter from a fresh sorted read of the store on every call, replacing the old
     * adapter and any removed rows it still held for undo. Needs sorter, so it can run only after
     * onResume.
     */
    private void populateList() {
        List<FavoriteSpotItem> items = new ArrayList<>();
        for (Spot spot : sorter.sortFavorites(sortKey)) {
            items.add(new FavoriteSpotItem(spot, getActivity()));
        }
        adapter = new FlexibleAdapter<>(items, this);

        recyclerView.setAdapter(adapter);
        adapter.setSwipeEnabled(true);
        adapter.setLongPressDragEnabled(false);
        // Rows can be moved only by their drag handle, not by a long press.
        adapter.setHandleDragEnabled(true);
        adapter.getItemTouchHelperCallback().setSwipeFlags(4);
    }

    // Alternates row backgrounds, skipping rows that are pending removal
    private void refreshRowBackgrounds() {
        int count = 0;

        for (int i = 0; i < adapter.getItemCount(); i++) {
            FavoriteSpotItem favoriteSpotItem = adapter.getItem(i);
            if(!favoriteSpotItem.isHighlighted()){
                // count includes only rows not pending removal. With rows A, B (pending) and C, A
                // gets white and C gray, and B keeps its colour.
                if (count % 2 == 1) {
                    favoriteSpotItem.getBoundHolder().setHighlighted(false);
                } else {
                    favoriteSpotItem.getBoundHolder().setHighlighted(true);
                }
                count++;
            }

        }
    }

    @Override
    public void onItemSwipe(int position, int direction) {
        FavoriteSpotItem item = adapter.getItem(position);
        Spot spot = item.getSpot();
        favoriteStore.deleteSpot(spot);
        listener.onFavoritesChanged();

        List<Integer> positions = new ArrayList<>();
        positions.add(position);
        // UndoHelper removes the row from the adapter and shows the deleted message with an undo
        // action inside main_view.
        new UndoHelper(adapter, this)
                .remove(positions, rootView.findViewById(R.id.main_view), R.string.favorite_deleted, R.string.undo, 1000);
        // Marks the row pending so refreshRowBackgrounds leaves it out of the alternation.
        item.setHasTendency(true);
        refreshRowBackgrounds();
        setSortButtonsClickable(false);
    }


    @Override
    public void onActionStateChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    }

    @Override
    public boolean onItemClick(int position) {
        FavoriteSpotItem spotItem = adapter.getItem(position);
        Spot spot = spotItem.getSpot();
        spotStore.selectSpot(spot);
        return false;
    }

    @Override
    public void onUndoConfirmed(int removedPosition) {
        List<FavoriteSpotItem> favorites = adapter.getDeletedItems();
        for (FavoriteSpotItem favorite : favorites) {
            favorite.setHasTendency(false);
            favoriteStore.saveSpot(favorite.getSpot());
        }

        adapter.restoreDeletedItems();
        refreshRowBackgrounds();
        setSortButtonsClickable(true);
        listener.onFavoritesChanged();
    }

    @Override
    public void onDeleteConfirmed(int position) {
        setSortButtonsClickable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_favorite, container, false);

        analytics = new AnalyticsManager(getActivity().getApplication(), getClass().getSimpleName());
        favoriteStore = new SpotManager(getActivity());
        spotStore = new SearchPresenter.Builder(getActivity(), this).build();
        preferences = new PreferencesStore(getActivity());

        emptyView = (TextView) rootView.findViewById(R.id.no_favorites_placeholder);
        emptyView.setVisibility(View.INVISIBLE);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.list_spot);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // fromKey throws if the stored comparator text is null or matches no constant.
        sortKey = FavoriteComparatorKey.fromKey(preferences.readString(PreferenceKey.SPOT_COMPARATOR));
        menuAnimating = false;

        // Also wires the sort menu and its buttons, which live in the activity layout rather than
        // rootView.
        setupToolbar();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        menuButton.setImageResource(R.drawable.ic_action_menu);
        titleView.setText(getString(R.string.search_hint));
        titleView.setTextColor(ContextCompat.getColor(getActivity(), R.color.wezr_grey));
        titleView.setGravity(Gravity.LEFT);

        titleView.setClickable(true);

        rightButtonContainer.setVisibility(View.GONE);
        sortButton.setVisibility(View.INVISIBLE);

        if (sortMenu.isShown()) {
            hideSortMenu(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // sorter is first created here, so populateList and any sort change can run only after the
        // first resume.
        sorter = new FavoriteSorter(getActivity());
        // populateList sorts the store's list again; when it is empty, the placeholder is shown
        // over an empty list.
        if (sorter.sortFavorites(sortKey).size() > 0) {
            emptyView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        populateList();
    }

}

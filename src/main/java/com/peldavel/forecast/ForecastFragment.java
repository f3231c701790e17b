/*
 * Shows the forecast for one spot and runs the screen's entrance and exit animations. The spot
 * must be set through setSpot, or restored from saved state, before the view is built.
 * onCreateView takes over toolbar and bottom-bar widgets that belong to the activity, and
 * onActivityCreated starts loading through ForecastHelper, which answers through onSuccess or
 * onError on this class. Adding, editing and deleting favorites go through FavoriteSpotPresenter,
 * whose results return to the onFavorite callbacks and rebuild the bars. The isTransitioning flag
 * is set while the exit animation runs and blocks clicks and late results; leaving resets the
 * shared bars to the search state and notifies the ForecastCallback host.
 */
package com.peldavel.forecast;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kenber.view.DoubleStickyHeaderListView;
import com.peldavel.R;
import com.peldavel.analytics.AnalyticsManager;
import com.peldavel.favorite.FavoriteSpotPresenter;
import com.peldavel.forecast2.Forecast;
import com.peldavel.forecast2.ForecastLoader;
import com.peldavel.model.parser.ResponseParser;
import com.peldavel.onboard.UnitSetupFragment;
import com.peldavel.preference.FeatureFlag;
import com.peldavel.preference.PreferencesStore;
import com.peldavel.recyclerViewItems.ForecastListAdapter;
import com.peldavel.recyclerViewItems.HeaderUnitsRow;
import com.peldavel.recyclerViewItems.ListRow;
import com.peldavel.search.Spot;
import com.peldavel.search.SpotType;
import com.peldavel.sensor.SensorService;
import com.peldavel.weather.ForecastTendencyView;
import com.peldavel.weather.TendencyData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ForecastFragment extends Fragment implements FavoriteSpotPresenter.Callback, Refreshable, ForecastLoader.Callback {

    /**
     * Must be non-null by onCreateView, because the title and location name read it. It is saved
     * and restored under the "spot" key.
     */
    private Spot spot;

    /**
     * Tapping this area leaves the forecast screen the same way as tapping a header or map row.
     */
    private LinearLayout viewAboveList;
    private RelativeLayout placeHolderForecast;
    private RelativeLayout subTopBarContent;
    private LinearLayout authenticationFailedPlaceholder;
    private LinearLayout sensorNeededPlaceholder;
    private LinearLayout unknownErrorPlaceholder;
    private LinearLayout outOfWezrZonePlaceholder;
    /**
     * This and the toolbar and bottom-bar widgets below it (title, menu, up, edit, home, favorite,
     * add and delete buttons, right-hand frame) are found in the activity's layout, not this
     * fragment's. Changes to them outlive the fragment and are undone by resetSearchBar and
     * onDestroyView.
     */
    private LinearLayout bottomBarButtons;
    private RelativeLayout trendHeader;
    private TextView toolbarTitle;
    private ImageButton menuButton;
    private ImageButton upButton;
    private ImageButton editButton;
    private ImageButton homeButton;
    private ImageButton favoriteButton;
    private ImageButton addFavoriteButton;
    private ImageButton deleteFavoriteButton;
    private FrameLayout topToolbarRightButton;
    private FrameLayout transparentBackground;
    private FrameLayout transparentBackgroundStart;
    /**
     * Bound only when onboarding runs, so it stays null otherwise; hideHint checks for that.
     */
    private RelativeLayout unitHintPanel;
    /**
     * Loading indicator: showLoading shows it, while onError and an expired trial hide it.
     */
    private LinearLayout margueriteLayout;

    private DoubleStickyHeaderListView forecastList;
    private TendencyData tendencyData;
    private ForecastHelper forecastHelper;
    private ForecastCallback callback;
    private FavoriteSpotPresenter favoritePresenter;
    private View rootView;
    /**
     * This fragment in its Refreshable role, handed to the presenter when adding or editing a
     * favorite.
     */
    private Refreshable forecastView;
    private AnalyticsManager analyticsTracker;
    /**
     * True once a forecast has been shown. It decides whether the entrance and exit animations run
     * on the list or on the loading layout, and whether the header hides with an animation.
     */
    private boolean hasCachedForecast = false;
    /**
     * Set only while the exit animation plays. Click handlers and onSuccess do nothing while it is
     * true.
     */
    private boolean isTransitioning = false;
    /**
     * Set when the hint's fade-out starts, so the hint can be hidden only once.
     */
    private boolean isHintHidden = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        analyticsTracker = new AnalyticsManager(getActivity().getApplication(), getClass().getSimpleName());

        // The "spot" key matches onSaveInstanceState. On a first start, spot keeps whatever
        // setSpot stored.
        if (savedInstanceState != null) {
            // Restore the spot when the fragment is recreated
            spot = (Spot) savedInstanceState.get("spot");
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loading starts here, after onCreateView, because setupContent uses views bound there,
        // such as toolbarTitle and forecastList.
        setupContent();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_forecast_list, container, false);

        PreferencesStore preferencesStore = new PreferencesStore(getActivity());
        // A new helper for each view creation; its forecast cache is static, so cached results
        // survive this.
        forecastHelper = new ForecastHelper(getActivity());

        trendHeader = (RelativeLayout) rootView.findViewById(R.id.forecast_trend_header);
        forecastList = (DoubleStickyHeaderListView) rootView.findViewById(R.id.forecast_list);
        viewAboveList = (LinearLayout) rootView.findViewById(R.id.view_above_list);
        transparentBackground = (FrameLayout) rootView.findViewById(R.id.transparent_background);
        transparentBackgroundStart = (FrameLayout) rootView.findViewById(R.id.transparent_background_start);

        // This fragment receives the presenter's results through the onFavorite, onLimitReached
        // and onNameTaken callbacks.
        favoritePresenter = new FavoriteSpotPresenter(getActivity(), getActivity(), this);
        forecastView = this;

        // setupTopBar must run first: it binds toolbarTitle and the bar buttons that
        // loadLocationName and resetSearchBar use later.
        setupTopBar();
        addUnitToggle();
        bindViewAboveList();
        bindItemClick();

        // The flag is cleared before the hint is shown, so onboarding appears only once, even if
        // the view is recreated.
        if(preferencesStore.readFlag(FeatureFlag.TUTORIAL_ENABLE)) {
            preferencesStore.writeFlag(FeatureFlag.TUTORIAL_ENABLE, false);
            showOnboarding();
        }

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Runs only when a host callback was set. It hides both backgrounds, asks the host to
        // refresh and puts the shared bars back to the search state.
        if(callback != null) {
            transparentBackground.setVisibility(View.INVISIBLE);
            transparentBackgroundStart.setVisibility(View.INVISIBLE);
            callback.onRefreshRequested();
            resetSearchBar();
        }
    }

    public void setCallback(ForecastCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(ResponseParser.ErrorCode errorCode) {
        // Hides the loading layout first, so only one error panel shows. INTERNAL_SERVER_ERROR and
        // every unlisted code share the unknown-error panel, whose button retries the load.
        margueriteLayout.setVisibility(View.INVISIBLE);
        switch (errorCode){
            case AUTH_ERROR:
                authenticationFailedPlaceholder.setVisibility(View.VISIBLE);
                break;
            case OUT_OF_WEZR_ZONE:
                outOfWezrZonePlaceholder.setVisibility(View.VISIBLE);
                break;
            case INTERNAL_SERVER_ERROR:
                unknownErrorPlaceholder.setVisibility(View.VISIBLE);
                break;
            default:
                unknownErrorPlaceholder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLimitReached() {
        // A toast needs an attached activity; when there is none, the message is dropped.
        if(getActivity() != null && isAdded()) {
            String favoriteLimitMessage = getActivity().getResources().getString(R.string.limit_of_favorites);
            Toast.makeText(getActivity(), favoriteLimitMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFavoriteRemoved() {
        // Downgrades the spot to a manual spot in both its enum and string type, tells the host,
        // then rebuilds both bars so the add button replaces delete and the edit button hides.
        if(spot != null && isAdded()) {
            spot.setType(SpotType.MANUAL_SPOT);
            spot.setTypeString(SpotType.MANUAL_SPOT.toString());
            callback.onSpotChanged();
            setupToolbarButtons();
            setupBottomBar();
        }
    }

    @Override
    public void onFavoriteSaved(Spot newSpot) {
        // Takes the spot the presenter returns and rebuilds the bars. They show edit and delete
        // only if that spot's type is FAVORITE.
        if(newSpot != null && isAdded()) {
            spot = newSpot;
            callback.onSpotChanged();
            setupToolbarButtons();
            setupBottomBar();
        }
    }

    @Override
    public void onNameTaken(String errorMessage) {
        if(getActivity() != null && isAdded()) {
            // An empty message shows the "name required" text; any non-empty message shows the
            // "name used" text. The message text itself is never displayed.
            if (errorMessage.isEmpty()) {
                String nameEmptyMessage = getActivity().getResources().getString(R.string.spot_name_required);
                Toast.makeText(getActivity(), nameEmptyMessage, Toast.LENGTH_SHORT).show();
            } else {
                String nameUniqueMessage = getActivity().getResources().getString(R.string.spot_name_used);
                Toast.makeText(getActivity(), nameUniqueMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onSuccess(List<Forecast> forecasts) {
        // The result is ignored while the fragment is detached, being removed, not visible or
        // playing its exit animation, so a late answer does not fill a screen that is being left.
        if(!isDetached() && !isRemoving() && isVisible() && !isTransitioning) {
            // Later exit animations now target the list instead of the loading layout.
            hasCachedForecast = true;
            tendencyData = new TendencyData(getActivity(), forecasts, spot);
            setForecastAdapter(forecasts);
            // The tendency view object is not kept; it receives this fragment and the tendency
            // data when it is constructed.
            new ForecastTendencyView(this, tendencyData);
            showTrendHeader();
        }
    }

    /**
     * Must be called before the view is created unless the spot comes from saved state; the title
     * and location name dereference it.
     */
    public void setSpot(Spot spot) {
        this.spot = spot;
    }

    /**
     * Builds a fresh adapter with every weather variable as a unit item. Nothing happens when no
     * activity is attached.
     */
    public void setForecastAdapter(List<Forecast> forecasts) {
        if(getActivity() != null) {
            ForecastListAdapter adapter = new ForecastListAdapter(getActivity(), createUnitItems(), forecasts);
            forecastList.setAdapter(adapter);
        }
    }

    /**
     * Returns the shared bars to the search state and reverses setupToolbarButtons and
     * setupBottomBar. The menu, home and favorite buttons become visible. The weight sum becomes 2
     * for the two bottom buttons on a grey background, and the title shows the search hint,
     * left-aligned.
     */
    private void resetSearchBar() {
        bottomBarButtons.setWeightSum(2);
        editButton.setVisibility(View.INVISIBLE);
        topToolbarRightButton.setVisibility(View.GONE);
        upButton.setVisibility(View.INVISIBLE);
        menuButton.setVisibility(View.VISIBLE);
        bottomBarButtons.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.wezr_grey));
        homeButton.setVisibility(View.VISIBLE);
        favoriteButton.setVisibility(View.VISIBLE);
        addFavoriteButton.setVisibility(View.GONE);
        deleteFavoriteButton.setVisibility(View.GONE);
        toolbarTitle.setText(getString(R.string.search_hint));
        toolbarTitle.setGravity(Gravity.START);
    }

    private void bindItemClick() {
        // Listener for clicks listener
        forecastList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long idItem) {
                ListRow item = (ListRow) parent.getItemAtPosition(position);
                switch (item.getType()) {
                    // Header and map rows leave the forecast screen; all other row types are
                    // ignored. Nothing happens while an exit animation is already running.
                    case TYPE_ROW_HEADER:
                    case TYPE_ROW_MAP:
                        if(!isTransitioning) {
                            hideHeaderWithAnimation();
                            animateForecastOut();
                            if(callback != null) {
                                callback.onRefreshRequested();
                                resetSearchBar();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Called before going up, editing, adding or deleting, so further taps can't start a second
     * exit. refresh() binds these listeners again.
     */
    private void clearClickListeners() {
        forecastList.setOnItemClickListener(null);
        viewAboveList.setOnClickListener(null);
    }

    private void confirmDelete() {
        if(getActivity() != null && isAdded()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getActivity().getResources().getString(R.string.delete_favorite_confirmation_message))
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The result of the removal comes back through onFavoriteRemoved.
                            favoritePresenter.removeFavorite(spot);
                        }
                    })
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                        }
                    });

            builder.create();
            AlertDialog dialog = builder.show();
            // Dismissal follows both yes and no, so the list clicks that the delete button cleared
            // are always bound again.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    refresh();
                }
            });
        }
    }

    private void setupContent() {
        // Order matters: show the title, tell the host, reset the screen, bind and hide the
        // placeholders, show loading, then load.
        loadLocationName();
        if(callback != null) {
            callback.onLoadStart();
        }
        trendHeader.setVisibility(View.INVISIBLE);
        transparentBackground.setVisibility(View.VISIBLE);
        transparentBackgroundStart.setVisibility(View.VISIBLE);
        // Drops any earlier adapter, so an old forecast doesn't show while the new one loads.
        forecastList.setAdapter(null);
        // Must come before showLoading, which uses margueriteLayout and the placeholder fields
        // bound here.
        bindPlaceholders();
        showLoading();
        checkSensorAndLoad();
    }

    private void bindPlaceholders() {
        FrameLayout transparentView = (FrameLayout) rootView.findViewById(R.id.transparent_view);
        ViewGroup.LayoutParams placeHolderLayout = transparentView.getLayoutParams();
        View placeHolderView = getActivity().findViewById(R.id.place_holder);
        // The spacer gets 60% of the activity placeholder's height, rounded: 1000 px gives 600 px.
        placeHolderLayout.height = Math.round(placeHolderView.getHeight() * 0.6f);
        transparentView.setLayoutParams(placeHolderLayout);

        placeHolderForecast = (RelativeLayout) rootView.findViewById(R.id.place_holder_forecast);
        placeHolderForecast.setVisibility(View.VISIBLE);

        margueriteLayout = (LinearLayout) rootView.findViewById(R.id.marguerite_layout);

        unknownErrorPlaceholder = (LinearLayout) rootView.findViewById(R.id.unknown_error_placeholder);
        unknownErrorPlaceholder.setVisibility(View.INVISIBLE);

        authenticationFailedPlaceholder = (LinearLayout) rootView.findViewById(R.id.authentication_failed_placeholder);
        authenticationFailedPlaceholder.setVisibility(View.INVISIBLE);

        outOfWezrZonePlaceholder = (LinearLayout) rootView.findViewById(R.id.out_of_wezr_zone);
        outOfWezrZonePlaceholder.setVisibility(View.INVISIBLE);

        sensorNeededPlaceholder = (LinearLayout) rootView.findViewById(R.id.sensor_needed);
        sensorNeededPlaceholder.setVisibility(View.INVISIBLE);
        Button unknownErrorButton = (Button) rootView.findViewById(R.id.unknown_error_button);
        unknownErrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry: turns loading back on, clears the error panels and loads again for the
                // same spot.
                showLoading();
                refreshForecast();
            }
        });
    }

    private void hidePlaceholders() {
        authenticationFailedPlaceholder.setVisibility(View.INVISIBLE);
        unknownErrorPlaceholder.setVisibility(View.INVISIBLE);
        outOfWezrZonePlaceholder.setVisibility(View.INVISIBLE);
        sensorNeededPlaceholder.setVisibility(View.INVISIBLE);
    }

    private void loadLocationName() {
        // A stored, non-empty name is shown as it is. Otherwise the name is found by reverse
        // geocoding on a background thread, because Geocoder.getFromLocation blocks.
        if (spot.getName() != null && !spot.getName().isEmpty()) {
            toolbarTitle.setText(spot.getName());
        } else {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                    try {
                        // getString and the activity context need an attached fragment, so the
                        // lookup is skipped once the fragment is detached.
                        if(isAdded()) {
                            // Asks for at most one address for the spot's coordinates.
                            List<Address> addressList = geocoder.getFromLocation(
                                    spot.getLatitude(), spot.getLongitude(), 1);
                            if (!addressList.isEmpty()) {
                                setSpotName(formatAddress(addressList.get(0)));
                            } else {
                                // No address found: falls back to the generic "my spot" name, as
                                // the IOException branch does.
                                setSpotName(getString(R.string.my_spot));
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if(isAdded()) {
                            setSpotName(getString(R.string.my_spot));
                        }
                    }
                }
            });
            thread.start();
        }
    }

    private String formatAddress(Address address) {
        String location = "";
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (i > 0 && i <= address.getMaxAddressLineIndex()) {
                location += ", ";
            }
            location += address.getAddressLine(i);
        }
        return location;
    }

    /**
     * Widgets may only be touched on the UI thread, so the name is stored in the spot and shown
     * there. The name is dropped when no activity is attached. Storing it in the spot lets
     * setupTitle show it later.
     */
    private void setSpotName(final String name) {
        if(getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    spot.setName(name);
                    toolbarTitle.setText(spot.getName());
                }
            });
        }
    }

    /**
     * Plays the entrance animation on the list when a cached forecast was already shown, otherwise
     * on the loading layout. When it ends, scrolling starts hiding the onboarding hint.
     */
    private void animateForecastIn() {
        RelativeLayout loadingForecast = (RelativeLayout) rootView.findViewById(R.id.forecast_loading_layout);
        DoubleStickyHeaderListView parentList = (DoubleStickyHeaderListView) rootView.findViewById(R.id.forecast_list);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_forecast_start);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listenScroll();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if(hasCachedForecast){
            parentList.startAnimation(animation);
        } else {
            loadingForecast.startAnimation(animation);
        }
    }

    private void animateForecastOut() {
        RelativeLayout loadingForecast = (RelativeLayout) rootView.findViewById(R.id.forecast_loading_layout);
        DoubleStickyHeaderListView parentList = (DoubleStickyHeaderListView) rootView.findViewById(R.id.forecast_list);

        // Does nothing without an attached activity. The target view is chosen the same way as for
        // the entrance animation.
        if(getActivity() != null && isAdded()) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_forecast_end);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // isTransitioning covers exactly the time the animation plays; the host hears
                    // onAnimationFinished when it ends.
                    isTransitioning = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isTransitioning = false;
                    if (callback != null) {
                        callback.onAnimationFinished();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            if (hasCachedForecast) {
                parentList.startAnimation(animation);
            } else {
                loadingForecast.startAnimation(animation);
            }
            // The host is asked to refresh right away, not when the animation ends.
            if (callback != null) {
                resetSearchBar();
                callback.onRefreshRequested();
            }
        }
    }

    private void setupTopBar() {
        subTopBarContent = (RelativeLayout) getActivity().findViewById(R.id.sub_top_bar_content);
        // The activity's sub top bar content is hidden while the forecast is shown.
        subTopBarContent.setVisibility(View.GONE);
        setupToolbarButtons();
        setupBottomBar();
    }

    private void showOnboarding() {
        unitHintPanel = (RelativeLayout) rootView.findViewById(R.id.hint_unit_panel);
        showHint();
        TextView onboardingContinueButton = (TextView) rootView.findViewById(R.id.unit_onboarding_button);
        // Continue hides the hint and replaces full_content with UnitSetupFragment. The
        // transaction goes on the back stack under "ON_BOARD_PAGE_4", so pressing back returns
        // here.
        onboardingContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideHint();
                getFragmentManager().beginTransaction()
                        .replace(R.id.full_content, new UnitSetupFragment(), "ON_BOARD_PAGE_4")
                        .addToBackStack("ON_BOARD_PAGE_4")
                        .commit();
            }
        });
    }

    private void setupToolbarButtons() {
        menuButton = (ImageButton) getActivity().findViewById(R.id.menu_buton);
        upButton = (ImageButton) getActivity().findViewById(R.id.up_button);
        editButton = (ImageButton) getActivity().findViewById(R.id.edit_button);
        topToolbarRightButton = (FrameLayout) getActivity().findViewById(R.id.top_toolbar_right_button);

        // Swaps the menu button for the up button. Edit and its right-hand frame appear only for
        // FAVORITE spots. This runs again after each favorite change and binds the listeners again
        // each time.
        menuButton.setVisibility(View.INVISIBLE);
        upButton.setVisibility(View.VISIBLE);

        if(spot != null && spot.getType() == SpotType.FAVORITE) {
            topToolbarRightButton.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
        } else {
            topToolbarRightButton.setVisibility(View.INVISIBLE);
            editButton.setVisibility(View.INVISIBLE);
        }

        setupTitle();
        bindUpButton();
        bindEditButton();
    }

    private void setupTitle() {
        // Centres the spot name and makes the title non-clickable while the forecast is shown.
        // onDestroyView makes it clickable again, and resetSearchBar left-aligns it.
        toolbarTitle =  (TextView) getActivity().findViewById(R.id.toolbar_title);
        toolbarTitle.setText(spot.getName());
        toolbarTitle.setGravity(Gravity.CENTER);
        toolbarTitle.setClickable(false);
    }

    private void bindUpButton() {
        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up clears the list click listeners first, then leaves unless an exit is already
                // running.
                clearClickListeners();
                if(!isTransitioning) {
                    hideHeaderWithAnimation();
                    animateForecastOut();
                }
            }
        });
    }

    private void bindEditButton() {
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearClickListeners();
                if(!isTransitioning) {
                    // Editing also clears the list clicks. The presenter gets this fragment as
                    // Refreshable so the listeners can be bound again.
                    favoritePresenter.editFavorite(spot, forecastView);
                }
            }
        });
    }

    private void setupBottomBar() {
        bottomBarButtons = (LinearLayout) getActivity().findViewById(R.id.bottom_bar_buttons);
        bottomBarButtons.setBackgroundColor(Color.GRAY);
        // Weight sum 1 because only one of add or delete is visible here; the home and favorite
        // buttons are hidden.
        bottomBarButtons.setWeightSum(1);
        homeButton = (ImageButton) getActivity().findViewById(R.id.home_button);
        favoriteButton = (ImageButton) getActivity().findViewById(R.id.favorite_button);
        addFavoriteButton = (ImageButton) getActivity().findViewById(R.id.add_favorite_button);
        deleteFavoriteButton = (ImageButton) getActivity().findViewById(R.id.delete_favorite_button);

        homeButton.setVisibility(View.GONE);
        favoriteButton.setVisibility(View.GONE);

        // A FAVORITE spot gets the delete button, which asks for confirmation; any other spot gets
        // the add button.
        if(spot != null && spot.getType() == SpotType.FAVORITE) {
            addFavoriteButton.setVisibility(View.GONE);
            deleteFavoriteButton.setVisibility(View.VISIBLE);
            bindDeleteButton();
        } else {
            addFavoriteButton.setVisibility(View.VISIBLE);
            deleteFavoriteButton.setVisibility(View.GONE);
            bindAddButton();
        }
        onSetupDone();
    }

    private void bindAddButton() {
        addFavoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearClickListeners();
                if(!isTransitioning) {
                    favoritePresenter.addFavorite(spot, forecastView);
                }
            }
        });
    }

    private void bindDeleteButton() {
        deleteFavoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearClickListeners();
                if(!isTransitioning) {
                    confirmDelete();
                }
            }
        });
    }

    private void onSetupDone() {
    }

    private void addUnitToggle() {
        FrameLayout topToolbarUnit = (FrameLayout) rootView.findViewById(R.id.toolbar_unit);
        // The header row is built from every WeatherVariable and placed in this fragment's
        // toolbar_unit frame.
        HeaderUnitsRow headerUnitsRow = new HeaderUnitsRow(getActivity(), createUnitItems());
        topToolbarUnit.addView(headerUnitsRow.getView());
    }

    private void listenScroll() {
        forecastList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state hides the hint; after the first time, hideHint does
                // nothing.
                hideHint();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void showTrendHeader() {
        RelativeLayout forecastTrendHeader = (RelativeLayout) rootView.findViewById(R.id.forecast_trend_header);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_header_start);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The forecast placeholder disappears as soon as the header starts to enter.
                placeHolderForecast.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        forecastTrendHeader.startAnimation(animation);
    }

    private void hideHeaderWithAnimation() {
        RelativeLayout forecastTrendHeader = (RelativeLayout) rootView.findViewById(R.id.forecast_trend_header);

        if(getActivity() != null && isAdded()) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_sensor_start);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Set to GONE at the end so the header stays hidden once the animation stops.
                    forecastTrendHeader.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // The animated hide runs only when a forecast was shown. Without one, the header was
            // never made visible after setupContent hid it.
            if (hasCachedForecast) {
                forecastTrendHeader.startAnimation(animation);
            }
        }
    }

    private void showHint() {
        // A 1000 ms fade-in that starts slowly; the panel is marked VISIBLE only when it ends.
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f , 1.0f );
        fadeIn.setDuration( 1000 );
        fadeIn.setInterpolator(new AccelerateInterpolator());
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                unitHintPanel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        unitHintPanel.startAnimation(fadeIn);
    }

    private void hideHint() {
        // Runs at most once, because isHintHidden is set when the fade starts. A null panel means
        // onboarding never ran. The 500 ms fade-out ends with the panel set to GONE.
        if(!isHintHidden && unitHintPanel != null) {
            AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(500);
            fadeOut.setInterpolator(new AccelerateInterpolator());
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isHintHidden = true;
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    unitHintPanel.setVisibility(View.GONE);
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            unitHintPanel.startAnimation(fadeOut);
        }
    }

    private void checkSensorAndLoad() {
        // An expired trial shows the sensor-needed panel and loads nothing.
        if(SensorService.isTrialExpired(getActivity())) {
            margueriteLayout.setVisibility(View.INVISIBLE);
            sensorNeededPlaceholder.setVisibility(View.VISIBLE);
        } else {
            // The helper either delivers a cached forecast at once through onSuccess and returns
            // true, or hands the spot to ForecastLoader and returns false. That return value
            // decides where the entrance animation plays.
            hasCachedForecast = forecastHelper.loadForecast(spot, this);
            animateForecastIn();
        }
    }

    public void refreshForecast(){
        // The return value is ignored, so hasCachedForecast keeps its value; a cache hit still
        // reaches onSuccess at once.
        forecastHelper.loadForecast(spot, this);
    }

    public void showLoading() {
        // Shows the loading layout and hides every error panel.
        margueriteLayout.setVisibility(View.VISIBLE);
        hidePlaceholders();
    }

    @Override
    public void refresh() {
        // Binds again the two click listeners that clearClickListeners removes. The delete
        // dialog's dismiss calls this, and the presenter receives this fragment as Refreshable.
        bindItemClick();
        bindViewAboveList();
    }

    private void bindViewAboveList() {
        viewAboveList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the area above the list leaves the screen like a header row does, unless
                // an exit is already running.
                if(!isTransitioning) {
                    hideHeaderWithAnimation();
                    animateForecastOut();
                    if (callback != null) {
                        callback.onRefreshRequested();
                        resetSearchBar();
                    }
                }
            }
        });
    }

    public List<WeatherVariable> createUnitItems() {
        // A new list on every call, holding all WeatherVariable values in declaration order, so a
        // caller may change it without affecting other callers.
        List<WeatherVariable> listItem= new ArrayList<>();
        Collections.addAll(listItem, WeatherVariable.values());
        return listItem;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same "spot" key that onCreate reads back.
        outState.putSerializable("spot", spot);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The title belongs to the activity; this undoes the setClickable(false) from setupTitle.
        toolbarTitle.setClickable(true);
    }
}

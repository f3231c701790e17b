/*
 * Runs the main map screen: a Google map that can follow the user's location, a status bar for a
 * Bluetooth weather sensor, a navigation drawer, and a stack of overlay fragments for forecast,
 * favorites, search, settings and more. User actions go to MapPresenter, which calls back through
 * the MapCallbacks methods here (onLocationUpdate, onSpotSelected, onLoadStart and others) to move
 * the camera, place markers and swap fragments. SensorService is started and bound, then delivers
 * status and readings from its own callbacks; each is moved onto the main thread, shown in the
 * status bar, and passed on to an optional statusListener and to the data page tagged "WEZR_DATA".
 * Fragment tags double as back-stack entry names, and the back-stack listener and onBackPressed
 * branch on the name of the top entry. The map stays null until onMapReady, and onCreate must
 * create settings and the presenter before the setup steps that read them.
 */
package com.peldavel.mapactivity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.peldavel.R;
import com.peldavel.bluetooth.ConnectionError;
import com.peldavel.bluetooth.ConnectionStatus;
import com.peldavel.favorite.FavoriteActionListener;
import com.peldavel.favorite.FavoriteFragment;
import com.peldavel.forecast.ForecastCallback;
import com.peldavel.forecast.ForecastFragment;
import com.peldavel.geolocation.CustomMapFragment;
import com.peldavel.geolocation.TouchInterceptLayout;
import com.peldavel.onboard.VideoTutorialFragment;
import com.peldavel.preference.FeatureFlag;
import com.peldavel.preference.PreferenceKey;
import com.peldavel.preference.PreferencesStore;
import com.peldavel.search.SearchFragment;
import com.peldavel.search.SearchPresenter;
import com.peldavel.search.Spot;
import com.peldavel.search.SpotManager;
import com.peldavel.sensor.SensorData;
import com.peldavel.sensor.SensorDataListener;
import com.peldavel.sensor.SensorLifecycle;
import com.peldavel.sensor.SensorService;
import com.peldavel.settings.SettingsFragment;
import com.peldavel.ui.SliderFragment;
import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapsActivity extends AppCompatActivity implements GoogleMap.OnMapLongClickListener, OnMapReadyCallback, FavoriteActionListener, ForecastCallback, SearchFragment.SpotChosenListener, MapCallbacks, SensorDataListener, SensorLifecycle {

    /**
     * Stays null until onMapReady hands over the map; enableMyLocation and onLocationUpdate check
     * for null before using it.
     */
    private GoogleMap map;
    private ImageView focusButton;
    private MapPresenter presenter;
    private DrawerLayout drawerLayout;
    private LinearLayout temperatureLabel, pressureLabel, humidityLabel;
    private TextView temperatureValue, temperatureUnit, pressureUnit, pressureValue, humidityUnit, humidityValue;
    private SearchPresenter searchHelper;
    /**
     * Zoom used when the camera is zoomed out below level 8; see onLocationUpdate.
     */
    private final float defaultZoom = 18;
    /**
     * Gets each connection, status and reading event before the activity handles it. Set by
     * setStatusListener only for a non-null argument, and cleared in onSensorUpdate.
     */
    private SensorDataListener statusListener = null;
    /**
     * Background drawable of the color_status view; setColor on it recolors the status indicator
     * in place.
     */
    private GradientDrawable statusColor;
    private FrameLayout countdownBar;
    private LinearLayout sensorStatusContent;
    private TextView sensorStatus;
    private TextView lastConnectionText;
    private TextView connectionButton;
    private ImageView batteryIcon;
    private PreferencesStore settings;
    private SensorService sensorService;
    private RelativeLayout onBoardClickLayout,hintClickPanel;
    private MapEventTracker tracker;
    /**
     * Markers drawn by showFavoriteMarkers, kept so the next redraw can take them off the map
     * first.
     */
    private  List<Marker> favoriteMarkers;
    /**
     * These three fields are assigned only in showTutorial; setNavButtonsClickable reads them, so
     * it needs showTutorial to have run first.
     */
    private ImageButton menuButton;
    private ImageButton favoriteButton;
    private TextView toolbarTitle;
    /**
     * Spot last chosen in onSpotSelected; onLoadStart, onRefreshRequested and onSpotChanged use it
     * for the pin and the camera.
     */
    private Spot selectedPlace;
    private Marker selectedMarker;

    /**
     * Result of the last bindService call; onDestroy unbinds only when it is true.
     */
    private boolean serviceBound;

    /**
     * Defines callbacks for service binding, passed to bindService().
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // Cast the IBinder and get the SensorService instance
            SensorService.LocalBinder binder = (SensorService.LocalBinder) service;
            // The binder is only usable this way because the service runs in this process and
            // returns its own LocalBinder.
            sensorService = binder.getService();
            // Register to receive callbacks from the service
            sensorService.setSensorDataListener(MapsActivity.this);
            // The activity registers for both data and measurement callbacks, then connects with
            // true, the same call the connection button makes; connectSensor uses false.
            sensorService.setMeasurementListener(MapsActivity.this);
            sensorService.connect(true);
            // The forecast text needs sensorService, so it is refreshed as soon as the reference
            // exists.
            updateForecastText();

            // The data page may have been opened before the bind finished, when it got a null
            // service; it is handed the live service here.
            SliderFragment sliderFragment = (SliderFragment) getSupportFragmentManager().findFragmentByTag("WEZR_DATA");
            if(sliderFragment != null) {
                sliderFragment.setSensorService(sensorService);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Nulling the reference makes connectSensor, updateForecastText, the connection button
            // and onStop skip the service until it binds again.
            sensorService = null;
        }
    };

    // Init on boarding when enabled
    private void showOnBoardingPage() {
        if (settings.readFlag(FeatureFlag.ON_BOARDING_ENABLE)) {
            // On-boarding goes into the full_content container, not place_holder, and its entry
            // name is one of the ON_BOARD_PAGE names that make Back close the activity.
            replaceFullContent(new VideoTutorialFragment(), "ON_BOARD_PAGE_1");
        }
    }

    private void showFavorite() {
        // Same pattern as showLexicon, showSettings and onSearchClick: no fragment yet means a new
        // one; one that exists but is hidden is removed and replaced again so it comes back as the
        // top back-stack entry; one already visible is left alone.
        final FavoriteFragment favoriteFragment = (FavoriteFragment) getFragmentManager().findFragmentByTag("FAVORITE");
        if (favoriteFragment == null) {
            replacePlaceHolder(new FavoriteFragment(), "FAVORITE");
        } else if (!favoriteFragment.isVisible()) {
            // The remove and the replace are two commits that run in order, so the fragment is
            // detached before it is added again.
            getFragmentManager().beginTransaction().remove(favoriteFragment).commit();
            replacePlaceHolder(favoriteFragment, "FAVORITE");
        }
    }

    private void showLexicon() {
        final LexiconFragment lexiconFragment = (LexiconFragment) getFragmentManager().findFragmentByTag("ICON");
        if (lexiconFragment == null) {
            replacePlaceHolder(new LexiconFragment(), "ICON");
        } else if (!lexiconFragment.isVisible()) {
            getFragmentManager().beginTransaction().remove(lexiconFragment).commit();
            replacePlaceHolder(lexiconFragment, "ICON");
        }
    }

    private void showSettings() {
        final SettingsFragment fragment = (SettingsFragment) getFragmentManager().findFragmentByTag("SETTINGS");
        if (fragment == null) {
            SettingsFragment settingsFragment = new SettingsFragment();
            // The callback is set only on a new fragment; a reused one keeps the callback it
            // already has.
            settingsFragment.setCallback(this);
            replacePlaceHolder(settingsFragment, "SETTINGS");
        } else if (!fragment.isVisible()) {
            getFragmentManager().beginTransaction().remove(fragment).commit();
            replacePlaceHolder(fragment, "SETTINGS");
        }
    }

    private void initMap() {
        // getMapAsync returns at once and calls onMapReady later, so nothing here may use the map
        // field.
        CustomMapFragment mapFragment = (CustomMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        favoriteMarkers = new ArrayList<>();

        focusButton = (ImageView) findViewById(R.id.focus_my_location);

        // Dragging the map stops camera following, so the next location fix does not pull the view
        // away from where the user moved it. Taps and other actions leave following on.
        mapFragment.setTouchListener(new TouchInterceptLayout.TouchEventListener() {
            @Override
            public void onTouch(MotionEvent ev) {
                final int action = ev.getAction();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        presenter.disableFollowing();
                        break;
                }
            }
        });

        focusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The focus button is the way back to following after a drag turned it off.
                MapsActivity.this.presenter.enableFollowing();
            }
        });
    }


    /**
     * Runs from onMapReady, once the map field is set, because all three steps call into the map.
     */
    private void setupMapState() {
        showFavoriteMarkers();
        applyMapType();
        applyMapStyle();
    }

    private void applyMapType() {
        // The preference holds the map type as a numeric string; a non-numeric value would make
        // parseInt throw NumberFormatException.
        map.setMapType(Integer.parseInt(settings.readString(PreferenceKey.MAP_TYPE)));
    }

    private void applyMapStyle() {
        // The night style applies only after sunset. Passing null clears any style set earlier.
        if (presenter.isDaytime()) {
            map.setMapStyle((MapStyleOptions) null);
        } else {
            map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.mapstyle_night));
        }
    }

    private void applyMapPadding() {
        // Bottom padding is 40% of the place_holder height, e.g. 1000 px gives 400 px. Map padding
        // moves the camera center into the area left above it, so markers stay clear of the
        // forecast panel.
        final int bottom = Math.round(findViewById(R.id.place_holder).getHeight() * 0.4f);
        map.setPadding(0, 0, 0, bottom);
    }

    private void clearMapPadding() {
        map.setPadding(0, 0, 0, 0);
    }

    private void enableMyLocation() {
        if (presenter.hasPermissions() && map != null) {
            map.setMyLocationEnabled(true);
        }
    }

    private void showSelectedMarker() {
        // With no chosen place, no pin is added and selectedMarker keeps its last value.
        if (selectedPlace != null) {
            selectedMarker = map.addMarker(
                    new MarkerOptions()
                            .position(new LatLng(selectedPlace.getLatitude(), selectedPlace.getLongitude()))
                            .title(selectedPlace.getName())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_marker))
            );
        }
    }

    private void removeSelectedMarker() {
        if (selectedMarker != null) selectedMarker.remove();
    }

    private void showFavoriteMarkers() {
        // Old favorite markers are removed before new ones are drawn, so favorites never show
        // twice on the map.
        removeFavoriteMarkers();
        enableMyLocation();
        // A new SpotManager on each call reads the favorites as they stand now.
        SpotManager manager = new SpotManager(this);

        // Maps marker id to spot for the click listener below. It is rebuilt on every call, and
        // the new listener replaces the old one.
        final Map<String, Spot> spotsByMarker = new HashMap<>();

        for (final Spot aSpot : manager.getFavorites()) {
            Marker marker = map.addMarker(
                    new MarkerOptions()
                            .position(new LatLng(aSpot.getLatitude(), aSpot.getLongitude()))
                            .anchor(0.5f, 0.5f)
                            .title(aSpot.getName())
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_favorite_marker))
            );

            spotsByMarker.put(marker.getId(), aSpot);
            favoriteMarkers.add(marker);
        }

        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker hMarker) {
                // Markers not drawn here, such as the selected-place pin, have no entry, so a
                // click on them passes null. Returning true consumes the click, which stops the
                // map's default camera move and info window.
                MapsActivity.this.presenter.handleSpotSelected(spotsByMarker.get(hMarker.getId()));
                return true;
            }
        });
    }

    private void removeFavoriteMarkers() {
        for (Marker aMarker : favoriteMarkers) {
            aMarker.remove();
        }
    }

    private void clearBackStack() {
        // Popping with a null name and INCLUSIVE removes every entry and brings back the plain
        // map. The pop is not done at once, so the back-stack listener sees the result later. It
        // is skipped while the activity is finishing or destroyed.
        if (!isDestroyed() && !isFinishing()) {
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    private void connectSensor() {
        if (sensorService != null) {
            sensorService.connect(false);
        }
    }

    private void initReporting() {
        // Crash reporting starts first in onCreate, so faults later in setup are reported too.
        Fabric.with(this, new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder().disabled(false).build())
                .build());
    }

    private void replacePlaceHolder(Fragment fragment, String tag) {
        // The tag is also the back-stack entry name that the back-stack listener and onBackPressed
        // compare. commitAllowingStateLoss lets this run from callbacks after the state is saved,
        // at the cost of losing the transaction if the activity is recreated.
        getFragmentManager().beginTransaction().replace(R.id.place_holder, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
    }

    private void openUrl(String str) {
        // The URL opens in whatever app handles ACTION_VIEW; if none does, startActivity throws
        // ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(str)));
    }

    private void replaceFullContent(Fragment fragment, String tag) {
        // Same as replacePlaceHolder but for the full_content container, used for on-boarding and
        // the sensor data page.
        getFragmentManager().beginTransaction().replace(R.id.full_content, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
    }

    private void showSensorError(ConnectionError connectionError) {
        // Only the two cases below set text; any other error value gives a dialog with an empty
        // message.
        String errorMessage = "";

        switch (connectionError) {
            case ERROR_CONNECTION:
                errorMessage = getString(R.string.fail_to_connect_to_the_sensor);
                break;
            case ERROR_CAN_NOT_FIND_SENSOR:
                errorMessage = getString(R.string.sensor_not_found);
                break;
        }

        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setMessage(errorMessage)
                .setPositiveButton(R.string.ok, null);
        dialog.create();

        // The dialog is shown only while the activity is alive, so no window gets attached to an
        // activity that is going away.
        if (!isFinishing() && !isDestroyed()) {
            dialog.show();
        }
    }

    private void notifySensorStatus(ConnectionStatus status) {
        // This helper and the two below reach the data page only after its view is ready; events
        // that come earlier are dropped, not queued.
        final SliderFragment sliderFragment = (SliderFragment) getSupportFragmentManager().findFragmentByTag("WEZR_DATA");
        if(sliderFragment != null && sliderFragment.isViewReady()) {
            sliderFragment.onSensorStatusChanged(status);
        }
    }

    private void notifySensorReadings(List<SensorData> readings) {
        final SliderFragment sliderFragment = (SliderFragment) getSupportFragmentManager().findFragmentByTag("WEZR_DATA");
        if (sliderFragment != null && sliderFragment.isViewReady()) {
            sliderFragment.onSensorDataListReceived(readings);
        }
    }


    private void animateSubTopBar(boolean status){
        RelativeLayout sub_top_bar_content = (RelativeLayout) findViewById(R.id.sub_top_bar_content);
        Animation sensorStart = AnimationUtils.loadAnimation(this, R.anim.anim_sensor_start);
        Animation sensorEnd = AnimationUtils.loadAnimation(this, R.anim.anim_sensor_end);
        // The bar is made visible before either animation starts, because an animation on a hidden
        // view does not run.
        sub_top_bar_content.setVisibility(View.VISIBLE);

        if(status){
            sub_top_bar_content.startAnimation(sensorStart);
        }else{
            sub_top_bar_content.startAnimation(sensorEnd);
        }
    }

    private void forwardSensorError(ConnectionError connectionError) {
        final SliderFragment sliderFragment = (SliderFragment) getSupportFragmentManager().findFragmentByTag("WEZR_DATA");
        if (sliderFragment != null && sliderFragment.isViewReady()) {
            sliderFragment.onConnectionChanged(connectionError);
        }
    }


    private void setConnectionButtonVisible(boolean visible) {

        if(visible){
            connectionButton.setVisibility(View.VISIBLE);
        }else{
            connectionButton.setVisibility(View.GONE);
        }
    }

    private void updateSensorUi(SensorData sensorData) {
        // Units and values come from the presenter, so the temperature unit follows the user's
        // setting.
        temperatureValue.setText(presenter.formatTemperature(sensorData));
        temperatureUnit.setText(presenter.getTemperatureLabel());
        pressureUnit.setText(getString(R.string.pressure_unit));
        pressureValue.setText(presenter.formatPressure(sensorData));
        humidityUnit.setText("%");
        humidityValue.setText(presenter.formatHumidity(sensorData));

        // Width 0 with weight 1 lets the status text take the row's free width in the TableRow.
        TableRow.LayoutParams params = new TableRow.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        sensorStatusContent.setLayoutParams(params);
        sensorStatus.setText(R.string.sensor_connected);
        statusColor.setColor(ContextCompat.getColor(this, R.color.status_connected));

        // formatBatteryLevel must return a plain integer string, or parseInt throws. The
        // thresholds map 85 to the full icon, 50 to the half icon and 10 to the low icon; exactly
        // 80 and exactly 20 fall into the higher band.
        String batteryLevel = presenter.formatBatteryLevel(sensorData);
        if (Integer.parseInt(batteryLevel) >= 80) {
            batteryIcon.setImageResource(R.drawable.ic_action_sensor_battery_4);
        } else if (Integer.parseInt(batteryLevel) >= 20) {
            batteryIcon.setImageResource(R.drawable.ic_action_sensor_battery_2);
        } else {
            batteryIcon.setImageResource(R.drawable.ic_action_sensor_battery_1);
        }
        batteryIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Used by the tutorial so only the highlighted target responds while the hint is shown.
     */
    private void setNavButtonsClickable(boolean status){
        menuButton.setClickable(status);
        favoriteButton.setClickable(status);
        toolbarTitle.setClickable(status);
    }


    private void forwardSensorData(SensorData sensorData) {
        final SliderFragment sliderFragment = (SliderFragment) getSupportFragmentManager().findFragmentByTag("WEZR_DATA");
        if (sliderFragment != null && sliderFragment.isViewReady()) {
            // Passes on a reading that the service removed, so the data page can drop it too.
            sliderFragment.onSensorDataRemoved(sensorData);
        }
    }

    private void registerBackStackListener() {
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Runs after every back-stack change and sets drawer lock and focus-button
                // visibility from the name of the top entry.
                int count = getFragmentManager().getBackStackEntryCount();

                // An empty stack means the plain map: the focus button fades in, the drawer is
                // unlocked unless on-boarding is on, and the sub top bar plays its end animation.
                if (count == 0) {
                    MapsActivity.this.fadeInFocusButton();

                    // lock swipe menu behaviour while on boarding is enabled
                    if (settings.readFlag(FeatureFlag.ON_BOARDING_ENABLE)) {
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    } else {
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    }

                    animateSubTopBar(false);
                } else if (getFragmentManager().getBackStackEntryAt(count - 1).getName().equals("FAVORITE")) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    MapsActivity.this.focusButton.setVisibility(View.GONE);
                } else if (getFragmentManager().getBackStackEntryAt(count - 1).getName().equals("FORECAST")) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    focusButton.setVisibility(View.GONE);
                } else {
                    focusButton.setVisibility(View.GONE);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
            }
        });
    }

    private void setupToolbar() {
        // This sets a local variable, not the menuButton field, so the field stays unset until
        // showTutorial.
        ImageButton menuButton = (ImageButton) findViewById(R.id.menu_buton);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        final TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        // Not focusable, so in touch mode the first tap fires the click instead of only giving the
        // view focus.
        toolbarTitle.setFocusable(false);

        toolbarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search is not opened here; the presenter decides and then calls back, for
                // example through onSearchClick.
                presenter.openSearch();
            }
        });
    }

    private void bindViews() {
        temperatureLabel = (LinearLayout) findViewById(R.id.temperature_label);
        temperatureValue = (TextView) findViewById(R.id.temperature_value);
        temperatureUnit = (TextView) findViewById(R.id.temperature_unit);

        pressureLabel = (LinearLayout) findViewById(R.id.pressure_label);
        pressureUnit = (TextView) findViewById(R.id.pressure_unit);
        pressureValue = (TextView) findViewById(R.id.pressure_value);

        humidityLabel = (LinearLayout) findViewById(R.id.humidity_label);
        humidityUnit = (TextView) findViewById(R.id.humidity_unit);
        humidityValue = (TextView) findViewById(R.id.humidity_value);

        FrameLayout colorStatus = (FrameLayout) findViewById(R.id.color_status);
        // The cast needs the view's background to be a GradientDrawable shape, or it throws
        // ClassCastException.
        statusColor = (GradientDrawable) colorStatus.getBackground();
        sensorStatusContent = (LinearLayout) findViewById(R.id.sensor_status_content);
        sensorStatus = (TextView) findViewById(R.id.sensor_status);
        batteryIcon = (ImageView) findViewById(R.id.battery_icon);
        lastConnectionText = (TextView) findViewById(R.id.last_connection_text_view);
        connectionButton = (TextView) findViewById(R.id.connection_button);

        connectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection button reconnects only when the presenter finds Bluetooth enabled
                // and the service is bound; otherwise the tap does nothing here.
                if (MapsActivity.this.presenter.checkBluetoothEnabled() && sensorService != null) {
                    sensorService.connect(true);
                }
            }
        });

        countdownBar = (FrameLayout) findViewById(R.id.countdown_bar);

        findViewById(R.id.sensor_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The data page shows the stored readings, so it opens once one is stored.
                if (presenter.hasSensorUpdate()) {
                    SliderFragment sliderFragment = new SliderFragment();
                    // sensorService may still be null if the bind has not finished;
                    // onServiceConnected then hands over the service.
                    sliderFragment.setSensorService(sensorService);
                    replaceFullContent(sliderFragment, "WEZR_DATA");
                }
            }
        });
    }

    private void resetSensorUi() {
        // Units are cleared and values shown as "- -", so stale readings never stay next to an
        // error or connecting state.
        temperatureUnit.setText("");
        pressureUnit.setText("");
        humidityUnit.setText("");

        batteryIcon.setVisibility(View.GONE);
        // Sets the error color; onSensorStatusChanged may then set the connecting color right
        // after.
        statusColor.setColor(ContextCompat.getColor(getBaseContext(), R.color.status_error));
        temperatureValue.setText("- -");
        pressureValue.setText("- -");
        humidityValue.setText("- -");
        // With no stored reading or no bound service, updateForecastText changes nothing, so the
        // last line of text stays.
        updateForecastText();
    }

    private void updateForecastText() {
        if (presenter.hasSensorUpdate() && (sensorService != null)) {
            final int hoursRemaining = sensorService.getHoursRemaining();
            // e.g. 5 gives the forecast text plus "5" and the plural hours string; 1, 0 or a
            // negative value all give "< 1" with the singular hour string.
            if (hoursRemaining > 1) {
                lastConnectionText.setText(getString(R.string.forecast_available) + " " + hoursRemaining + " " + getString(R.string.hours));
            } else {
                lastConnectionText.setText(getString(R.string.forecast_available) + " < 1 " + getString(R.string.hour));
            }
        }
    }

    // Count down bar header
    private void showCountdownBar() {
        // The bar appears only while the trial is not expired, and slides to its resting place
        // over 1.5 s.
        if (!SensorService.isTrialExpired(this)) {
            countdownBar.setVisibility(View.VISIBLE);
            countdownBar.animate().translationY(0).setDuration(1500);
        }
    }

    private void hideCountdownBar() {
        // Slides the bar up by its own height over 1.5 s; its visibility stays VISIBLE.
        countdownBar.animate().translationY(countdownBar.getHeight() * -1).setDuration(1500);
    }

    private void setupDrawer() {
        // Each item's index in this list is the position MenuRow.fromPosition receives, so
        // reordering items needs a matching change there.
        final ArrayList<SlideMenuAdapter.DrawerItem> drawerItems = new ArrayList<>();

        drawerItems.add(new SlideMenuAdapter.DrawerItem(getString(R.string.home)));
        drawerItems.add(new SlideMenuAdapter.DrawerItem(getString(R.string.favorite)));
        drawerItems.add(new SlideMenuAdapter.DrawerItem(getString(R.string.settings)));
        drawerItems.add(new SlideMenuAdapter.DrawerItem(getString(R.string.on_board)));
        drawerItems.add(new SlideMenuAdapter.DrawerItem(getString(R.string.lexicon)));
        drawerItems.add(new SlideMenuAdapter.DrawerItem(getString(R.string.help_center)));
        drawerItems.add(new SlideMenuAdapter.DrawerItem(getString(R.string.legal)));
        drawerItems.add(new SlideMenuAdapter.DrawerItem(getString(R.string.privacy_policy)));

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        final ListView drawerList = (ListView) findViewById(R.id.navList);

        drawerList.setAdapter(new SlideMenuAdapter(this, drawerItems));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer closes before any action, so it does not stay over the page that
                // opens.
                drawerLayout.closeDrawers();
                MenuRow row = MenuRow.fromPosition(position);
                switch (row) {
                    case MAP:
                        MapsActivity.this.clearBackStack();
                        break;
                    case FAVORITE:
                        MapsActivity.this.showFavorite();
                        break;
                    case SETTINGS:
                        MapsActivity.this.showSettings();
                        break;
                    case TUTORIAL:
                        // The back stack is cleared and the flag written before showTutorial,
                        // which reads the same flag to decide whether to show anything.
                        MapsActivity.this.clearBackStack();
                        MapsActivity.this.settings.writeFlag(FeatureFlag.TUTORIAL_ENABLE, true);
                        MapsActivity.this.showTutorial();
                        break;
                    case LEXICON:
                        MapsActivity.this.showLexicon();
                        break;
                    case SUPPORT:
                        MapsActivity.this.openUrl((getString(R.string.support_url)));
                        break;
                    case LEGAL:
                        MapsActivity.this.openUrl(getString(R.string.legal_url));
                        break;
                    case PRIVACY:
                        MapsActivity.this.openUrl(getString(R.string.privacy_url));
                        break;
                    default:
                        // Any row MenuRow does not match goes back to the plain map.
                        MapsActivity.this.clearBackStack();

                }
            }
        });
    }

    private void fadeInFocusButton() {
        // Shown before the fade starts: a view that is not shown never runs its animation, so the
        // end callback would not come.
        focusButton.setVisibility(View.VISIBLE);
        // Fades from transparent to opaque over 500 ms; runs each time the back stack empties.
        final Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(500);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                MapsActivity.this.focusButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        focusButton.startAnimation(animation);
    }

    private void fadeOutFocusButton() {
        // Ends INVISIBLE, not GONE, so the button keeps its layout space while hidden.
        final Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(500);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                MapsActivity.this.focusButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        focusButton.startAnimation(animation);
    }

    private void setupHomeFavoriteButtons() {
        ImageButton homeButton = (ImageButton) findViewById(R.id.home_button);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearBackStack();
            }
        });

        ImageButton favoriteButton = (ImageButton) findViewById(R.id.favorite_button);
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFavorite();
            }
        });
    }

    // tuto text display and inactive click
    private void showTutorial(){
        // Everything below needs the flag; hideTutorial checks the same flag and relies on the two
        // panel fields assigned here.
        if(settings.readFlag(FeatureFlag.TUTORIAL_ENABLE)){

            onBoardClickLayout = (RelativeLayout)findViewById(R.id.on_board_click_layout);
            hintClickPanel = (RelativeLayout)findViewById(R.id.hint_click_panel);
            onBoardClickLayout.setVisibility(View.VISIBLE);
            hintClickPanel.setVisibility(View.VISIBLE);

            menuButton = (ImageButton) findViewById(R.id.menu_buton);
            favoriteButton = (ImageButton) findViewById(R.id.favorite_button);
            toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
            setNavButtonsClickable(false);

            ImageView wave = (ImageView) findViewById(R.id.wave_animate);
            // Shrinks the wave from full size to nothing around its center, repeating every second
            // until the view's animation is cleared.
            ScaleAnimation anim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(1000);
            anim.setRepeatCount(Animation.INFINITE);

            wave.startAnimation(anim);
        }
    }

    private void hideTutorial(){
        if(settings.readFlag(FeatureFlag.TUTORIAL_ENABLE)) {

            // One animation object drives both panels; its end callback hides both of them.
            Animation alphaFadeOut = new AlphaAnimation(1f, 0f);
            alphaFadeOut.setDuration(1500);
            alphaFadeOut.setInterpolator(new AccelerateInterpolator());
            alphaFadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    onBoardClickLayout.setVisibility(View.GONE);
                    hintClickPanel.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            onBoardClickLayout.startAnimation(alphaFadeOut);
            hintClickPanel.startAnimation(alphaFadeOut);
            // The nav buttons work again at once, not after the 1.5 s fade. The tutorial flag
            // itself is not cleared here.
            setNavButtonsClickable(true);
        }
    }

    @Override
    public void onLocationUpdate(Location location) {
        if (map != null && location != null) {
            final float currentZoom = map.getCameraPosition().zoom;
            // moveCamera jumps without animating. Zoom is kept unless it is below 8: at zoom 5 the
            // camera goes to 18, at zoom 12 it stays at 12.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), (currentZoom < 8) ? defaultZoom : currentZoom));
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // The built-in my-location button is off; the focus_my_location view takes its place.
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setAllGesturesEnabled(true);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.setOnMapLongClickListener(this);
        map.setBuildingsEnabled(false);

        // Turns on the blue location dot if permissions are already granted; otherwise
        // onRequestPermissionsResult turns it on later.
        enableMyLocation();
        setupMapState();
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // A long press drops a spot only on the plain map; with any overlay on the back stack it
        // is ignored.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            presenter.disableFollowing();
            presenter.addManualSpot(latLng);
        }
    }

    @Override
    public void onConnectionChanged(final ConnectionError error) {
        // Service callbacks may come off the main thread, and views may only be touched on the
        // main thread, so all handling is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    statusListener.onConnectionChanged(error);
                }
                forwardSensorError(error);
            }
        });
    }

    @Override
    public void onSensorStatusChanged(final ConnectionStatus sensorStatus) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    statusListener.onSensorStatusChanged(sensorStatus);
                }

                // Only these statuses change the bar; any other status still reaches
                // statusListener and the data page.
                switch (sensorStatus) {
                    case QUICK_CONNECTING:
                    case CONNECTING:
                    case SCANNING:
                        MapsActivity.this.hideCountdownBar();
                        MapsActivity.this.resetSensorUi();
                        MapsActivity.this.setConnectionButtonVisible(false);
                        MapsActivity.this.statusColor.setColor(ContextCompat.getColor(MapsActivity.this.getBaseContext(), R.color.status_connecting));
                        MapsActivity.this.batteryIcon.setVisibility(View.GONE);
                        MapsActivity.this.sensorStatus.setText(MapsActivity.this.getString(R.string.connecting_to_sensor));
                        break;

                    case NO_ACTIVATED:
                    case CONNECTION_FAILED:
                    case SCAN_FAIL:
                        MapsActivity.this.showCountdownBar();
                        MapsActivity.this.resetSensorUi();
                        MapsActivity.this.setConnectionButtonVisible(true);
                        MapsActivity.this.statusColor.setColor(ContextCompat.getColor(MapsActivity.this.getBaseContext(), R.color.status_error));
                        MapsActivity.this.sensorStatus.setText(MapsActivity.this.getString(R.string.no_sensor));
                        break;
                }

                notifySensorStatus(sensorStatus);
            }
        });
    }

    @Override
    public void onSpotSelected(Spot spot) {
        // The lookup happens before the checks, so a destroyed activity or a null spot returns
        // without touching anything else.
        ForecastFragment fragment = (ForecastFragment) getFragmentManager().findFragmentByTag("FORECAST");

        if (isDestroyed() || spot == null) {
            return;
        }

        // Once the trial has expired, choosing a spot shows the sensor-not-found dialog instead of
        // a forecast.
        if (SensorService.isTrialExpired(this)) {
            showSensorError(ConnectionError.ERROR_CAN_NOT_FIND_SENSOR);
        } else {
            fadeOutFocusButton();

            // Stored before the fragment is added, because the fragment's onLoadStart callback
            // reads it for the pin and camera.
            selectedPlace = spot;

            if (fragment == null) {
                fragment = new ForecastFragment();
                fragment.setCallback(this);
            } else {
                // Reusing the fragment keeps its callback; it is removed first so the replace
                // below puts it back as the top entry.
                getFragmentManager().beginTransaction().remove(fragment).commit();
            }
            fragment.setSpot(spot);
            replacePlaceHolder(fragment, "FORECAST");

            // true plays the start animation of the sub top bar; the back-stack listener plays the
            // end one when the stack empties.
            animateSubTopBar(true);

            if (settings.readFlag(FeatureFlag.TUTORIAL_ENABLE)) {
                hideTutorial(); // click is available
            }
        }
    }

    @Override
    public void onFavoriteSelected(Spot spot, boolean fromFavorites) {
        if (fromFavorites) {
            // The favorites page goes first, so its toolbar reset comes before the forecast's bars.
            getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            presenter.handleSpotSelected(spot);
        } else {
            // From the map side the stack is cleared without waiting, and following is turned off,
            // as on a map drag, before the camera moves to the spot.
            clearBackStack();
            presenter.disableFollowing();
        }
        // spot must not be null here; moveCameraToPlace reads its coordinates directly.
        moveCameraToPlace(spot);
    }

    @Override
    public void onSensorDataReceived(final SensorData sensorData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    statusListener.onSensorDataReceived(sensorData);
                }
                // A reading means the sensor answered, so the countdown bar slides away.
                MapsActivity.this.hideCountdownBar();
                MapsActivity.this.updateSensorUi(sensorData);
            }
        });
    }

    public void setStatusListener(SensorDataListener statusListener) {
        // A null argument keeps the current listener, but the service is still started and bound;
        // each call binds again and overwrites serviceBound.
        if (statusListener != null) {
            this.statusListener = statusListener;
        }
        startAndBindSensorService();
    }

    @Override
    public void onSensorDataListReceived(final List<SensorData> sensorData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifySensorReadings(sensorData);
            }
        });
    }

    @Override
    public void onLoadStart() {
        // Padding, pin and camera are set while the forecast loads; following is paused so a
        // location fix does not move the camera off the place. selectedPlace must be set, as
        // onSpotSelected does before adding the fragment.
        applyMapPadding();
        showSelectedMarker();
        presenter.pauseFollowing();
        moveCameraToPlace(selectedPlace);
    }

    public void moveCameraToPlace(Spot spot){
        // The Location is built only to reuse onLocationUpdate's zoom rule; the provider name is
        // unused.
        Location location = new Location("");
        location.setLatitude(spot.getLatitude());
        location.setLongitude(spot.getLongitude());
        onLocationUpdate(location);
    }

    @Override
    public void onSensorDataRemoved(final SensorData sensorData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MapsActivity.this.forwardSensorData(sensorData);
            }
        });
    }

    @Override
    public void onRefreshRequested() {
        // Undoes onLoadStart's padding and pin, then centers on the place again without the
        // padding offset.
        clearMapPadding();
        removeSelectedMarker();
        moveCameraToPlace(selectedPlace);
    }

    @Override
    public void onSensorUpdate(SensorData sensorData) {
        // A new reading returns to the plain map and stops forwarding to statusListener, so later
        // events go only to this activity and the data page.
        clearBackStack();
        removeSelectedMarker();
        statusListener = null;
        focusButton.setVisibility(View.VISIBLE);
        updateSensorUi(sensorData);
    }

    @Override
    public void onAnimationFinished() {
        clearBackStack();
    }

    @Override
    public void onSpotChanged() {
        // Favorites are redrawn and the pin is dropped and added again from selectedPlace, so both
        // match the changed spot.
        showFavoriteMarkers();
        removeSelectedMarker();
        showSelectedMarker();
    }

    @Override
    public void onSearchClick() {
        final SearchFragment fragment = (SearchFragment) getFragmentManager().findFragmentByTag("SEARCH");
        if (fragment == null) {
            replacePlaceHolder(new SearchFragment(), "SEARCH");
        } else if (!fragment.isVisible()) {
            getFragmentManager().beginTransaction().remove(fragment).commit();
            replacePlaceHolder(fragment, "SEARCH");
        }
    }

    @Override
    public void onSettingsChanged() {
        // Only temperature is redrawn because only its unit depends on settings here; pressure and
        // humidity are untouched. With no reading yet, just the map type is applied.
        SensorData sensorData = presenter.getSensorReading();
        if (sensorData != null) {
            temperatureUnit.setText(presenter.getTemperatureLabel());
            temperatureValue.setText(presenter.formatTemperature(sensorData));
        }

        applyMapType();
    }

    @Override
    public void start() {
        // Refreshes the remaining-hours text and, once the trial has expired, slides the countdown
        // bar away.
        updateForecastText();
        if (SensorService.isTrialExpired(this)) {
            hideCountdownBar();
        }
    }

    @Override
    public void onFavoritesChanged() {
        showFavoriteMarkers();
    }

    @Override
    public void stop() {
        // Connects through connectSensor on the main thread; nothing happens if the service is not
        // bound.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MapsActivity.this.connectSensor();
            }
        });
    }

    public void startAndBindSensorService() {
        Intent sensorServiceIntent = new Intent(this, SensorService.class);
        // startService keeps the service running after the activity unbinds; BIND_AUTO_CREATE
        // creates it if needed. Called from onCreate when on-boarding is off and from
        // setStatusListener.
        startService(sensorServiceIntent);
        serviceBound = bindService(sensorServiceIntent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onBackPressed() {
        // If the drawer is open, close it first instead of going back
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
            return;
        }

        int stackCount = getFragmentManager().getBackStackEntryCount();

        // With an empty stack Back does the default and leaves the activity.
        if (stackCount == 0) {
            super.onBackPressed();
        } else {
            String currentFragment = getFragmentManager().getBackStackEntryAt(stackCount - 1).getName();

            switch (currentFragment) {
                // Back from any on-boarding page closes the activity instead of showing the map
                // behind it.
                case "ON_BOARD_PAGE_1":
                case "ON_BOARD_PAGE_2":
                case "ON_BOARD_PAGE_3":
                    finish();
                    break;
                case "FORECAST":
                case "FAVORITE":
                    // Forecast and favorites go all the way back to the map, not one step back.
                    MapsActivity.this.clearBackStack();
                    break;
                default:
                    // Other overlays go back one entry, the same as the default behavior.
                    getFragmentManager().popBackStack();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initReporting();
        setContentView(R.layout.activity_maps);

        // Settings must exist before showOnBoardingPage reads its flag.
        this.settings = new PreferencesStore(this);
        showOnBoardingPage();

        tracker = new MapEventTracker(getApplication(), getClass().getSimpleName());
        // The presenter is created before initMap so that onMapReady and the touch listener find
        // it set.
        presenter = new MapPresenter(this, this, tracker);

        if (savedInstanceState == null) {
            // Following is turned on only for a fresh start; after recreation the presenter is
            // left as it is.
            presenter.resumeFollowing();
        }

        initMap();
        // setupDrawer sets drawerLayout, which the back-stack listener and onBackPressed use, so
        // it runs before registerBackStackListener.
        setupDrawer();
        setupToolbar();
        bindViews();
        setupHomeFavoriteButtons();
        // After the click listeners above, which make their buttons clickable again.
        showTutorial();
        registerBackStackListener();
        // Starts with the sub top bar's end animation, as the back-stack listener plays for the
        // plain map.
        animateSubTopBar(false);

        // Started in onStart and stopped in onStop.
        searchHelper = new SearchPresenter.Builder(this, null).build();


        if(!settings.readFlag(FeatureFlag.ON_BOARDING_ENABLE)) {
            // While on-boarding is on, the service is not started here; setStatusListener starts
            // and binds it.
            startAndBindSensorService();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // The presenter reports whether the request was one it handles; only then are location
        // updates, the location dot and the sensor connection started.
        final boolean result = presenter.onPermissionResult(requestCode, permissions, grantResults);

        if (!result) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            presenter.startLocationUpdates();
            enableMyLocation();
            connectSensor();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (map != null) {
            // Applies the stored map type again on each resume, with the same parsing as
            // applyMapType, once the map exists.
            map.setMapType(Integer.parseInt(settings.readString(PreferenceKey.MAP_TYPE)));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Permissions are requested and location updates started on every start; onStop stops the
        // updates.
        presenter.requestLocationAndInternet();
        presenter.startLocationUpdates();

        searchHelper.start();

        updateForecastText();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The pin is removed, search and location updates stop, and the sensor disconnects; the
        // service stays bound until onDestroy.
        removeSelectedMarker();
        searchHelper.stop();
        presenter.stopLocationUpdates();

        if (sensorService != null) {
            sensorService.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // One unbind releases every bind made with this connection.
        if (serviceBound) {
            unbindService(mConnection);
        }
    }

}

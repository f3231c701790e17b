/*
 * Shows the latest sensor reading and a swipeable pager of three chart fragments, with three tab
 * images kept in step with the pager. Values come from a DataPresenter built in onCreateView. The
 * refresh button asks it to reconnect once Bluetooth and location are on. SensorDataListener
 * callbacks swap between the refresh button and a progress bar, and reload values and charts when
 * a data list arrives. setSensorService must be called before onCreateView, since that method
 * hands the service to the presenter and calls isBusy on it.
 */
package com.peldavel.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavel.R;
import com.peldavel.bluetooth.ConnectionError;
import com.peldavel.bluetooth.ConnectionStatus;
import com.peldavel.bluetooth.DefaultBluetoothAccess;
import com.peldavel.geolocation.LocationServicesChecker;
import com.peldavel.sensor.SensorData;
import com.peldavel.sensor.SensorDataListener;
import com.peldavel.sensor.SensorService;
import com.peldavel.chart.HumidityChartFragment;
import com.peldavel.chart.PressureChartFragment;
import com.peldavel.chart.TemperatureChartFragment;

import java.util.ArrayList;
import java.util.List;

public class SliderFragment extends Fragment implements SensorDataListener {

    private View rootView;
    /**
     * Pager index of the selected chart (0 temperature, 1 humidity, 2 pressure, matching the order
     * in setupViewPager), kept so a rebuilt pager reopens the same page.
     */
    private int currentTab;
    private ViewPager viewPager;

    private ImageView temperatureTab;
    private ImageView humidityTab;
    private ImageView pressureTab;
    private ImageView refreshButton;

    private ProgressBar loadingView;

    private DataPresenter dataPresenter;
    private DefaultBluetoothAccess bluetoothChecker;
    private LocationServicesChecker locationHelper;
    private SensorService sensorService;

    /**
     * Only colours the given tab; callers clear the others with resetTabColors first.
     */
    private void highlightTab(ImageView tab) {
        int color = ContextCompat.getColor(requireActivity(), R.color.wezr_green);
        tab.setBackgroundColor(color);
    }

    /**
     * Shows whatever the presenter has cached, so after new data loadReading must run before this.
     */
    private void showSensorValues() {
        TextView tempValue = (TextView) rootView.findViewById(R.id.temperature_value);
        TextView tempLabel = (TextView) rootView.findViewById(R.id.temperature_label);
        TextView humidityValue = (TextView) rootView.findViewById(R.id.humidity_value);
        TextView humidityLabel = (TextView) rootView.findViewById(R.id.humidity_label);
        TextView pressureValue = (TextView) rootView.findViewById(R.id.pressure_value);
        TextView pressureLabel = (TextView) rootView.findViewById(R.id.pressure_label);
        TextView lastConnection = (TextView) rootView.findViewById(R.id.top_panel_date);

        tempValue.setText(dataPresenter.getTemperatureText());
        tempLabel.setText(dataPresenter.getTemperatureLabel());

        pressureValue.setText(dataPresenter.getPressureText());
        pressureLabel.setText(dataPresenter.getPressureLabel());

        humidityValue.setText(dataPresenter.getHumidityText());
        humidityLabel.setText(dataPresenter.getHumidityLabel());

        lastConnection.setText(dataPresenter.getLastConnectionText());
    }

    private void setupRefreshButton() {
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh needs both services on; otherwise a dialog is shown for each one that is
                // off, so both may appear.
                if (bluetoothChecker.isEnabled() && locationHelper.isLocationEnabled()) {
                    dataPresenter.requestRefresh();
                } else {
                    if(!locationHelper.isLocationEnabled())
                        locationHelper.showLocationSettingsDialog();
                    if(!bluetoothChecker.isEnabled())
                        bluetoothChecker.showEnableDialog();

                }
            }
        });
    }

    private void setupUpButton() {
        ImageButton upButton = (ImageButton) rootView.findViewById(R.id.up_button);
        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    private void setupViewPager() {
        // New fragment instances are built on every call, in the same order the tab positions
        // assume.
        List fragments = new ArrayList();
        fragments.add(new TemperatureChartFragment());
        fragments.add(new HumidityChartFragment());
        fragments.add(new PressureChartFragment());

        FragmentListAdapter fragmentListAdapter = new FragmentListAdapter(o(), fragments);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        viewPager.setAdapter(fragmentListAdapter);
        // Restores the saved page when the pager is rebuilt; this runs before the listener below
        // is added.
        viewPager.setCurrentItem(currentTab);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Stores the page, clears every tab, then highlights the one for this position; a
                // position outside 0 to 2 leaves all tabs grey.
                currentTab = position;
                resetTabColors();
                switch (position) {
                    case 0:
                        highlightTab(temperatureTab);
                        break;
                    case 1:
                        highlightTab(humidityTab);
                        break;
                    case 2:
                        highlightTab(pressureTab);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
    }

    private void setupTabClicks() {
        // Highlights temperature at start to match the currentTab of 0 set in onCreateView.
        highlightTab(temperatureTab);
        temperatureTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false jumps without animation; the page change listener still updates
                // currentTab and the highlight.
                viewPager.setCurrentItem(0, false);
            }
        });
        humidityTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1, false);
            }
        });
        pressureTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2, false);
            }
        });
    }

    private void resetTabColors() {
        int color = ContextCompat.getColor(requireActivity(), R.color.wezr_grey);
        temperatureTab.setBackgroundColor(color);
        humidityTab.setBackgroundColor(color);
        pressureTab.setBackgroundColor(color);
    }

    /**
     * The refresh button and progress bar are shown one at a time; this method and
     * showLoadingIndicator swap them.
     */
    private void showRefreshButton(){
        refreshButton.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void showLoadingIndicator(){
        refreshButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void setupToolbarTitle(){
        TextView toolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(this.getString(R.string.your_wezr));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view is looked up here before the setup calls below, which use these fields.
        rootView = inflater.inflate(R.layout.fragment_wezr_data_slider, container, false);
        temperatureTab = (ImageView) rootView.findViewById(R.id.temperatureTab);
        humidityTab = (ImageView) rootView.findViewById(R.id.humidityTab);
        pressureTab = (ImageView) rootView.findViewById(R.id.pressureTab);
        loadingView = (ProgressBar) rootView.findViewById(R.id.loading_data);
        refreshButton = (ImageView) rootView.findViewById(R.id.refresh_button);

        dataPresenter = new DataPresenter(requireActivity(), sensorService);
        bluetoothChecker = new DefaultBluetoothAccess(requireActivity());
        locationHelper = new LocationServicesChecker(requireActivity());

        // Set before setupViewPager, which opens this page.
        currentTab = 0;

        setupUpButton();
        setupToolbarTitle();
        setupRefreshButton();
        setupViewPager();
        showSensorValues();
        setupTabClicks();

        // If a connection is already running when the view is created, start with the progress bar
        // instead of the refresh button.
        if(this.sensorService.isBusy()){
            this.showLoadingIndicator();
        }

        return rootView;
    }

    @Override
    public void onConnectionChanged(ConnectionError error) {
        // Shows the same failure message whatever the error value.
        Toast.makeText(this.requireActivity(), this.getString(R.string.fail_to_connect_to_the_sensor_in_frame), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSensorStatusChanged(final ConnectionStatus status) {
        // Views change inside runOnUiThread. Statuses not listed leave the views as they are;
        // CONNECTED keeps the progress bar, and only the two failures bring back the refresh
        // button, each with its own message.
        this
            .requireActivity()
            .runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (status){
                        case AUTHENTICATION:
                        case CONNECTING:
                        case QUICK_CONNECTING:
                        case SCANNING:
                            showLoadingIndicator();
                            break;
                        case SCAN_FAIL:
                            showRefreshButton();
                            Toast.makeText(SliderFragment.this.requireActivity(), SliderFragment.this.getString(R.string.no_sensor), Toast.LENGTH_SHORT).show();
                            break;
                        case CONNECTION_FAILED:
                            showRefreshButton();
                            Toast.makeText(SliderFragment.this.requireActivity(), SliderFragment.this.getString(R.string.fail_to_connect_to_the_sensor_in_frame), Toast.LENGTH_SHORT).show();
                            break;
                        case CONNECTED:
                            showLoadingIndicator();
                            break;
                    }
                }
            });
    }

    @Override
    public void onSensorDataReceived(SensorData data) {

    }

    @Override
    public void onSensorDataListReceived(List<SensorData> dataList) {
        // The cached reading is reloaded before values are shown, and the pager is rebuilt so new
        // chart fragments are created.
        dataPresenter.loadReading();
        showSensorValues();
        setupViewPager();
        Toast.makeText(this.requireActivity(), this.getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSensorDataRemoved(SensorData data) {
        // Only restores the refresh button; the values on screen are not changed.
        showRefreshButton();
    }

    public void setSensorService(SensorService sensorService) {
        this.sensorService = sensorService;
    }

    /**
     * True while the fragment has a view, from when onCreateView returns until the view is
     * destroyed.
     */
    public boolean isViewReady() {
        return getView() != null;
    }
}

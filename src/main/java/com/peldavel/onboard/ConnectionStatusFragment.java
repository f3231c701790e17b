/*
 * Shows the onboarding page that follows a sensor while it is found and connected, acting as the
 * SensorDataListener that the hosting MapsActivity feeds through setStatusListener. Status changes
 * rewrite a text line and toggle a progress bar, a connection error swaps this page for a new
 * SensorSetupFragment carrying the error, and a sensor reading turns off the onboarding flag and
 * forwards the data to the activity's MapCallbacks. The status and data callbacks first check that
 * the fragment is still added, since they touch views created in onCreateView.
 */
package com.peldavel.onboard;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldavel.R;
import com.peldavel.bluetooth.ConnectionError;
import com.peldavel.bluetooth.ConnectionStatus;
import com.peldavel.mapactivity.MapCallbacks;
import com.peldavel.mapactivity.MapsActivity;
import com.peldavel.preference.FeatureFlag;
import com.peldavel.preference.PreferencesStore;
import com.peldavel.sensor.SensorData;
import com.peldavel.sensor.SensorDataListener;

import java.util.List;

public class ConnectionStatusFragment extends Fragment implements SensorDataListener {
    private TextView statusText;
    private ProgressBar progressBar;
    private FragmentManager fragmentManager;

    @Override
    public void onConnectionChanged(ConnectionError connectionError) {
        SensorSetupFragment setupFragment = new SensorSetupFragment();
        setupFragment.setConnectionError(connectionError);
        fragmentManager.beginTransaction().replace(
                R.id.full_content, setupFragment, "ON_BOARD_PAGE_2")
                .addToBackStack("ON_BOARD_PAGE_2")
                .commitAllowingStateLoss();
    }

    @Override
    public void onSensorStatusChanged(ConnectionStatus connectionStatus) {
        // Callbacks can arrive after the fragment has left its activity; getString needs an
        // attached fragment, so such updates are dropped.
        if (isDetached() || isRemoving() || !isAdded()) {
            return;
        }

        // Only SCANNING shows the progress bar and only NO_ACTIVATED hides it; the other statuses
        // change just the text and leave the bar as it was, with QUICK_CONNECTING reusing the
        // scanning text.
        switch (connectionStatus) {
            case SCANNING:
                progressBar.setVisibility(View.VISIBLE);
                statusText.setText(getString(R.string.scanning_for_sensor));
                break;
            case SCAN_FAIL:
                statusText.setText(getString(R.string.no_sensor));
                break;
            case CONNECTING:
                statusText.setText(getString(R.string.connecting_to_sensor));
                break;
            case QUICK_CONNECTING:
                statusText.setText(getString(R.string.scanning_for_sensor));
                break;
            case CONNECTION_FAILED:
                statusText.setText(getString(R.string.fail_to_connect_to_the_sensor_in_frame));
                break;
            case NO_ACTIVATED:
                progressBar.setVisibility(View.INVISIBLE);
                statusText.setText(getString(R.string.cant_search_for_sensors));
                break;
            default:
                break;
        }
    }

    @Override
    public void onSensorDataReceived(SensorData sensorData) {

        if (isDetached() || isRemoving() || !isAdded()) {
            return;
        }

        // Clearing ON_BOARDING_ENABLE here marks onboarding done on a received reading, before the
        // data goes to the activity, which must implement MapCallbacks for the cast below.
        new PreferencesStore(getActivity()).writeFlag(FeatureFlag.ON_BOARDING_ENABLE, false);
        statusText.setText(R.string.sensor_connected);
        ((MapCallbacks) getActivity()).onSensorUpdate(sensorData);
    }

    /**
     * Only single readings matter on this page, so list and removal events are ignored.
     */
    @Override
    public void onSensorDataListReceived(List<SensorData> sensorDataList) {
        /* NOP */
    }

    @Override
    public void onSensorDataRemoved(SensorData sensorData) {
        /* NOP */
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.on_board_connection_layout, container, false);

        statusText = rootView.findViewById(R.id.connection_status);
        progressBar = rootView.findViewById(R.id.marguerite);
        // Captured here so onConnectionChanged can run its transaction from the stored manager.
        fragmentManager = getFragmentManager();

        return rootView;
    }

    /**
     * Hands this fragment to the activity's setStatusListener on every resume.
     */
    @Override
    public void onResume() {
        // The cast on the next line needs a MapsActivity host and throws ClassCastException
        // otherwise.
        super.onResume();
        ((MapsActivity)getActivity()).setStatusListener(this);
    }
}

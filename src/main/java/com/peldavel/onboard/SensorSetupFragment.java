/*
 * Runs the onboarding page where the user confirms Bluetooth and location are on before going on.
 * onCreateView builds the Bluetooth, location and sensor repository helpers from the activity and
 * wires two buttons: the validation button checks access, prompting for whatever is off, then
 * either opens ConnectionStatusFragment or hands the latest stored sensor data to the activity
 * depending on SensorService.isTrialExpired; the other opens the buy_url string with ACTION_VIEW.
 * A ConnectionError set before the page resumes, as ConnectionStatusFragment does, produces a
 * one-time failure dialog.
 */
package com.peldavel.onboard;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.peldavel.R;
import com.peldavel.bluetooth.BluetoothAccess;
import com.peldavel.bluetooth.ConnectionError;
import com.peldavel.bluetooth.DefaultBluetoothAccess;
import com.peldavel.geolocation.LocationServicesChecker;
import com.peldavel.geolocation.LocationServicesGate;
import com.peldavel.mapactivity.MapCallbacks;
import com.peldavel.sensor.SensorRepository;
import com.peldavel.sensor.SensorService;

public class SensorSetupFragment extends Fragment {
    private View rootView;
    /**
     * Typed as interfaces and filled with the default implementations in onCreateView; while null,
     * hasRequiredAccess treats the service as unavailable.
     */
    private BluetoothAccess bluetoothStatus;
    private LocationServicesGate locationStatus;
    private ConnectionError connectionError = null;
    private SensorRepository sensorRepository;

    private void setupButtons() {
        FrameLayout validationButton = rootView.findViewById(R.id.validation_button);
        validationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed check does nothing more here; the prompts from hasRequiredAccess are
                // the only feedback, and the user taps again after enabling.
                if (hasRequiredAccess()) {
                    // When isTrialExpired is true the connection page is pushed under
                    // ON_BOARD_PAGE_3, so back returns here; otherwise the latest stored reading
                    // goes straight to the activity's MapCallbacks with no page change.
                    if (SensorService.isTrialExpired(getActivity())) {
                        ConnectionStatusFragment statusFragment = new ConnectionStatusFragment();
                        getFragmentManager()
                                .beginTransaction()
                                .replace(
                                        R.id.full_content, statusFragment, "ON_BOARD_PAGE_3")
                                .addToBackStack("ON_BOARD_PAGE_3")
                                .commit();
                    } else {
                        ((MapCallbacks) getActivity()).onSensorUpdate(sensorRepository.getLatestData());
                    }
                }
            }
        });

        FrameLayout joinCommunityButton = rootView.findViewById(R.id.join_community_button);
        joinCommunityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW lets the system pick the app; startActivity throws
                // ActivityNotFoundException when no app can handle the address.
                Uri address = Uri.parse(getString(R.string.buy_url));
                Intent openLinkIntent = new Intent(Intent.ACTION_VIEW, address);
                startActivity(openLinkIntent);
            }
        });
    }

    /**
     * Both checks run before the result, so each disabled service gets its own prompt; the return
     * reads isEnabled and isLocationEnabled again and is true only when both helpers exist and
     * both services are on.
     */
    private boolean hasRequiredAccess() {
        if (locationStatus != null && !locationStatus.isLocationEnabled()) {
            locationStatus.showLocationSettingsDialog();
        }

        if (bluetoothStatus != null && !bluetoothStatus.isEnabled()) {
            bluetoothStatus.showEnableDialog();
        }

        return (bluetoothStatus != null && bluetoothStatus.isEnabled()) &&
                (locationStatus != null && locationStatus.isLocationEnabled());
    }

    /**
     * Must be called before the page resumes for the failure dialog to appear; onResume clears it.
     */
    public void setConnectionError(ConnectionError connectionError) {
        this.connectionError = connectionError;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.on_board_sensor_layout, container, false);

        bluetoothStatus = new DefaultBluetoothAccess(getActivity());
        locationStatus = new LocationServicesChecker(getActivity());
        sensorRepository = new SensorRepository(getActivity());

        setupButtons();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on resume so the dialog shows once the page is visible; clearing the field
        // afterwards stops it reappearing on later resumes.
        if (connectionError != null) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog
                    .setMessage(getString(R.string.connection_failed_onboard))
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            dialog.create();
            dialog.show();

            // Reset connection error so the dialog is shown only once
            connectionError = null;
        }
    }
}

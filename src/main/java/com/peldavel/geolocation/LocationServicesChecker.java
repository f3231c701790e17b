/*
 * Checks whether the device has either the GPS or the network location provider turned on, and can
 * show a dialog that sends the user to the system location settings screen. Both members go
 * through the Context given to the constructor, which also hosts the dialog.
 */
package com.peldavel.geolocation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;
import android.support.v7.app.AlertDialog;

import com.peldavel.R;

public class LocationServicesChecker implements LocationServicesGate {

    private static final String TAG = LocationServicesChecker.class.getName();

    private Context context;

    public LocationServicesChecker(Context context) {
        this.context = context;
    }

    @Override
    public boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        // Each provider is queried in its own try block, so a failure on one is logged and counted
        // as disabled without skipping the check of the other.
        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
        // One enabled provider is enough; for example, GPS off and network on yields true.
        return (gps_enabled || network_enabled);
    }

    @Override
    public void showLocationSettingsDialog() {
        final String action = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
        final String message = context.getResources().getString(R.string.location_off_message);
        final String ok = context.getResources().getString(R.string.ok);
        final String cancel = context.getResources().getString(R.string.cancel);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(message);
        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int id) {
                // Opens the system location source settings screen with a plain startActivity, so
                // no result about the user's choice comes back here.
                Intent intent = new Intent(action);
                context.startActivity(intent);
            }
        });

        // Cancel only closes the dialog, as its listener does nothing.
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int id) {

            }
        });

        builder.show();
    }
}

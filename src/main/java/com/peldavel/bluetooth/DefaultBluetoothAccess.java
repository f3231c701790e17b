/*
 * Wraps the device's default Bluetooth adapter and can show a dialog that asks the user to turn it
 * on. The adapter is looked up once, at construction, and is null on hardware without Bluetooth,
 * so every adapter call is guarded.
 */
package com.peldavel.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.peldavel.R;

/**
 * Default manager for Bluetooth access. {@link #showEnableDialog()} shows a dialog that offers
 * to enable Bluetooth.
 */
public class DefaultBluetoothAccess implements BluetoothAccess {

    private Context context;
    private BluetoothAdapter adapter;

    public DefaultBluetoothAccess(Context context) {
        this.context = context;
        // When this is null, isEnabled reports false and the scan calls do nothing.
        this.adapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public void startScan(BluetoothAdapter.LeScanCallback scanCallback) {
        if (adapter == null) {
            return;
        }

        adapter.startLeScan(scanCallback);
    }

    @Override
    public boolean isEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    @Override
    public void showEnableDialog() {
        // The context must be able to host a dialog, because AlertDialog.Builder uses it both for
        // these strings and for the window.
        final String contextText = context.getResources().getString(R.string.bluetooth_off_message);
        final String okText = context.getResources().getString(R.string.ok);
        final String cancelText = context.getResources().getString(R.string.cancel);

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(contextText);

        builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // enable() only starts turning the adapter on; nothing here waits for it to
                // finish.
                if (adapter != null) {
                    adapter.enable();
                }
            }
        });

        // Cancel only closes the dialog, so Bluetooth stays off.
        builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        builder.show();
    }

    @Override
    public void stopScan(BluetoothAdapter.LeScanCallback scanCallback) {
        // Stopping is skipped unless the adapter is fully on, so a stop issued while Bluetooth is
        // off or turning off does nothing.
        if (adapter != null && adapter.getState() == BluetoothAdapter.STATE_ON) {
            adapter.stopLeScan(scanCallback);
        }
    }

    @Override
    public BluetoothAdapter getAdapter() {
        return adapter;
    }
}

/*
 * Wraps the Bluetooth adapter so that scanning, the enabled check and the enable prompt can be
 * swapped out behind one interface.
 */
package com.peldavel.bluetooth;

import android.bluetooth.BluetoothAdapter;

/**
 * Interface for accessing Bluetooth services.
 */
public interface BluetoothAccess {
    void startScan(BluetoothAdapter.LeScanCallback scanCallback);

    boolean isEnabled();

    void showEnableDialog();

    void stopScan(BluetoothAdapter.LeScanCallback scanCallback);

    BluetoothAdapter getAdapter();
}

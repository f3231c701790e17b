/*
 * Turns Android GATT callbacks into calls on a SensorConnection listener. A connect starts service
 * discovery. Successful discovery starts the listener's protocol with a flag saying whether the
 * device differs from the saved address. Successful descriptor writes, reads and writes are
 * forwarded, notifications go straight to onDataCharacteristic, and a disconnect notifies the
 * listener and then closes the client.
 */
package com.peldavel.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import com.peldavel.preference.PreferenceKey;
import com.peldavel.preference.PreferencesStore;

/**
 * Class that handles typical GATT events.
 */
class GattCallback extends BluetoothGattCallback {

    private SensorConnection connectionListener;
    private final PreferencesStore preferences;

    /**
     * Class constructor.
     *
     * @param connectionListener Listener that will receive events from the Bluetooth connection.
     * @param preferences Preference store holding the address of the known device.
     */
    public GattCallback(SensorConnection connectionListener, PreferencesStore preferences) {
        this.connectionListener = connectionListener;
        this.preferences = preferences;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Dispatch the event to the attached listener
        connectionListener.onDataCharacteristic(gatt, characteristic);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Failed reads are dropped with no call to the listener.
        if (status == BluetoothGatt.GATT_SUCCESS) {

            connectionListener.dispatchCharacteristic(gatt, characteristic, characteristic.getValue());
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            connectionListener.onControlWritten(gatt, characteristic);
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Only the connected and disconnected states are handled; the status argument is not
        // checked and other states do nothing.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // The listener hears of the disconnect before close() releases the client, so it still
            // gets a usable GATT object.
            connectionListener.onGattDisconnected(gatt);
            gatt.close();
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            connectionListener.readCurrentStep(gatt);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            String deviceAddress = this.preferences.readString(PreferenceKey.DEVICE_KEY);
            // The flag is false only when the connected address equals the saved one; if the saved
            // value is null, equals returns false and true is passed.
            if (gatt.getDevice().getAddress().equals(deviceAddress)) {
                connectionListener.beginProtocol(gatt, false);
            } else {
                connectionListener.beginProtocol(gatt, true);
            }
        }
    }
}

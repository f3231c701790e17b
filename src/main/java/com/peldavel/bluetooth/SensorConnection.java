/*
 * Runs the app side of a Bluetooth LE session with a sensor. It scans for a device advertised as
 * WEZR-Sensor and connects to it. It then walks a linked chain of SensorStep reads that gathers a
 * current reading, hourly history records and device details, and finally writes a control command
 * and disconnects. GattCallback and GattTable are both built around this object, and the flags,
 * currentStep, reading, readings and timestamp are shared across the callback methods. setListener
 * must be called before connect or startScan, because status changes go to the listener without a
 * null check.
 */
package com.peldavel.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.text.format.DateUtils;

import com.google.android.gms.iid.InstanceID;
import com.peldavel.access.PermissionHelper;
import com.peldavel.geolocation.LastLocationStore;
import com.peldavel.geolocation.LocationServicesChecker;
import com.peldavel.geolocation.LocationServicesGate;
import com.peldavel.preference.PreferenceKey;
import com.peldavel.preference.PreferencesStore;
import com.peldavel.sensor.SensorData;
import com.peldavel.sensor.SensorDataParser;
import com.peldavel.sensor.SensorRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

public class SensorConnection {

    private static final String TAG = SensorConnection.class.getName();

    private BluetoothGattCallback gattCallback;
    private BluetoothAdapter.LeScanCallback scanCallback;
    private BluetoothAccess bluetooth;
    private Context context;
    private PermissionHelper permissionChecker;
    private LocationServicesGate locationAccess;
    private GattTable protocol;
    /**
     * The step whose characteristic is being read; advanceStep moves it along the chain, and null
     * means the chain has ended.
     */
    private SensorStep currentStep;
    private SensorListener listener = null;
    private int sensorVersion;
    /**
     * Time of the latest current reading, in epoch milliseconds; onHistoryRecord moves it back one
     * hour for each non-empty record so that it can date that entry.
     */
    private long timestamp;
    /**
     * History gathered in this session, oldest first, because each record is added to the front.
     */
    private LinkedList<SensorData> readings;
    /**
     * Set once a current reading has been parsed; onGattDisconnected uses it to decide whether a
     * disconnect ends the session or means the wrong device was reached.
     */
    private boolean dataReceived = false;
    /**
     * Set while a connection attempt is under way so the scan callback ignores other sensors;
     * startScan clears it.
     */
    private boolean connecting = false;
    /**
     * Set after the first non-zero notification so that later notifications are ignored;
     * enableNotifications clears it.
     */
    private boolean notified = false;
    private PreferencesStore preferences;
    private LastLocationStore locationProvider;
    /**
     * The current reading, shared by parseSensorData and the store methods until
     * storeBroadcastFrequency passes it to onHistoryReading.
     */
    private SensorData reading;
    /**
     * Addresses of devices that disconnected before sending data; the scan callback skips them
     * until advanceStep clears the list at the end of a session.
     */
    private List<String> seenAddresses;
    private SensorRepository history;

    /**
     * Leaves context, Bluetooth access, preferences and the location and history stores unset, and
     * creates neither readings nor the protocol table, so only the callbacks and seenAddresses can
     * be used; GattCallback gets a null preferences store here.
     */
    SensorConnection() {
        context = null;
        permissionChecker = null;
        bluetooth = null;
        locationAccess = null;
        preferences = null;
        seenAddresses = new ArrayList<>();

        createScanCallback();
        createGattCallback();
    }

    public SensorConnection(Context context) {
        this.context = context;
        permissionChecker = new PermissionHelper(null, context);
        bluetooth = new DefaultBluetoothAccess(context);
        locationAccess = new LocationServicesChecker(context);
        history = new SensorRepository(context);
        seenAddresses = new ArrayList<>();
        preferences = new PreferencesStore(context);
        locationProvider = new LastLocationStore(context);

        // The callbacks are built after preferences is assigned so that GattCallback receives the
        // live store; the protocol table is built last, once every field is in place.
        createScanCallback();
        createGattCallback();

        readings = new LinkedList<>();
        protocol = new GattTable(this);
    }

    /**
     * Starts a read of one characteristic; if the device lacks the service or the characteristic,
     * it disconnects instead.
     */
    private void readCharacteristic(BluetoothGatt gatt, UUID service, UUID characteristic) {
        BluetoothGattService s = gatt.getService(service);
        if (s != null) {
            BluetoothGattCharacteristic c = s.getCharacteristic(characteristic);
            if (c != null) {
                gatt.readCharacteristic(c);
            } else {
                disconnect(gatt);
            }
        } else {
            disconnect(gatt);
        }
    }

    /**
     * Returns true for an empty array too; for example {0, 0} gives true, while {0, 3} stops at
     * the second byte and gives false.
     */
    private boolean isAllZero(byte[] data) {
        boolean result = true;
        for (byte b : data) {
            if (b != 0) {
                result = false;
                break;
            }
        }
        return result;
    }

    private BluetoothDevice getRemoteDevice(String deviceAddress) {
        return bluetooth.getAdapter().getRemoteDevice(deviceAddress);
    }

    private void createScanCallback() {
        scanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int i, byte[] bytes) {
                // Connects only to an unseen device named as a sensor, and only when no attempt is
                // under way; the scan is stopped first so it does not keep running during the
                // attempt.
                if (isSensor(device) && !wasSeen(device) && !connecting) {
                    stopScan();

                    connectToSensor(device);
                }
            }
        };
    }

    private void createGattCallback() {
        gattCallback = new GattCallback(this, preferences);
    }

    private void disconnect(BluetoothGatt gatt) {
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    /**
     * Moves to the next step and reads it. Past the last step, it writes the control command and
     * resets seenAddresses and readings for the next session.
     */
    private void advanceStep(BluetoothGatt gatt) {
        currentStep = currentStep.getNext();
        if (currentStep == null) {
            sendControlCommand(gatt);
            seenAddresses.clear();
            readings = new LinkedList<>();
        } else {
            readCharacteristic(gatt, currentStep.getServiceUuid(), currentStep.getCharacteristicUuid());
        }
    }

    //region Public
    public List<String> getSeenAddresses() {
        return seenAddresses;
    }
    //endregion

    //region Callbacks
    void onGattDisconnected(BluetoothGatt gatt) {
        String deviceKey = preferences.readString(PreferenceKey.DEVICE_KEY);
        String address = gatt.getDevice().getAddress();

        // If no reading has arrived yet, a disconnect from the remembered device counts as a
        // failure. Any other device is marked as seen, and scanning restarts so a different sensor
        // can be tried.
        if (!dataReceived) {
            if (address.equals(deviceKey)) {
                listener.onStatusChanged(ConnectionStatus.CONNECTION_FAILED);
                gatt.close();
            } else {
                seenAddresses.add(gatt.getDevice().getAddress());
                startScan();
            }
        } else {
            gatt.close();
            listener.onStatusChanged(ConnectionStatus.CONNECTION_OVER);
        }
    }

    void onDataCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        String characteristicUUID = characteristic.getUuid().toString();

        if (characteristicUUID.equals("0000ff60-0000-1000-8000-00805f9b34fb")) {
            // Current sensor data, sent by the sensor as a notification
            onSensorNotification(gatt, characteristic);
        }
    }

    void dispatchCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        // Routes a read result to the step registered for its characteristic UUID in the protocol
        // table; unregistered UUIDs are ignored.
        if (protocol.servicesByUuid.containsKey(characteristic.getUuid())) {
            protocol.servicesByUuid.get(characteristic.getUuid()).handle(gatt, characteristic);
        }
    }

    public void beginProtocol(BluetoothGatt gatt, boolean quickConnect) {
        // A quick connect starts at the step from getPrimaryService; otherwise the chain starts at
        // the step from getDeviceInfoService.
        if (quickConnect) {
            currentStep = protocol.getPrimaryService();
        } else {
            currentStep = protocol.getDeviceInfoService();
        }

        readCharacteristic(gatt, currentStep.getServiceUuid(), currentStep.getCharacteristicUuid());
    }

    void onAck(BluetoothGatt gatt, byte[] value) {
        // A first byte of 0x01 continues the chain, and any other value disconnects; the value
        // must hold at least one byte.
        if (value[0] == (byte) 0x01) {
            advanceStep(gatt);
        } else {
            disconnect(gatt);
        }
    }
    //endregion

    //region Public
    public void setListener(SensorListener listener) {
        this.listener = listener;
    }

    /**
     * Connects directly to a known address without scanning. If Bluetooth, location services or
     * the fine-location permission is missing, nothing is attempted and no status is sent.
     */
    public void connect(String deviceAddress) {
        dataReceived = false;
        connecting = true;

        if (bluetooth.isEnabled() && locationAccess.isLocationEnabled() && permissionChecker.hasFineLocation()) {
            listener.onStatusChanged(ConnectionStatus.QUICK_CONNECTING);

            BluetoothDevice device = getRemoteDevice(deviceAddress);

            device.connectGatt(context, false, gattCallback);
        }
    }

    boolean isSensor(BluetoothDevice device) {
        String name = device.getName();
        // Exact, case-sensitive match on the advertised name; a device with no name never matches.
        return name != null && name.equals("WEZR-Sensor");
    }

    public void startScan() {
        // Uses the same three checks as connect; when they pass, connecting is cleared so the scan
        // callback accepts a sensor again.
        if (bluetooth.isEnabled() && locationAccess.isLocationEnabled() && permissionChecker.hasFineLocation()) {
            connecting = false;

            bluetooth.startScan(scanCallback);
            listener.onStatusChanged(ConnectionStatus.SCANNING);
        }
    }
    //endregion

    //region Control sequence
    void readCurrentStep(BluetoothGatt gatt) {
        // Uses the characteristic's current value without issuing a new read, so that value must
        // already have been read, and the service and characteristic must exist.
        onVersionRead(gatt, gatt.getService(currentStep.getServiceUuid()).getCharacteristic(currentStep.getCharacteristicUuid()));
    }

    void onControlWritten(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (characteristic.getUuid().toString().equals("0000ff50-0000-1000-8000-00805f9b34fb")) {
            disconnect(gatt);
        }
    }

    void parseSensorData(BluetoothGatt gatt, byte[] value) {
        notified = true;

        reading = SensorDataParser.parse(gatt, value, sensorVersion);
        // Date.getTime() is in epoch milliseconds, so the UTC calendar does not change the value.
        long time = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTime().getTime();

        dataReceived = true;
        // Remembers this sensor. onGattDisconnected later treats this address as the known device.
        preferences.writeString(PreferenceKey.DEVICE_KEY, gatt.getDevice().getAddress());

        reading.setTimestamp(time);
        reading.setLat(locationProvider.loadLocation().getLatitude());
        reading.setLng(locationProvider.loadLocation().getLongitude());
        reading.setElevation(locationProvider.loadLocation().getAltitude());
        timestamp = time;

        listener.onReading(reading);
        listener.onStatusChanged(ConnectionStatus.CONNECTED);

        advanceStep(gatt);
    }

    boolean wasSeen(BluetoothDevice device) {
        return seenAddresses.contains(device.getAddress());
    }

    public void stopScan() {
        bluetooth.stopScan(scanCallback);
    }

    void connectToSensor(BluetoothDevice device) {
        dataReceived = false;
        connecting = true;

        listener.onStatusChanged(ConnectionStatus.AUTHENTICATION);

        device.connectGatt(context, false, gattCallback);
    }

    /**
     * Enables notifications locally and then writes the enable value to the characteristic's
     * descriptor, disconnecting if that descriptor is missing; the service and the characteristic
     * must exist, since their lookups are used without checks.
     */
    void enableNotifications(BluetoothGatt gatt) {
        notified = false;

        BluetoothGattCharacteristic characteristic = gatt
                .getService(UUID.fromString("0000ff6f-0000-1000-8000-00805f9b34fb"))
                .getCharacteristic(UUID.fromString("0000ff60-0000-1000-8000-00805f9b34fb"));

        gatt.setCharacteristicNotification(characteristic, true);

        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        } else {
            disconnect(gatt);
        }
    }

    void onVersionRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        listener.onStatusChanged(ConnectionStatus.CONNECTING);

        // 該当のService, CharacteristicはSensorVersion characteristicである
        String s = Arrays.toString(characteristic.getValue());

        // Expects a one-byte value: {5} prints as "[5]", the brackets are cut to leave "5", and
        // the version becomes 5. A byte above 127 reads as negative, and two or more bytes give
        // text such as "1, 2" that makes Integer.valueOf throw.
        sensorVersion = Integer.valueOf(s.substring(1, s.length() - 1));

        advanceStep(gatt);
    }

    void onHistoryRecord(BluetoothGatt gatt, byte[] value) {
        // Each non-empty record is dated one hour before the previous one: with timestamp T from
        // the current reading, the first record gets T minus one hour and the second T minus two
        // hours.
        if (!isAllZero(value)) {
            SensorData data = SensorDataParser.parse(gatt, value, sensorVersion);
            timestamp -= DateUtils.HOUR_IN_MILLIS;
            data.setTimestamp(timestamp);

            // A record equal to the newest stored valid data is already known, so the history
            // gathered so far is reported and the previous step is read again instead of moving
            // on.
            if (data.equals(history.getLatestValidData())) {
                listener.onReadings(readings);

                currentStep = currentStep.getPrevious();
                readCharacteristic(gatt, currentStep.getServiceUuid(), currentStep.getCharacteristicUuid());

                return;
            }

            readings.addFirst(data);
        } else {
            // An all-zero record keeps its slot as an empty SensorData but does not move timestamp
            // back.
            readings.addFirst(new SensorData());
        }

        currentStep = currentStep.getNext();
        if (currentStep.getCharacteristicUuid().equals(UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb"))) {
            listener.onReadings(readings);
        }

        readCharacteristic(gatt, currentStep.getServiceUuid(), currentStep.getCharacteristicUuid());
    }

    /**
     * Writes a single zero byte to the control characteristic; once that write completes,
     * onControlWritten disconnects.
     */
    void sendControlCommand(BluetoothGatt gatt) {
        byte arr[] = new byte[1];
        arr[0] = 0x00;

        BluetoothGattCharacteristic controlCharacteristic = gatt
                .getService(UUID.fromString("0000ff5f-0000-1000-8000-00805f9b34fb"))
                .getCharacteristic(UUID.fromString("0000ff50-0000-1000-8000-00805f9b34fb"));

        controlCharacteristic.setValue(arr);

        gatt.writeCharacteristic(controlCharacteristic);
    }

    void onSensorNotification(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        boolean zero = isAllZero(bluetoothGattCharacteristic.getValue());

        // Only the first non-zero notification after enableNotifications is parsed; all-zero
        // values are skipped and leave notified unset.
        if (!zero && !notified) {
            parseSensorData(bluetoothGatt, bluetoothGattCharacteristic.getValue());
        }
    }
    //endregion

    void storeFirmwareVersion(final BluetoothGatt gatt, BluetoothGattCharacteristic gattCharacteristic) {
        // Each store method fills one field of reading and advances. reading must already be set
        // by parseSensorData.
        com.peldavel.sensor.SensorDataParser.applyFirmwareVersion(reading, gattCharacteristic);

        advanceStep(gatt);
    }

    void storeHardwareVersion(BluetoothGatt gatt, BluetoothGattCharacteristic gattCharacteristic) {
        com.peldavel.sensor.SensorDataParser.applyHardwareVersion(reading, gattCharacteristic);

        advanceStep(gatt);
    }

    void storeSoftwareVersion(BluetoothGatt gatt, BluetoothGattCharacteristic gattCharacteristic) {
        com.peldavel.sensor.SensorDataParser.applySoftwareVersion(reading, gattCharacteristic);

        advanceStep(gatt);
    }

    void storeOffset(BluetoothGatt gatt, BluetoothGattCharacteristic gattCharacteristic) {
        com.peldavel.sensor.SensorDataParser.applyOffset(reading, gattCharacteristic);

        advanceStep(gatt);
    }

    void storeButtonPressCount(BluetoothGatt gatt, BluetoothGattCharacteristic gattCharacteristic) {
        com.peldavel.sensor.SensorDataParser.applyButtonPressCount(reading, gattCharacteristic);

        advanceStep(gatt);
    }

    void storeConnectionCount(BluetoothGatt gatt, BluetoothGattCharacteristic gattCharacteristic) {
        com.peldavel.sensor.SensorDataParser.applyConnectionCount(reading, gattCharacteristic);

        advanceStep(gatt);
    }

    void storeBroadcastPower(BluetoothGatt gatt, BluetoothGattCharacteristic gattCharacteristic) {
        com.peldavel.sensor.SensorDataParser.applyBroadcastPower(reading, gattCharacteristic);

        advanceStep(gatt);
    }

    void storeBroadcastFrequency(BluetoothGatt gatt, BluetoothGattCharacteristic gattCharacteristic) {
        com.peldavel.sensor.SensorDataParser.applyBroadcastFrequency(reading, gattCharacteristic);

        // Also stamps the reading with this app instance's ID and hands it to onHistoryReading
        // before the chain advances.
        reading.setPhoneIdentifier(InstanceID.getInstance(context).getId());
        listener.onHistoryReading(reading);
        advanceStep(gatt);
    }
}

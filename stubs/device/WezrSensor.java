/*
 * Stand-in for the WEZR-Sensor Bluetooth LE weather sensor (a device), for runs under Robolectric,
 * built on its Bluetooth shadows. It shows up in LE scans under the name WEZR-Sensor, accepts GATT
 * connections and serves the services that GattTable's chain reads: 180f/2a19 battery; ff6f/ff60
 * live reading (2902 descriptor) and the 30 hourly history records ff61…ff80 (without ff6f, ff7f);
 * 180a/2a26, 2a27, 2a28 firmware, hardware and software versions; ff9f/ff90…ff94 offset, button
 * presses, connection count, broadcast power and frequency steps; ff5f/ff50 answering 0x01. It sends
 * the live reading as a notification once notifications are enabled and ends the connection after
 * the control write. Readings are sent as 7 bytes the way SensorDataParser decodes them: pressure
 * (hPa * 4096, 3 bytes), humidity ((% + 6) / 125 * 65536) and temperature
 * ((°C + 46.85) / 175.72 * 65536), most significant byte first. It holds only what the run gives it.
 *
 * How to drive it (on the test's main thread):
 *   AppHost.backend();                          // for the upload of the completed reading
 *   WezrSensor sensor = AppHost.sensorNearby()  // permissions, location and Bluetooth on, then
 *                                               //   WezrSensor.install("C4:7C:8D:6A:00:01")
 *       .reading(20.0, 55.0, 1013.0, 85)        // °C, humidity %, hPa, battery %
 *       .record(1, 19.0, 60.0, 1012.0)          // history, hours ago 1..30; others stay all-zero
 *       .versions("1.2", "B", "3.4");           // firmware, hardware, software
 *   AppHost.launch() (or anything that makes SensorService connect), then
 *   AppHost.sensorFound(sensor);                // waits for the app's scan, advertise(), idles:
 *                                               //   found, read, reading stored, disconnected
 * A later connect goes straight to the stored address (quick connect): idle the main looper (or
 * AppHost.waitFor, the connect starts on a thread). Change readings between connections as the
 * sensor would. inRange(false) makes scans miss it and connections fail (status 133);
 * isScanning() tells whether the app runs an LE scan; advertise() answers it.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public class WezrSensor {
    private static final UUID HISTORY_SERVICE = uuid(0xff6f);
    private static final UUID LIVE = uuid(0xff60);
    private static final UUID CONTROL = uuid(0xff50);
    private static final UUID NOTIFY_CONFIG = uuid(0x2902);

    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final BluetoothDevice device;
    private final Handler main = new Handler(Looper.getMainLooper());
    private byte[] reading = new byte[7];
    private int battery;
    private final byte[][] history = new byte[30][7];
    private String[] versions = {"", "", ""};
    /** ff90…ff94: offset, button presses, connections, broadcast power, frequency steps; connections count. */
    private final int[] counters = new int[5];
    private boolean inRange = true;

    private WezrSensor(String address) {
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName("WEZR-Sensor");
        shadowOf(device).setGattConnectionInterceptor(gatt -> main.post(() -> connect(gatt)));
    }

    /** A sensor with this address near the phone; Bluetooth is turned on. */
    public static WezrSensor install(String address) {
        return new WezrSensor(address);
    }

    public String getAddress() {
        return device.getAddress();
    }

    /** The live reading sent at the next connection. */
    public WezrSensor reading(double celsius, double humidity, double pressureHpa, int batteryPercent) {
        reading = encode(celsius, humidity, pressureHpa);
        battery = batteryPercent;
        return this;
    }

    /** The history record of that many hours ago (1 = characteristic ff61 … 30 = ff80). */
    public WezrSensor record(int hoursAgo, double celsius, double humidity, double pressureHpa) {
        history[hoursAgo - 1] = encode(celsius, humidity, pressureHpa);
        return this;
    }

    public WezrSensor versions(String firmware, String hardware, String software) {
        versions = new String[]{firmware, hardware, software};
        return this;
    }

    public WezrSensor inRange(boolean near) {
        inRange = near;
        return this;
    }

    /** True while the app runs an LE scan. */
    public boolean isScanning() {
        return !shadowOf(adapter).getLeScanCallbacks().isEmpty();
    }

    /** Delivers this sensor to every running LE scan; false when none runs or it is out of range. */
    public boolean advertise() {
        if (!inRange) {
            return false;
        }
        ArrayList<BluetoothAdapter.LeScanCallback> scans = new ArrayList<>(shadowOf(adapter).getLeScanCallbacks());
        for (BluetoothAdapter.LeScanCallback scan : scans) {
            scan.onLeScan(device, -60, new byte[0]);
        }
        return !scans.isEmpty();
    }

    private void connect(BluetoothGatt gatt) {
        ShadowBluetoothGatt link = shadowOf(gatt);
        BluetoothGattCallback app = link.getGattCallback();
        if (!inRange) {
            app.onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED);
            return;
        }
        counters[2]++;
        link.setGattCallback(new Link(app));
        ArrayList<BluetoothGattService> services = new ArrayList<>();
        BluetoothGattService history = service(services, 0xff6f);
        BluetoothGattCharacteristic live = characteristic(history, 0xff60, new byte[7]);
        live.addDescriptor(new BluetoothGattDescriptor(NOTIFY_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        link.allowCharacteristicNotification(live);
        for (int i = 0x61, slot = 0; i <= 0x80; i++) {
            if (i != 0x6f && i != 0x7f) {
                characteristic(history, 0xff00 + i, this.history[slot++].clone());
            }
        }
        characteristic(service(services, 0x180f), 0x2a19, new byte[]{(byte) battery});
        BluetoothGattService info = service(services, 0x180a);
        for (int i = 0; i < 3; i++) {
            characteristic(info, 0x2a26 + i, versions[i].getBytes(StandardCharsets.US_ASCII));
        }
        BluetoothGattService settings = service(services, 0xff9f);
        for (int i = 0; i < 5; i++) {
            characteristic(settings, 0xff90 + i, new byte[]{(byte) (counters[i] >> 8), (byte) counters[i]});
        }
        characteristic(service(services, 0xff5f), 0xff50, new byte[]{0x01});
        for (BluetoothGattService s : services) {
            link.addDiscoverableService(s);
        }
        gatt.connect();
    }

    private static BluetoothGattService service(ArrayList<BluetoothGattService> services, int id) {
        BluetoothGattService s = new BluetoothGattService(uuid(id), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        services.add(s);
        return s;
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGattService service, int id, byte[] value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid(id),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.setValue(value);
        service.addCharacteristic(c);
        return c;
    }

    /** The device's side of the link: sees the app's writes as they arrive. */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Link(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, byte[] value, int status) {
            app.onCharacteristicRead(gatt, c, value, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c, byte[] value) {
            app.onCharacteristicChanged(gatt, c, value);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(gatt, d, status);
            if (d.getUuid().equals(NOTIFY_CONFIG)
                    && Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                main.post(() -> {
                    BluetoothGattCharacteristic live = gatt.getService(HISTORY_SERVICE).getCharacteristic(LIVE);
                    live.setValue(reading.clone());
                    onCharacteristicChanged(gatt, live, live.getValue());
                });
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicWrite(gatt, c, status);
            if (c.getUuid().equals(CONTROL) && shadowOf(gatt).isConnected()) {
                gatt.disconnect();
            }
        }
    }

    private static byte[] encode(double celsius, double humidity, double pressureHpa) {
        long p = Math.round(pressureHpa * 4096);
        long h = raw16((humidity + 6) / 125);
        long t = raw16((celsius + 46.85) / 175.72);
        return new byte[]{(byte) (p >> 16), (byte) (p >> 8), (byte) p, (byte) (h >> 8), (byte) h,
                (byte) (t >> 8), (byte) t};
    }

    private static long raw16(double fraction) {
        return Math.max(0, Math.min(65535, Math.round(fraction * 65536)));
    }

    private static UUID uuid(int id) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", id));
    }
}

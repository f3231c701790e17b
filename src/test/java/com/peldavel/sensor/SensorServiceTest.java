/*
 * Drives SensorService directly, with no activity, through connect and a simulated WezrSensor.
 * bound builds and binds the service and installs a listener. The listener appends every status
 * and error, in order, to events, and stores a copy of each history list it receives in histories;
 * the tests assert on those lists. The cases cover history sync against stored records, the scan
 * timeout and quick-connect fallback, an hourly check that fires right after creation, and connect
 * with Bluetooth or location off.
 */
package com.peldavel.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.peldavel.AppHost;
import com.peldavel.bluetooth.ConnectionError;
import com.peldavel.bluetooth.ConnectionStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import device.WezrSensor;

@RunWith(RobolectricTestRunner.class)
public class SensorServiceTest {
    /** Statuses and errors in the order the service reports them. */
    private final List<Object> events = Collections.synchronizedList(new ArrayList<>());
    private final List<List<SensorData>> histories = new ArrayList<>();

    private SensorService bound() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SensorService.class);
        // create() alone does not call onBind, so the binding is done by hand before the listener
        // is set.
        SensorService service = Robolectric.buildService(SensorService.class, intent).create().get();
        service.onBind(intent);
        service.setSensorDataListener(new SensorDataListener() {
            public void onConnectionChanged(ConnectionError error) {
                events.add(error);
            }

            public void onSensorStatusChanged(ConnectionStatus status) {
                events.add(status);
            }

            public void onSensorDataReceived(SensorData data) {
            }

            public void onSensorDataListReceived(List<SensorData> list) {
                // Copied so that later changes to the passed list do not alter what was recorded.
                histories.add(new ArrayList<>(list));
            }

            public void onSensorDataRemoved(SensorData data) {
            }
        });
        return service;
    }

    @Test
    public void historySyncStopsAtTheLatestStoredRecord() throws Exception {
        AppHost.backend();
        // A current reading plus stored records 1 and 2 on the device; the first sync reports 30
        // entries.
        WezrSensor sensor = AppHost.sensorNearby().reading(20, 55, 1013, 85)
                .record(1, 19, 60, 1012).record(2, 18, 65, 1011);
        SensorService service = bound();
        service.connect(true);
        AppHost.sensorFound(sensor);
        assertEquals(30, histories.get(0).size());

        // The old values of records 1 and 2 move to 2 and 3, and a new 20.5 record takes 1. The
        // second sync returns only that one record, and the repository ends with three rows.
        sensor.reading(21, 50, 1014, 85).record(1, 20.5, 52, 1013).record(2, 19, 60, 1012).record(3, 18, 65, 1011);
        service.connect(true);
        AppHost.waitFor(() -> histories.size() == 2);
        assertEquals(1, histories.get(1).size());
        List<SensorData> stored = new SensorRepository(service).getAllData();
        assertEquals(3, stored.size());
        // 20.5 °C once the kelvin offset is removed, so the newest record was stored last.
        assertEquals(20.5, stored.get(2).getTemperature() - 273.15, 0.01);
    }

    @Test
    public void scanTimeoutIsAnErrorOnlyOnceTheTrialExpiredAndAFailedQuickConnectFallsBackToOneScan()
            throws Exception {
        AppHost.backend();
        WezrSensor sensor = AppHost.sensorNearby().reading(20, 55, 1013, 85).inRange(false);
        SensorService service = bound();
        service.connect(true);
        AppHost.waitFor(() -> events.contains(ConnectionStatus.SCAN_FAIL), 15);
        assertEquals(Arrays.asList(ConnectionStatus.SCANNING, ConnectionError.ERROR_CAN_NOT_FIND_SENSOR,
                ConnectionStatus.SCAN_FAIL), events);

        // One connection in range stores the sensor, so the next connect begins with a quick
        // connect to it.
        sensor.inRange(true);
        service.connect(true);
        AppHost.sensorFound(sensor);
        sensor.inRange(false);
        events.clear();
        // Out of range again, the quick connect fails and falls back to exactly one scan, and this
        // time no ERROR_CAN_NOT_FIND_SENSOR is reported.
        service.connect(true);
        AppHost.waitFor(() -> events.contains(ConnectionStatus.SCAN_FAIL), 15);
        assertEquals(Arrays.asList(ConnectionStatus.QUICK_CONNECTING, ConnectionStatus.SCANNING,
                ConnectionStatus.SCAN_FAIL), events);
    }

    @Test
    public void hourlyCheckBeforeAnyMeasurementListenerIsSetKeepsTheAppRunning() throws Exception {
        new SensorRepository(RuntimeEnvironment.getApplication());
        SensorData reading = new SensorData();
        reading.setSensorIdentifier("");
        reading.setPressure(1013);
        // The next whole hour of its 48-hour window is 100 ms away.
        reading.setTimestamp(System.currentTimeMillis() - Duration.ofHours(1).toMillis() + 100);
        reading.save();
        bound();
        // Real time must pass the 100 ms mark before idling runs the due check; the test passes if
        // nothing throws.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bluetoothOrLocationOffGivesNoActivated() throws Exception {
        WezrSensor sensor = AppHost.sensorNearby();
        SensorService service = bound();
        // With Bluetooth off, connect reports NO_ACTIVATED.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        service.connect(true);
        AppHost.waitFor(() -> events.contains(ConnectionStatus.NO_ACTIVATED));

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LocationManager location = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
        // Both location providers are off, so neither can stand in for the other.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        events.clear();
        service.connect(true);
        AppHost.waitFor(() -> events.contains(ConnectionStatus.NO_ACTIVATED));
        // Neither refusal started a scan on the sensor.
        assertFalse(sensor.isScanning());
    }
}

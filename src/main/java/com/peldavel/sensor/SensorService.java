/*
 * Keeps a BLE sensor connection as an Android service and stores its readings. connect checks
 * permissions and the busy flag, then, on a worker thread, either replays the latest stored
 * reading while the session is valid or starts a quick connect to the saved address or a scan
 * through SensorConnection. Its SensorListener callbacks update the shared busy, connectPending
 * and state fields, save readings with DBFlow and forward them to the SensorDataListener, posting
 * work from timer and worker threads onto mainHandler. Timers limit a scan to 10 seconds, stop
 * measuring after the session ends and call SensorLifecycle.start each hour of a 48-hour window.
 */
package com.peldavel.sensor;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.peldavel.access.PermissionHelper;
import com.peldavel.bluetooth.BluetoothAccess;
import com.peldavel.bluetooth.ConnectionError;
import com.peldavel.bluetooth.ConnectionStatus;
import com.peldavel.bluetooth.DefaultBluetoothAccess;
import com.peldavel.bluetooth.SensorConnection;
import com.peldavel.bluetooth.SensorListener;
import com.peldavel.geolocation.LocationServicesChecker;
import com.peldavel.geolocation.LocationServicesGate;
import com.peldavel.measurement.MeasurementUploader;
import com.peldavel.preference.PreferenceKey;
import com.peldavel.preference.PreferencesStore;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class SensorService extends Service implements SensorListener, MeasurementUploader.UploadListener {
    private final static String TAG = SensorService.class.getName();
    /**
     * Created in onCreate with the no-argument constructor, so it posts to the thread that runs
     * onCreate, the main thread.
     */
    Handler mainHandler;

    private void postToMain(Runnable action) {
        mainHandler.post(action);
    }

    private SensorConnection connector;
    private SensorDataListener stateListener = null;
    private SensorLifecycle measurementListener = null;
    private SensorRepository repository;
    private PermissionHelper permissionHelper;
    private PreferencesStore preferenceStore;
    private BluetoothAccess bluetoothStatus;
    private LocationServicesGate locationStatus;
    /**
     * Zero until onBind sets 5 minutes or a restart with a null intent in onStartCommand sets 1
     * hour, and whichever of these runs last wins. With 0, isSessionExpired is true as soon as any
     * time has passed since the latest reading.
     */
    private long sessionDurationMillis;
    /**
     * True only while a quick connect to the saved address is in flight, so onConnectionFailed
     * falls back to one scan instead of reporting failure.
     */
    private boolean connectPending = false;
    /**
     * Blocks a second attempt while one runs; connect sets it, and it is cleared on failure, scan
     * timeout, connection over, or Bluetooth or location going off.
     */
    private boolean busy = false;
    /**
     * Last status seen, replayed to the listener when connect is called while busy.
     */
    private ConnectionStatus state = ConnectionStatus.NO_ACTIVATED;

    /**
     * True when no reading is stored or the latest one is more than 48 hours old.
     */
    public static boolean isTrialExpired(Context context) {
        // The UTC zone does not change the result because getTime compares instants; being static
        // with its own SensorRepository, this works without a service instance.
        Calendar localTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        SensorRepository repository = new SensorRepository(context);
        long timestamp = repository.getLatestTimestamp();
        if (timestamp == 0) return true;
        // A reading stored at time T expires at T + 172,800,000 ms, which is 48 hours and still
        // fits in int arithmetic.
        Date sessionExpirationDate = new Date(timestamp + (1000 * 60 * 60 * 48));

        return localTime.getTime().after(sessionExpirationDate);
    }

    /**
     * Example: with a 300,000 ms session and a reading 120,000 ms old, 180,000 ms remain.
     */
    private long getRemainingSessionMillis() {
        Calendar now = Calendar.getInstance();
        long timestamp = repository.getLatestData().getTimestamp();
        long longNow = now.getTimeInMillis();
        return sessionDurationMillis - (longNow - timestamp);
    }

    /**
     * Milliseconds until the next whole hour of the 48-hour window that starts at the latest reading.
     */
    private long getMillisUntilNextHour() {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long timestamp = repository.getLatestTimestamp();
        // Time left in the 48-hour window, reduced modulo one hour, so a reading 10.5 hours old
        // leaves 37.5 hours and gives 30 minutes. Java's % keeps the sign, so the value turns
        // negative once the window has passed; scheduleDailyCheck checks getHoursRemaining first
        // to avoid that.
        long millis = (((1000 * 60 * 60 * 24 * 2 - (now.getTime().getTime() - timestamp)) % (1000 * 60 * 60)));
        return millis;

    }

    /**
     * Registered in initBluetooth for both Bluetooth state and location provider changes, and it
     * runs on the main thread, so it changes busy and state without posting.
     */
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    case BluetoothAdapter.STATE_OFF:
                        busy = false;
                        state = ConnectionStatus.NO_ACTIVATED;
                        if (stateListener != null) {
                            stateListener.onSensorStatusChanged(ConnectionStatus.NO_ACTIVATED);
                        }
                        disconnect();
                        break;
                    // Bluetooth turned on: connect(true) starts a fresh attempt even when the
                    // stored session is still valid, but only when location is on and no attempt
                    // is busy.
                    case BluetoothAdapter.STATE_ON:
                        if (locationStatus.isLocationEnabled()) {
                            connect(true);
                        }
                        break;
                }
            }

            // Location toggled: connect(false) connects again only if the session has expired and
            // otherwise reports the stored reading; any other combination stops exactly as
            // Bluetooth off does.
            if (action.equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                if (locationStatus.isLocationEnabled() && bluetoothStatus.isEnabled()) {
                    connect(false);
                } else {
                    busy = false;
                    state = ConnectionStatus.NO_ACTIVATED;
                    if (stateListener != null) {
                        stateListener.onSensorStatusChanged(ConnectionStatus.NO_ACTIVATED);
                    }
                    disconnect();
                }
            }
        }
    };

    private void stopScan() {
        if (connector != null) {
            connector.stopScan();
        }
    }

    Timer scanTimer = null;
    Timer measureTimer = null;
    Timer dailyTimer = null;

    private void startScanTimer() {
        // Runs 10 seconds after a SCANNING status on the timer's own thread, so the scan is
        // stopped there and the state changes are posted to the main thread.
        scanTimer = new Timer();
        scanTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // No connection established within the scan period
                connector.stopScan();
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        busy = false;
                        connector.getSeenAddresses().clear();
                        if (stateListener != null) {
                            // The error is reported only once the 48-hour window has lapsed, while
                            // the SCAN_FAIL status goes out whenever a listener is set.
                            if(isTrialExpired(getBaseContext())) {
                                stateListener.onConnectionChanged(ConnectionError.ERROR_CAN_NOT_FIND_SENSOR);
                            }
                            state = ConnectionStatus.SCAN_FAIL;
                            stateListener.onSensorStatusChanged(ConnectionStatus.SCAN_FAIL);
                        }
                    }
                });

            }
        }, 10 * 1000);
    }

    private void cancelScanTimer() {
        if (scanTimer != null) {
            // A cancelled Timer cannot schedule again, which is why each start method creates a
            // new one.
            scanTimer.cancel();
            scanTimer.purge();
        }
    }

    /**
     * Fires 5 seconds after the session measured from the latest reading ends, and stops the
     * SensorLifecycle only if isSessionExpired is still true at that moment.
     */
    private void startMeasureTimer() {
        cancelMeasureTimer();
        measureTimer = new Timer();
        measureTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isSessionExpired()) {
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            if (measurementListener != null) {
                                measurementListener.stop();
                            }
                        }
                    });

                }
            }
        }, getRemainingSessionMillis() + 5000);
    }

    private void cancelMeasureTimer() {
        if (measureTimer != null) {
            measureTimer.cancel();
            measureTimer.purge();
        }
    }

    /**
     * Reschedules itself: each run calls SensorLifecycle.start and books the next hour boundary,
     * until getHoursRemaining drops below 0. A reading 10.5 hours old gives a first run after 30
     * minutes and then one every hour.
     */
    private void scheduleDailyCheck() {
        cancelDailyCheck();
        if (getHoursRemaining() >= 0) {
            dailyTimer = new Timer();
            dailyTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            if (measurementListener != null) {
                                measurementListener.start();
                            }
                            scheduleDailyCheck();
                        }
                    });
                }
            }, getMillisUntilNextHour());
        }
    }

    private void cancelDailyCheck() {
        if (dailyTimer != null) {
            dailyTimer.cancel();
            dailyTimer.purge();
        }
    }

    /**
     * onStatusChanged never forwards CONNECTION_FAILED, so this method alone decides whether the
     * listener hears of it; ERROR_CONNECTION is added only when the 48-hour window has lapsed.
     */
    private void onConnectionFailed() {
        state = ConnectionStatus.CONNECTION_FAILED;
        if (connectPending) {
            // Quick connect to the stored device failed, fall back to scanning; the attempt stays
            // busy until the scan ends.
            connectPending = false;
            connector.startScan();
        } else {
            busy = false;
            if (stateListener != null) {
                if(isTrialExpired(getBaseContext())) {
                    stateListener.onConnectionChanged(ConnectionError.ERROR_CONNECTION);
                }
                stateListener.onSensorStatusChanged(ConnectionStatus.CONNECTION_FAILED);
            }
        }

    }

    /**
     * Ends the attempt without touching any timer; onStatusChanged forwards the status afterwards.
     */
    private void onConnectionOver() {
        state = ConnectionStatus.CONNECTION_OVER;
        busy = false;
    }

    /**
     * Every SCANNING status starts a new 10-second timeout, and CONNECTING, QUICK_CONNECTING and
     * AUTHENTICATION cancel it.
     */
    private void onScanning() {
        state = ConnectionStatus.SCANNING;
        startScanTimer();
    }

    private void onConnecting() {
        state = ConnectionStatus.CONNECTING;
        cancelScanTimer();
    }

    private void onQuickConnecting() {
        state = ConnectionStatus.QUICK_CONNECTING;
        cancelScanTimer();
    }

    private void onConnected() {
        state = ConnectionStatus.CONNECTED;
        stopScan();
    }

    @Override
    public void onSuccess() {
    }

    /**
     * Runs the matching handler first, so state is updated before the listener sees the status;
     * AUTHENTICATION is handled like CONNECTING.
     */
    @Override
    public void onStatusChanged(ConnectionStatus status) {
        switch (status) {
            case SCANNING:
                onScanning();
                break;
            case CONNECTING:
                onConnecting();
                break;
            case QUICK_CONNECTING:
                onQuickConnecting();
                break;
            case CONNECTED:
                onConnected();
                break;
            case CONNECTION_FAILED:
                onConnectionFailed();
                break;
            case CONNECTION_OVER:
                onConnectionOver();
                break;
            case AUTHENTICATION:
                onConnecting();
                break;
        }
        if (status != ConnectionStatus.CONNECTION_FAILED) {
            if (stateListener != null) {
                stateListener.onSensorStatusChanged(status);
            }
        }
    }

    @Override
    public void onError(MeasurementUploader.UploadError error) {
    }

    /**
     * Saves before restarting the timers because both compute their delays from the newest stored
     * timestamp; saving later would make them use the previous reading.
     */
    @Override
    public void onReading(SensorData reading) {
        reading.save();
        startMeasureTimer();
        scheduleDailyCheck();
        if (stateListener != null) {
            stateListener.onSensorDataReceived(reading);
        }
    }



    public void setSensorDataListener(SensorDataListener l) {
        this.stateListener = l;
    }

    public void setMeasurementListener(SensorLifecycle l) {
        this.measurementListener = l;
    }

    /**
     * Finds the newest stored reading in the batch through SensorData.equals and saves only the
     * readings after it, so a match at index 2 of five saves indexes 3 and 4. With no match or no
     * stored row, every reading is considered. Readings with pressure 0 are never saved, and the
     * listener still gets the whole list.
     */
    @Override
    public void onReadings(List<SensorData> readings) {
        SensorData latestStoredData = repository.getLatestValidData();
        int startIndex = 0;
        if (readings.contains(latestStoredData)) {
            startIndex = readings.indexOf(latestStoredData) + 1;
        }
        // Store only the readings newer than the latest stored one
        for (int i = startIndex; i < readings.size(); i++) {
            if (readings.get(i).getPressure() != 0) {
                readings.get(i).save();
            }
        }
        if (stateListener != null) {
            stateListener.onSensorDataListReceived(readings);
        }

    }

    /**
     * Returns at once without fine location or Bluetooth permission, or while busy. While busy, it
     * replays the last status and, when connected, passes the latest stored reading through
     * onReading, which saves it again and restarts both timers.
     */
    public void connect(boolean init) {
        if ((!permissionHelper.hasFineLocation()) || (!permissionHelper.ensureBluetoothPermissions()) || busy) {
            if (busy) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        onStatusChanged(state);
                        if (state == ConnectionStatus.CONNECTED) {
                            onReading(repository.getLatestData());
                        }
                    }
                });
            }
            return;
        }
        // Set before the worker starts so a second connect call does not start another attempt.
        // Cleared again where the worker starts none.
        busy = true;
        Thread t = new Thread() {
            public void run() {
                // Gives the worker thread a Looper before SensorConnection is called from it.
                Looper.prepare();

                // init forces a new attempt even while the stored session is still valid.
                if (isSessionExpired() || init) {
                    if (!bluetoothStatus.isEnabled() || !locationStatus.isLocationEnabled()) {
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                if (stateListener != null) {
                                    stateListener.onSensorStatusChanged(ConnectionStatus.NO_ACTIVATED);
                                }
                                state = ConnectionStatus.NO_ACTIVATED;
                                busy = false;
                            }
                        });
                        return;
                    }
                    String device = preferenceStore.readString(PreferenceKey.DEVICE_KEY);

                    // No saved address means a full scan; otherwise a quick connect whose failure
                    // falls back to scanning through connectPending.
                    if (device.isEmpty()) {
                        connector.startScan();
                    } else {
                        connectPending = true;
                        connector.connect(device);
                    }
                } else {
                    // Session still valid: report the latest stored reading
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            busy = false;
                            if (bluetoothStatus.isEnabled() && locationStatus.isLocationEnabled()) {
                                if (stateListener != null) {
                                    stateListener.onSensorDataReceived(repository.getLatestData());
                                }
                                startMeasureTimer();
                            } else {
                                if (stateListener != null) {
                                    stateListener.onSensorStatusChanged(ConnectionStatus.NO_ACTIVATED);
                                }
                                state = ConnectionStatus.NO_ACTIVATED;
                            }
                        }
                    });
                }

            }
        };
        t.start();

    }

    /**
     * Stops only scanning and the scan timeout; the measure and hourly timers keep running until
     * stopTimers.
     */
    public void disconnect() {
        stopScan();
        cancelScanTimer();
    }

    /**
     * Tells the listener the reading is removed, then uploads it with this service as
     * UploadListener, whose onSuccess and onError do nothing.
     */
    @Override
    public void onHistoryReading(SensorData reading) {

        if (stateListener != null) {
            stateListener.onSensorDataRemoved(reading);
        }
        MeasurementUploader.upload(reading, SensorService.this);
    }

    private LocalBinder binder = new LocalBinder();

    /**
     * onBind returns this so that in-process clients can call the service's methods directly.
     */
    public class LocalBinder extends Binder {
        public SensorService getService() {
            return SensorService.this;
        }
    }

    public void stopTimers() {
        cancelMeasureTimer();
        cancelDailyCheck();
    }

    public boolean isBusy() {
        return busy;
    }

    /**
     * With a 300,000 ms session and a reading at T, this turns true once the clock passes T +
     * 300,000.
     */
    public boolean isSessionExpired() {
        Calendar localTime = Calendar.getInstance();
        long timestamp = repository.getLatestTimestamp();
        if (timestamp == 0) return true;
        Date sessionExpirationDate = new Date(timestamp + sessionDurationMillis);
        return localTime.getTime().after(sessionExpirationDate);
    }

    public int getHoursRemaining() {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long timestamp = repository.getLatestTimestamp();
        // Whole hours left in the 48-hour window, floored: a reading 10.5 hours old gives 37, one
        // 47.5 hours old gives 0, and one 49 hours old gives -1.
        Double expSeconds = Math.floor(((Long.valueOf(1000 * 60 * 60 * 24 * 2 - (now.getTime().getTime() - timestamp)).doubleValue()) / ((1000 * 60 * 60))));
        return expSeconds.intValue();
    }

    /**
     * Registers the same receiver for two filters; the single unregisterReceiver in onDestroy
     * removes both registrations.
     */
    public void initBluetooth() {
        connector = new SensorConnection(getBaseContext());
        connector.setListener(this);

        IntentFilter btFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(stateReceiver, btFilter);

        IntentFilter gpsFilter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        registerReceiver(stateReceiver, gpsFilter);
    }

    /**
     * Every bind resets the session to 5 minutes and starts the hourly check, which needs the
     * repository created in onCreate.
     */
    @Override
    public IBinder onBind(Intent intent) {
        sessionDurationMillis = 1000 * 60 * 5;
        scheduleDailyCheck();
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mainHandler = new Handler();
        bluetoothStatus = new DefaultBluetoothAccess(getBaseContext());
        locationStatus = new LocationServicesChecker(getBaseContext());
        repository = new SensorRepository(getBaseContext());
        initBluetooth();
        permissionHelper = new PermissionHelper(null, getBaseContext());
        preferenceStore = new PreferencesStore(getBaseContext());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        unregisterReceiver(stateReceiver);
        disconnect();
        stopTimers();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // Restarted by the system
            sessionDurationMillis = 1000 * 3600;
        }
        // START_STICKY makes Android recreate the service after it is killed and call this again
        // with a null intent, the case handled above.
        return Service.START_STICKY;
    }


}

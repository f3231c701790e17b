/*
 * Builds a fixed, linked chain of SensorStep objects, each bound to two UUID strings and a handler
 * that forwards the characteristic, or its value, to one SensorConnection method. Every step is
 * indexed by its characteristic UUID in servicesByUuid, so a caller holding a characteristic can
 * find its step. The constructor must run initUuids, initServices and linkServices in that order:
 * the step loop reads the UUID list, and linking reads both the map and the step fields. The chain
 * runs from primaryService through 30 history steps to resetService, which has no next step.
 */
package com.peldavel.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GattTable {
    /**
     * Steps are kept as fields so linkServices can chain them; the 30 history steps have no fields
     * and are reached only through servicesByUuid.
     */
    private SensorStep primaryService;
    private SensorStep deviceInfoService;
    private SensorStep batteryService;
    private SensorStep firmwareService;
    private SensorStep modelService;
    private SensorStep serialService;
    private SensorStep dataService;
    private SensorStep commandService;
    private SensorStep statusService;
    private SensorStep alertService;

    private SensorStep resetService;

    /**
     * Characteristic UUIDs of the history steps, in chain order, so index i is the i-th history
     * step.
     */
    private List<String> characteristicUuids;
    /**
     * Keyed by characteristic UUID, so a second step with the same characteristic UUID would
     * replace the first; public and mutable, so callers can change it too.
     */
    public final Map<UUID, SensorStep> servicesByUuid = new HashMap<>();

    /**
     * The anonymous handlers read this field through the enclosing GattTable each time they run,
     * not at construction, so reassigning it redirects every step.
     */
    SensorConnection listener;

    GattTable(SensorConnection listener){
        this.listener = listener;

        initUuids();
        initServices();

        linkServices();
    }

    //initialize characteristic UUIDs
    private void initUuids() {
        // Both loops index 0 to 29, so this list must hold at least 30 entries or get throws
        // IndexOutOfBoundsException.
        characteristicUuids = new ArrayList<>();

        characteristicUuids.add("0000ff61-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("0000ff62-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("0000ff63-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("0000ff64-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("0000ff65-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("0000ff66-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("0000ff67-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("0000ff68-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("0000ff69-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("0000ff6a-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("0000ff6b-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("0000ff6c-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("0000ff6d-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("0000ff6e-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("0000ff70-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("0000ff71-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("0000ff72-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("0000ff73-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("0000ff74-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("0000ff75-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("0000ff76-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("0000ff77-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("0000ff78-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("0000ff79-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("0000ff7a-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("0000ff7b-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("0000ff7c-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("0000ff7d-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("0000ff7e-0000-1000-8000-00805f9b34fb");
        characteristicUuids.add("0000ff80-0000-1000-8000-00805f9b34fb");
    }

    //initialise services
    private void initServices() {
        // Its handler passes only the raw value to onAck; each step below likewise maps one
        // characteristic to one listener call.
        primaryService = new SensorStep(
                "0000ff5f-0000-1000-8000-00805f9b34fb",
                "0000ff50-0000-1000-8000-00805f9b34fb",
                new SensorStep.SensorStepHandler() {
                    @Override
                    public void handle(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                        listener.onAck(gatt, characteristic.getValue());
                    }
                }
        );

        // Each put keys by getCharacteristicUuid(), which matches the second constructor argument,
        // since linkServices finds the history steps by parsing those same strings.
        servicesByUuid.put(primaryService.getCharacteristicUuid(), primaryService);

        deviceInfoService = new SensorStep(
                "0000180f-0000-1000-8000-00805f9b34fb",
                "00002a19-0000-1000-8000-00805f9b34fb",
                new SensorStep.SensorStepHandler() {
                    @Override
                    public void handle(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                        listener.enableNotifications(gatt);
                    }
                }
        );

        servicesByUuid.put(deviceInfoService.getCharacteristicUuid(), deviceInfoService);

        batteryService = new SensorStep(
                "0000ff6f-0000-1000-8000-00805f9b34fb",
                "0000ff60-0000-1000-8000-00805f9b34fb",
                new SensorStep.SensorStepHandler() {
                    @Override
                    public void handle(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                        listener.onSensorNotification(gatt, characteristic);
                    }
                }
        );

        servicesByUuid.put(batteryService.getCharacteristicUuid(), batteryService);

        // One step per entry of characteristicUuids, all sharing batteryService's first UUID and
        // all forwarding the value to onHistoryRecord, so the listener gets no index telling the
        // records apart.
        for (int i = 0; i < 30; i++) {
            SensorStep historyItemStep = new SensorStep(
                    "0000ff6f-0000-1000-8000-00805f9b34fb",
                    characteristicUuids.get(i),
                    new SensorStep.SensorStepHandler() {
                        @Override
                        public void handle(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                            listener.onHistoryRecord(gatt, characteristic.getValue());
                        }
                    });

            // This map entry is the only reference kept to each history step, and linkServices
            // depends on it.
            servicesByUuid.put(historyItemStep.getCharacteristicUuid(), historyItemStep);

        }

        // The next three steps share one first UUID and pass the whole characteristic to the store
        // methods, unlike the value-only handlers above.
        firmwareService = new SensorStep(
                "0000180a-0000-1000-8000-00805f9b34fb",
                "00002a26-0000-1000-8000-00805f9b34fb",
                new SensorStep.SensorStepHandler() {
                    @Override
                    public void handle(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                        listener.storeFirmwareVersion(gatt, characteristic);
                    }
                }
        );

        servicesByUuid.put(firmwareService.getCharacteristicUuid(), firmwareService);

        modelService = new SensorStep(
                "0000180a-0000-1000-8000-00805f9b34fb",
                "00002a27-0000-1000-8000-00805f9b34fb",
                new SensorStep.SensorStepHandler() {
                    @Override
                    public void handle(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                        listener.storeHardwareVersion(gatt, characteristic);
                    }
                }
        );

        servicesByUuid.put(modelService.getCharacteristicUuid(), modelService);


        serialService = new SensorStep(
                "0000180a-0000-1000-8000-00805f9b34fb",
                "00002a28-0000-1000-8000-00805f9b34fb",
                new SensorStep.SensorStepHandler() {
                    @Override
                    public void handle(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                        listener.storeSoftwareVersion(gatt, characteristic);
                    }
                }
        );

        servicesByUuid.put(serialService.getCharacteristicUuid(), serialService);

        // The last five steps share another first UUID and also pass the whole characteristic.
        dataService = new SensorStep(
                "0000ff9f-0000-1000-8000-00805f9b34fb",
                "0000ff90-0000-1000-8000-00805f9b34fb",
                new SensorStep.SensorStepHandler() {
                    @Override
                    public void handle(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                        listener.storeOffset(gatt, characteristic);
                    }
                }
        );

        servicesByUuid.put(dataService.getCharacteristicUuid(), dataService);

        commandService = new SensorStep(
                "0000ff9f-0000-1000-8000-00805f9b34fb",
                "0000ff91-0000-1000-8000-00805f9b34fb",
                new SensorStep.SensorStepHandler() {
                    @Override
                    public void handle(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                        listener.storeButtonPressCount(gatt, characteristic);
                    }
                }
        );

        servicesByUuid.put(commandService.getCharacteristicUuid(), commandService);

        statusService = new SensorStep(
                "0000ff9f-0000-1000-8000-00805f9b34fb",
                "0000ff92-0000-1000-8000-00805f9b34fb",
                new SensorStep.SensorStepHandler() {
                    @Override
                    public void handle(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                        listener.storeConnectionCount(gatt, characteristic);
                    }
                }
        );

        servicesByUuid.put(statusService.getCharacteristicUuid(), statusService);

        alertService = new SensorStep(
                "0000ff9f-0000-1000-8000-00805f9b34fb",
                "0000ff93-0000-1000-8000-00805f9b34fb",
                new SensorStep.SensorStepHandler() {
                    @Override
                    public void handle(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                        listener.storeBroadcastPower(gatt, characteristic);
                    }
                }
        );

        servicesByUuid.put(alertService.getCharacteristicUuid(), alertService);

        resetService = new SensorStep(
                "0000ff9f-0000-1000-8000-00805f9b34fb",
                "0000ff94-0000-1000-8000-00805f9b34fb",
                new SensorStep.SensorStepHandler() {
                    @Override
                    public void handle(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                        listener.storeBroadcastFrequency(gatt, characteristic);
                    }
                }
        );

        servicesByUuid.put(resetService.getCharacteristicUuid(), resetService);
    }

    //link services
    private void linkServices() {
        // Resulting order: primary, deviceInfo, battery, history 0 to 29, firmware, model, serial,
        // data, command, status, alert, reset.
        primaryService.setNext(deviceInfoService);
        deviceInfoService.setNext(batteryService);

        // History steps are fetched back by parsing the same strings used as keys, so each string
        // must parse to the UUID its step was stored under.
        SensorStep service1 = servicesByUuid.get(UUID.fromString(characteristicUuids.get(0)));
        batteryService.setNext(service1);

        // Each pass links step i-1 to step i, for example i = 1 links history 0 to 1 and i = 29
        // links 28 to 29; it also sets firmwareService as the previous of step i-1.
        for (int i = 1; i < 30; i++) {
            SensorStep service2 = servicesByUuid.get(UUID.fromString(characteristicUuids.get(i - 1)));
            SensorStep service3 = servicesByUuid.get(UUID.fromString(characteristicUuids.get(i)));
            service2.setNext(service3);
            service2.setPrevious(firmwareService);
        }

        SensorStep service4 = servicesByUuid.get(UUID.fromString(characteristicUuids.get(29)));
        // After the final history step the chain continues with the firmware step.
        service4.setNext(firmwareService);

        firmwareService.setNext(modelService);
        modelService.setNext(serialService);
        serialService.setNext(dataService);
        dataService.setNext(commandService);
        commandService.setNext(statusService);
        statusService.setNext(alertService);
        // resetService gets no next step, so the chain ends there.
        alertService.setNext(resetService);
    }

    /**
     * First step of the chain built by linkServices.
     */
    public SensorStep getPrimaryService() {
        return primaryService;
    }

    /**
     * Second step, whose handler asks the listener to enable notifications.
     */
    public SensorStep getDeviceInfoService() {
        return deviceInfoService;
    }
}

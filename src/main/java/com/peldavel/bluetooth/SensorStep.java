/*
 * One node in a doubly linked chain of GATT characteristic reads. It holds the service and
 * characteristic UUIDs to read and a handler that processes the result. The links are set from
 * outside the node, and a null next marks the end of the chain for SensorConnection.advanceStep.
 */
package com.peldavel.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

public class SensorStep {
    private SensorStep next;
    private SensorStep previous;
    private UUID serviceUuid;
    private UUID characteristicUuid;
    private SensorStepHandler handler;

    /**
     * UUID.fromString throws IllegalArgumentException on a malformed string, so a bad step fails
     * when it is built rather than when it is read.
     */
    public SensorStep(String service, String characteristic, SensorStepHandler handler) {
        this.serviceUuid = UUID.fromString(service);
        this.characteristicUuid = UUID.fromString(characteristic);
        this.handler = handler;
    }

    public SensorStep getNext() {
        return next;
    }

    public void handle(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        handler.handle(gatt, characteristic);
    }

    public void setNext(SensorStep next) {
        this.next = next;
    }

    public SensorStep getPrevious() {
        return previous;
    }

    public void setPrevious(SensorStep previous) {
        this.previous = previous;
    }

    public abstract static class SensorStepHandler {
        public abstract void handle(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);
    }

    public UUID getServiceUuid() {
        return serviceUuid;
    }

    public UUID getCharacteristicUuid() {
        return characteristicUuid;
    }
}

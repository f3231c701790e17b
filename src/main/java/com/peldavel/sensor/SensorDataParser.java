package com.peldavel.sensor;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.peldavel.settings.UnitConverter;

public class SensorDataParser {


    /**
     * Decodes temperature
     * @param msb - byte with most significant bits
     * @param lsb - byte with least significant bits
     */
    static double decodeTemperature(byte msb, byte lsb) {
        // Converts the raw 16-bit value to Celsius as raw/65536 * 175.72 - 46.85, then passes it
        // to celsiusToKelvin. Example: 0x6666 = 26214 gives 0.4 * 175.72 - 46.85 = 23.438 °C. The
        // Celsius range is -46.85 to about 128.87.
        return UnitConverter.celsiusToKelvin((toUnsigned(msb)*256 + toUnsigned(lsb)) / 65536.0 * 175.72 - 46.85);
    }

    /**
     * Decodes 24-bit unsigned value scaled by 1/4096
     * @param msb - most significant byte
     * @param lsb - middle byte
     * @param xsb - least significant byte
     */
    static double decodeUint24(byte msb, byte lsb, byte xsb) {
        // Keeps 12 fractional bits. Example: 0x18 0xB8 0x00 gives 1,619,968 / 4096 = 395.5. The
        // maximum is just under 4096.
        return (toUnsigned(msb)*256*256 + toUnsigned(lsb)*256 + toUnsigned(xsb)) / 4096.0;
    }

    static int toUnsigned(byte b) {
        // Masking stops sign extension: byte 0xFF gives 255, not -1.
        return b & 0xFF;
    }

    /**
     * Decodes relative humidity
     */
    static double decodeHumidity(byte msb, byte lsb) {
        // Not clamped: raw 0 gives -6 and raw 65535 about 119. Example: 0x8000 gives 0.5 * 125 - 6
        // = 56.5.
        return (toUnsigned(msb)*256 + toUnsigned(lsb)) / 65536.0 * 125.0 - 6.0;
    }

    private static int toUnsignedByte(byte b) {
        return b & 0xFF;
    }

    private static int bytesToInt(byte[] bytes) {
        int value = 0;
        // Big-endian: {0x01, 0x2C} gives 256 + 44 = 300. An empty array gives 0.
        int power = bytes.length - 1;
        for (byte b : bytes) {
            if (toUnsignedByte(b) != 0) {
                value += (int) (toUnsignedByte(b) * Math.pow(256, power));
            }
            power--;
        }
        return value;
    }

    /**
     * Parse broadcast data from BLE characteristics.
     * @param gatt - device BLE connection
     * @param data - raw broadcast data (at least 7 bytes)
     * @param battery - battery charge level
     */
    public static SensorData parse(BluetoothGatt gatt, byte[] data, int battery) {
        SensorData sensorData = new SensorData();
        // Layout is bytes 0-2 pressure, 3-4 humidity and 5-6 temperature, each most significant
        // byte first. Timestamp, location and versions keep their defaults.
        sensorData.setPressure(decodeUint24(data[0], data[1],data[2]));
        sensorData.setHumidity(decodeHumidity(data[3], data[4]));
        sensorData.setTemperature(decodeTemperature(data[5], data[6]));
        sensorData.setSensorIdentifier(gatt.getDevice().getAddress());
        sensorData.setBatteryCharge(battery);

        return sensorData;
    }

    private static String toText(byte[] array) {
        String s = "";
        for (byte e : array) {
            // One character per byte, with no charset decoding.
            s = s + String.valueOf(Character.toChars(e & 0xFF));
        }
        return s;
    }

    /**
     * Extract firmware version from characteristic
     * @param data - input data
     * @param characteristic - characteristic
     */
    public static void applyFirmwareVersion(SensorData data, BluetoothGattCharacteristic characteristic) {
        data.setFirmwareVersion(toText(characteristic.getValue()));
    }

    /**
     * Extract software version from characteristic
     * @param data - input data
     * @param characteristic - characteristic
     */
    public static void applySoftwareVersion(SensorData data, BluetoothGattCharacteristic characteristic) {
        data.setSoftwareVersion(toText(characteristic.getValue()));
    }

    /**
     * Extract hardware version from characteristic
     * @param data - input data
     * @param characteristic - characteristic
     */
    public static void applyHardwareVersion(SensorData data, BluetoothGattCharacteristic characteristic) {
        data.setHardwareVersion(toText(characteristic.getValue()));
    }

    /**
     * Extract offset from characteristic
     * @param data - input data
     * @param characteristic - characteristic
     */
    public static void applyOffset(SensorData data, BluetoothGattCharacteristic characteristic) {
        data.setOffset(bytesToInt(characteristic.getValue()));
    }

    /**
     * Extract button click count from characteristic
     * @param data - input data
     * @param characteristic - characteristic
     */
    public static void applyButtonPressCount(SensorData data, BluetoothGattCharacteristic characteristic) {
        data.setButtonPressCount(bytesToInt(characteristic.getValue()));
    }

    /**
     * Extract connection count from characteristic
     * @param data - input data
     * @param characteristic - characteristic
     */
    public static void applyConnectionCount(SensorData data, BluetoothGattCharacteristic characteristic) {
        data.setConnectionCount(bytesToInt(characteristic.getValue()));
    }

    /**
     * Extract advertisement power from characteristic
     * @param data - input data
     * @param characteristic - characteristic
     */
    public static void applyBroadcastPower(SensorData data, BluetoothGattCharacteristic characteristic) {
        data.setBroadcastPower(bytesToInt(characteristic.getValue()));
    }

    /**
     * Extract advertisement frequency from characteristic
     * @param data - input data
     * @param characteristic - characteristic
     */
    public static void applyBroadcastFrequency(SensorData data, BluetoothGattCharacteristic characteristic) {
        final double STEP_SIZE = 0.625;
        // The raw value counts steps of 0.625 and the int cast truncates: 160 gives 100, 1 gives
        // 0.
        data.setBroadcastFrequency((int) (bytesToInt(characteristic.getValue())*STEP_SIZE));
    }

}

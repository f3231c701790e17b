/*
 * Tests SensorDataParser's static decoders, the reading that parse builds from a raw measurement
 * payload, and the helpers that copy GATT characteristic values into a SensorData. Temperatures
 * come out in kelvin, so each is compared after subtracting 273.15. A gatt from
 * ShadowBluetoothGatt supplies the device whose address becomes the sensor identifier.
 */
package com.peldavel.sensor;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class SensorDataParserTest {

    /**
     * Wraps the values, each cut to its low byte, in a characteristic with a random UUID and no
     * properties or permissions, so the apply helpers see only its value.
     */
    private static BluetoothGattCharacteristic holding(int... bytes) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.randomUUID(), 0, 0);
        byte[] value = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            value[i] = (byte) bytes[i];
        }
        characteristic.setValue(value);
        return characteristic;
    }

    @Test
    public void decodersReadTheSensorsUnsignedBigEndianLayout() {
        assertEquals(23.437, SensorDataParser.decodeTemperature((byte) 0x66, (byte) 0x66) - 273.15, 0.001);
        // All-ones input checks that the top bits are read as magnitude and not as sign.
        assertEquals(128.867, SensorDataParser.decodeTemperature((byte) 0xFF, (byte) 0xFF) - 273.15, 0.001);
        assertEquals(395.5, SensorDataParser.decodeUint24((byte) 0x18, (byte) 0xB8, (byte) 0x00), 1e-9);
        assertEquals(4095.99976, SensorDataParser.decodeUint24((byte) 0xFF, (byte) 0xFF, (byte) 0xFF), 1e-5);
        assertEquals(56.5, SensorDataParser.decodeHumidity((byte) 0x80, (byte) 0x00), 1e-9);

        // As the assertions below bear out, the payload gives pressure in its first three bytes,
        // then humidity and temperature in the same byte pairs checked against the decoders above.
        byte[] data = {0x3F, 0x50, 0x00, (byte) 0x80, 0x00, 0x66, 0x66};
        // Battery charge is passed in separately and not taken from the payload.
        SensorData reading = SensorDataParser.parse(ShadowBluetoothGatt.newInstance(
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C4:7C:8D:6A:00:02")), data, 85);
        assertEquals(1013.0, reading.getPressure(), 1e-9);
        assertEquals(56.5, reading.getHumidity(), 1e-9);
        assertEquals(23.437, reading.getTemperature() - 273.15, 0.001);
        assertEquals(85, reading.getBatteryCharge());
        assertEquals("C4:7C:8D:6A:00:02", reading.getSensorIdentifier());

        SensorDataParser.applyConnectionCount(reading, holding(0x01, 0x2C));
        SensorDataParser.applyBroadcastFrequency(reading, holding(0x00, 0xA1));
        // The firmware version characteristic holds characters, read back as the text "1.2".
        SensorDataParser.applyFirmwareVersion(reading, holding('1', '.', '2'));
        assertEquals(300, reading.getConnectionCount());
        assertEquals(100, reading.getBroadcastFrequency());
        assertEquals("1.2", reading.getFirmwareVersion());

        // Equal values from another sensor make an equal reading, which hashes alike.
        SensorData other = SensorDataParser.parse(ShadowBluetoothGatt.newInstance(
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C4:7C:8D:6A:00:03")), data, 85);
        // The two readings differ only in sensor identifier, so equality and hashCode ignore that
        // field.
        assertEquals(other, reading);
        assertEquals(other.hashCode(), reading.hashCode());
    }
}

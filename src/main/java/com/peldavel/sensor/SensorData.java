/*
 * Holds one sensor reading with the phone and device details that go with it. It is a DBFlow
 * model, so SensorService can call save on it, Gson maps it through the SerializedName keys, and
 * Java can serialize it. SensorDataParser.parse fills pressure, humidity, temperature, sensor
 * identifier and battery charge from a BLE broadcast, and its apply methods later copy version
 * strings and counters from GATT characteristics into the same object. Equality looks only at the
 * four measured values, and SensorService.onReadings relies on that to find where a downloaded
 * batch overlaps stored data.
 */
package com.peldavel.sensor;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class SensorData extends BaseModel implements Serializable {

    /**
     * SensorDataParser.parse fills this from the GATT device address, and SensorRepository keeps
     * only rows whose value matches the device saved in preferences.
     */
    @SerializedName("sensorIdentifier")
    private String sensorIdentifier;

    @SerializedName("phoneIdentifier")
    private String phoneIdentifier;

    /**
     * Orders rows in SensorRepository queries and drives every session and 48-hour calculation in
     * SensorService; SensorDataParser.parse does not set it.
     */
    @SerializedName("timestamp")
    private long timestamp;

    /**
     * SensorDataParser.parse leaves this at 0, and SensorRepository.getLatestValidData and
     * getAllData return only rows whose lat equals 0.
     */
    @SerializedName("lat")
    private double lat = 0;

    @SerializedName("lng")
    private double lng;

    @SerializedName("elevation")
    private double elevation;

    @SerializedName("humidity")
    private double humidity;

    @SerializedName("temperature")
    private double temperature;

    /**
     * SensorService.onReadings never saves a batch reading whose pressure is exactly 0, so a
     * reading left at this default is dropped there.
     */
    @SerializedName("pressure")
    private double pressure = 0;
    @SerializedName("batteryCharge")
    private int batteryCharge;

    @SerializedName("firmwareVersion")
    private String firmwareVersion;
    @SerializedName("softwareVersion")
    private String softwareVersion;
    @SerializedName("hardwareVersion")
    private String hardwareVersion;
    @SerializedName("offset")
    private int offset;
    @SerializedName("buttonPressCount")
    private int buttonPressCount;
    @SerializedName("connectionCount")
    private int connectionCount;
    @SerializedName("broadcastPower")
    private int broadcastPower;
    @SerializedName("broadcastFrequency")
    private int broadcastFrequency;

    int slot;
    public SensorData() {
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setBatteryCharge(int batteryCharge) {
        this.batteryCharge = batteryCharge;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSensorIdentifier(String sensorIdentifier) {
        this.sensorIdentifier = sensorIdentifier;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    /**
     * SensorDataParser.applyOffset fills this by reading the characteristic bytes as a big-endian
     * unsigned number, e.g. {0x01, 0x02} gives 1*256 + 2 = 258; the button, connection and
     * broadcast counters use the same decoding.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPhoneIdentifier(String phoneIdentifier) {
        this.phoneIdentifier = phoneIdentifier;
    }

    public void setElevation(double elevation) {
        this.elevation = elevation;
    }

    public void setButtonPressCount(int buttonPressCount) {
        this.buttonPressCount = buttonPressCount;
    }

    public void setFirmwareVersion(String value) {
        this.firmwareVersion = value;
    }

    public String getSensorIdentifier() {
        return sensorIdentifier;
    }


    /**
     * From SensorDataParser.decodeHumidity: bytes 0x80, 0x00 give 32768 / 65536.0 * 125 - 6 =
     * 56.5.
     */
    public void setHumidity(double humidity) {
        this.humidity = humidity;
    }

    public void setConnectionCount(int connectionCount) {this.connectionCount = connectionCount;}

    public void setSoftwareVersion(String softwareVersion) {this.softwareVersion = softwareVersion;}

    public String getPhoneIdentifier() {
        return phoneIdentifier;
    }
    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public void setBroadcastPower(int broadcastPower) {this.broadcastPower = broadcastPower;}

    public void setHardwareVersion(String hardwareVersion) {this.hardwareVersion = hardwareVersion;}

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * From SensorDataParser.decodeUint24: bytes 0x06, 0x40, 0x00 form 409600, and 409600 / 4096.0
     * = 100.0.
     */
    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    /**
     * SensorDataParser.applyBroadcastFrequency passes the decoded value times its STEP_SIZE,
     * truncated toward zero, so 160 becomes 100.
     */
    public void setBroadcastFrequency(int broadcastFrequency) {this.broadcastFrequency = broadcastFrequency;}

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public double getElevation() {
        return elevation;
    }

    public double getHumidity() {
        return humidity;
    }

    public double getTemperature() {
        return temperature;
    }

    public double getPressure() {
        return pressure;
    }

    public int getBatteryCharge() {
        return batteryCharge;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getSoftwareVersion() {return softwareVersion;}

    public String getHardwareVersion() {return hardwareVersion;}

    public int getOffset() {return offset;}

    public int getButtonPressCount() {return buttonPressCount;}

    public int getConnectionCount() {return connectionCount;}

    public int getBroadcastPower() {return broadcastPower;}

    public int getBroadcastFrequency() {return broadcastFrequency;}

    /**
     * Compares only humidity, temperature, pressure and battery charge, so readings from different
     * sensors or times are equal when those four match. Double.compare treats NaN as equal to NaN
     * and 0.0 as different from -0.0. SensorService.onReadings uses this through List.contains and
     * indexOf.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SensorData that = (SensorData) o;

        if (Double.compare(that.humidity, humidity) != 0) return false;
        if (Double.compare(that.temperature, temperature) != 0) return false;
        if (Double.compare(that.pressure, pressure) != 0) return false;
        return batteryCharge == that.batteryCharge;
    }

    @Override
    public int hashCode() {
        // Only the fields that equals compares, so equal readings hash alike.
        int result;
        long temp;
        temp = Double.doubleToLongBits(humidity);
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(temperature);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(pressure);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + batteryCharge;
        return result;
    }

    @Override
    public String toString() {
        return "SensorData{" +
                "sensorIdentifier='" + sensorIdentifier + '\'' +
                ", phoneIdentifier='" + phoneIdentifier + '\'' +
                ", timestamp=" + timestamp +
                ", lat=" + lat +
                ", lng=" + lng +
                ", elevation=" + elevation +
                ", humidity=" + humidity +
                ", temperature=" + temperature +
                ", pressure=" + pressure +
                ", batteryCharge=" + batteryCharge +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", softwareVersion='" + softwareVersion + '\'' +
                ", hardwareVersion='" + hardwareVersion + '\'' +
                ", offset=" + offset +
                ", buttonPressCount=" + buttonPressCount +
                ", connectionCount=" + connectionCount +
                ", broadcastPower=" + broadcastPower +
                ", broadcastFrequency=" + broadcastFrequency +
                '}';
    }

    /**
     * Joins temperature, pressure, humidity and battery charge with slashes after flooring
     * pressure to two decimals and the others to one. For example, pressure 101.3257 becomes
     * floor(10132.57) / 100 = 101.32. Flooring moves negative values down, so -3.25 becomes -3.3.
     */
    public String toDisplayString() {
        double pressureKpa = (Math.floor(pressure * 100) / 100);
        double humidityRounded = (Math.floor(humidity * 10) / 10);
        double temperatureRounded  = (Math.floor(temperature * 10) / 10);
        return temperatureRounded + "/" + pressureKpa + "/" + humidityRounded  + "/" + batteryCharge;
    }

}

/*
 * Holds one forecast data point that Gson builds from JSON, with location, timing, grid indices
 * and weather values all stored as nullable boxed numbers. After loading, clampHumidity,
 * normalizeRainfall and reverseWindDirection change the stored values in place. The WithUnit
 * getters convert wind, temperature and rainfall when they are read, according to a UnitOption.
 * compareTo orders forecasts by time interval and then by timestamp, while equals and hashCode
 * cover all twenty-five fields, so any in-place change alters both.
 */
package com.peldavel.forecast2;

import com.google.gson.annotations.SerializedName;
import com.peldavel.settings.UnitConverter;
import com.peldavel.settings.UnitOption;

import java.io.Serializable;

public class Forecast implements Serializable, Comparable {

    /**
     * Both values are counts of seconds: the loader checks timeInterval against 600 to pick
     * ten-minute points, and normalizeRainfall multiplies by 3600 to get an hourly rate.
     */
    public static int TEN_MINUTE_INTERVAL = 600;
    public static int ONE_HOUR_SECONDS = 3600;

    /**
     * Gson fills each field from the JSON key in its annotation, which here matches the field
     * name, so a key missing from the JSON leaves the field null. The numeric methods below unbox
     * their fields, so a null there throws NullPointerException.
     */
    @SerializedName("lat")
    private Float lat;
    @SerializedName("lng")
    private Float lng;
    @SerializedName("timestamp")
    private Long timestamp;
    /**
     * The length in seconds of the period the values cover; it is also the first key of the sort
     * order.
     */
    @SerializedName("timeInterval")
    private Short timeInterval;
    @SerializedName("dataSource")
    private Short dataSource;
    @SerializedName("configId")
    private Short configId;
    @SerializedName("computeChainReferenceTimestamp")
    private Long computeChainReferenceTimestamp;
    @SerializedName("xIndex")
    private Short xIndex;
    @SerializedName("yIndex")
    private Short yIndex;
    @SerializedName("windSpeed")
    private Float windSpeed;
    @SerializedName("windGusts")
    private Float windGusts;
    @SerializedName("windDirection")
    private Float windDirection;
    @SerializedName("temperature")
    private Float temperature;
    @SerializedName("cloudCover")
    private Float cloudCover;
    @SerializedName("lowCloudCover")
    private Float lowCloudCover;
    @SerializedName("midCloudCover")
    private Float midCloudCover;
    @SerializedName("highCloudCover")
    private Float highCloudCover;
    @SerializedName("rainfall")
    private Float rainfall;
    @SerializedName("hailfall")
    private Float hailfall;
    @SerializedName("snowfall")
    private Float snowfall;
    @SerializedName("graupelfall")
    private Float graupelfall;
    @SerializedName("humidity")
    private Float humidity;
    @SerializedName("dewpoint")
    private Float dewpoint;
    @SerializedName("pressure")
    private Float pressure;
    @SerializedName("snowHeight")
    private Float snowHeight;

    /**
     * Passes the raw windSpeed to the UnitConverter method picked by the unit. Any option other
     * than the three wind units, such as a temperature option, throws IllegalArgumentException
     * rather than returning the 0f default.
     */
    public float getWindSpeedWithUnit(UnitOption unit) {
        float newWindSpeed = 0f;

        switch (unit) {
            case WIND_UNIT_KPH:
                newWindSpeed = UnitConverter.metersPerSecondToKph(windSpeed);
                break;
            case WIND_UNIT_MPH:
                newWindSpeed = UnitConverter.metersPerSecondToMph(windSpeed);
                break;
            case WIND_UNIT_KTS:
                newWindSpeed = UnitConverter.metersPerSecondToKnots(windSpeed);
                break;
            default:
                throw new IllegalArgumentException("Unknown unit in getWindSpeedWithUnit()");
        }

        return newWindSpeed;
    }

    /**
     * Orders by timeInterval first and by timestamp only after that. A 600-second point sorts
     * before a 3600-second point whatever their timestamps, and two 600-second points fall back to
     * timestamp order. No other field is consulted, so forecasts for different places with the
     * same pair tie, and a stable sort keeps their incoming order.
     */
    public int compareByTime(Forecast anotherForecast) {
        return (this.timeInterval > anotherForecast.getTimeInterval() ? 1 : (this.timeInterval < anotherForecast.getTimeInterval() ? -1 : timestamp.compareTo(anotherForecast.timestamp)));
    }

    /**
     * Caps humidity from above only; values below zero are left as they are.
     */
    public void clampHumidity() {
        if (humidity > 100.0f) {
            humidity = 100.0f;
        }
    }

    /**
     * Zeroes rainfall whose hourly rate is under 0.1, then lifts any remaining nonzero amount
     * under 0.1 up to 0.1. The parameter sets the period, not the field of the same name. With 600
     * seconds, 0.01 gives 0.01*3600/600 = 0.06 per hour and becomes 0. An amount of 0.05 gives 0.3
     * per hour, survives, and is raised to 0.1, while 0.5 gives 3.0 and stays 0.5. Negative
     * amounts give a negative rate and become 0.
     */
    public void normalizeRainfall(Short timeInterval) {
        float rainfallInMillimetersPerHour = (rainfall * ONE_HOUR_SECONDS / timeInterval);

        if (rainfallInMillimetersPerHour < 0.1) {
            this.rainfall = 0f;
        }

        // Works on the value left by the first step, so only amounts that passed the hourly
        // threshold are raised. With a 600-second period, a passing amount is at least
        // 0.1*600/3600, about 0.017.
        if (this.rainfall != 0f && rainfall < 0.1f) {
            rainfall = 0.1f;
        }
    }

    /**
     * Applies the same conversion as the wind speed getter to windGusts, accepting the same three
     * units and throwing the same exception for anything else.
     */
    public float getWindGustsWithUnit(UnitOption unit) {
        float newWindGusts = 0f;

        switch (unit) {
            case WIND_UNIT_KPH:
                newWindGusts = UnitConverter.metersPerSecondToKph(windGusts);
                break;
            case WIND_UNIT_MPH:
                newWindGusts = UnitConverter.metersPerSecondToMph(windGusts);
                break;
            case WIND_UNIT_KTS:
                newWindGusts = UnitConverter.metersPerSecondToKnots(windGusts);
                break;
            default:
                throw new IllegalArgumentException("Unknown unit in getWindGustsWithUnit()");
        }

        return newWindGusts;
    }

    /**
     * Turns the direction half a circle: 270 gives 450 % 360 = 90, and 90 gives 270. A second call
     * restores the original value, so each forecast must pass through here exactly once.
     */
    public void reverseWindDirection() {
        this.windDirection = (this.windDirection + 180) % 360;
    }

    /**
     * Hands the stored value to the kelvinToCelsius or kelvinToFahrenheit converter; any other
     * option throws, and no option returns the raw stored value.
     */
    public float getTemperatureWithUnit(UnitOption unit) {
        float newTemperature = 0f;

        switch (unit) {
            case TEMPERATURE_UNIT_CELSIUS:
                newTemperature = UnitConverter.kelvinToCelsius(temperature);
                break;
            case TEMPERATURE_UNIT_FAHRENHEIT:
                newTemperature = UnitConverter.kelvinToFahrenheit(temperature);
                break;
            default:
                throw new IllegalArgumentException("Unknown unit in getTemperatureWithUnit()");
        }

        return newTemperature;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * Because Comparable is raw, the parameter is an Object, and anything other than a Forecast
     * fails the cast with ClassCastException.
     */
    @Override
    public int compareTo(Object another) {
        return compareByTime((Forecast) another);
    }

    /**
     * The millimeter option returns the stored amount unchanged, including the 0.1 floor that
     * normalizeRainfall sets; the inch option converts it.
     */
    public float getRainfallWithUnit(UnitOption unit) {
        float newRainfall = 0f;

        switch (unit) {
            case PRECIPITATION_UNIT_MM:
                newRainfall = rainfall;
                break;
            case PRECIPITATION_UNIT_IN:
                newRainfall = UnitConverter.millimetersToInches(rainfall);
                break;
            default:
                throw new IllegalArgumentException("Unknown unit in getRainfallWithUnit()");
        }

        return newRainfall;
    }

    public Short getTimeInterval() {
        return timeInterval;
    }

    public Float getWindDirection() {
        return windDirection;
    }

    /**
     * Two nulls count as equal. Float.equals compares bit patterns, so NaN equals NaN while 0.0
     * and -0.0 differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Forecast forecast = (Forecast) o;

        if (lat != null ? !lat.equals(forecast.lat) : forecast.lat != null) return false;
        if (lng != null ? !lng.equals(forecast.lng) : forecast.lng != null) return false;
        if (timestamp != null ? !timestamp.equals(forecast.timestamp) : forecast.timestamp != null)
            return false;
        if (timeInterval != null ? !timeInterval.equals(forecast.timeInterval) : forecast.timeInterval != null)
            return false;
        if (dataSource != null ? !dataSource.equals(forecast.dataSource) : forecast.dataSource != null)
            return false;
        if (configId != null ? !configId.equals(forecast.configId) : forecast.configId != null)
            return false;
        if (computeChainReferenceTimestamp != null ? !computeChainReferenceTimestamp.equals(forecast.computeChainReferenceTimestamp) : forecast.computeChainReferenceTimestamp != null)
            return false;
        if (xIndex != null ? !xIndex.equals(forecast.xIndex) : forecast.xIndex != null)
            return false;
        if (yIndex != null ? !yIndex.equals(forecast.yIndex) : forecast.yIndex != null)
            return false;
        if (windSpeed != null ? !windSpeed.equals(forecast.windSpeed) : forecast.windSpeed != null)
            return false;
        if (windGusts != null ? !windGusts.equals(forecast.windGusts) : forecast.windGusts != null)
            return false;
        if (windDirection != null ? !windDirection.equals(forecast.windDirection) : forecast.windDirection != null)
            return false;
        if (temperature != null ? !temperature.equals(forecast.temperature) : forecast.temperature != null)
            return false;
        if (cloudCover != null ? !cloudCover.equals(forecast.cloudCover) : forecast.cloudCover != null)
            return false;
        if (lowCloudCover != null ? !lowCloudCover.equals(forecast.lowCloudCover) : forecast.lowCloudCover != null)
            return false;
        if (midCloudCover != null ? !midCloudCover.equals(forecast.midCloudCover) : forecast.midCloudCover != null)
            return false;
        if (highCloudCover != null ? !highCloudCover.equals(forecast.highCloudCover) : forecast.highCloudCover != null)
            return false;
        if (rainfall != null ? !rainfall.equals(forecast.rainfall) : forecast.rainfall != null)
            return false;
        if (hailfall != null ? !hailfall.equals(forecast.hailfall) : forecast.hailfall != null)
            return false;
        if (snowfall != null ? !snowfall.equals(forecast.snowfall) : forecast.snowfall != null)
            return false;
        if (graupelfall != null ? !graupelfall.equals(forecast.graupelfall) : forecast.graupelfall != null)
            return false;
        if (humidity != null ? !humidity.equals(forecast.humidity) : forecast.humidity != null)
            return false;
        if (dewpoint != null ? !dewpoint.equals(forecast.dewpoint) : forecast.dewpoint != null)
            return false;
        if (pressure != null ? !pressure.equals(forecast.pressure) : forecast.pressure != null)
            return false;
        return snowHeight != null ? snowHeight.equals(forecast.snowHeight) : forecast.snowHeight == null;

    }

    public Float getCloudCover() {
        return cloudCover;
    }

    public Float getRainfall() {
        return rainfall;
    }

    /**
     * Folds the same fields as equals, multiplying by 31 at each step and using 0 for null, so
     * equal forecasts hash alike. The adjusting methods change fields, so a forecast put in a
     * hash-based collection before adjustment can no longer be found there afterwards.
     */
    @Override
    public int hashCode() {
        int result = lat != null ? lat.hashCode() : 0;
        result = 31 * result + (lng != null ? lng.hashCode() : 0);
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        result = 31 * result + (timeInterval != null ? timeInterval.hashCode() : 0);
        result = 31 * result + (dataSource != null ? dataSource.hashCode() : 0);
        result = 31 * result + (configId != null ? configId.hashCode() : 0);
        result = 31 * result + (computeChainReferenceTimestamp != null ? computeChainReferenceTimestamp.hashCode() : 0);
        result = 31 * result + (xIndex != null ? xIndex.hashCode() : 0);
        result = 31 * result + (yIndex != null ? yIndex.hashCode() : 0);
        result = 31 * result + (windSpeed != null ? windSpeed.hashCode() : 0);
        result = 31 * result + (windGusts != null ? windGusts.hashCode() : 0);
        result = 31 * result + (windDirection != null ? windDirection.hashCode() : 0);
        result = 31 * result + (temperature != null ? temperature.hashCode() : 0);
        result = 31 * result + (cloudCover != null ? cloudCover.hashCode() : 0);
        result = 31 * result + (lowCloudCover != null ? lowCloudCover.hashCode() : 0);
        result = 31 * result + (midCloudCover != null ? midCloudCover.hashCode() : 0);
        result = 31 * result + (highCloudCover != null ? highCloudCover.hashCode() : 0);
        result = 31 * result + (rainfall != null ? rainfall.hashCode() : 0);
        result = 31 * result + (hailfall != null ? hailfall.hashCode() : 0);
        result = 31 * result + (snowfall != null ? snowfall.hashCode() : 0);
        result = 31 * result + (graupelfall != null ? graupelfall.hashCode() : 0);
        result = 31 * result + (humidity != null ? humidity.hashCode() : 0);
        result = 31 * result + (dewpoint != null ? dewpoint.hashCode() : 0);
        result = 31 * result + (pressure != null ? pressure.hashCode() : 0);
        result = 31 * result + (snowHeight != null ? snowHeight.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Forecast{" +
                "lat=" + lat +
                ", lng=" + lng +
                ", timestamp=" + timestamp +
                ", timeInterval=" + timeInterval +
                ", dataSource=" + dataSource +
                ", configId=" + configId +
                ", computeChainReferenceTimestamp=" + computeChainReferenceTimestamp +
                ", xIndex=" + xIndex +
                ", yIndex=" + yIndex +
                ", windSpeed=" + windSpeed +
                ", windGusts=" + windGusts +
                ", windDirection=" + windDirection +
                ", temperature=" + temperature +
                ", cloudCover=" + cloudCover +
                ", lowCloudCover=" + lowCloudCover +
                ", midCloudCover=" + midCloudCover +
                ", highCloudCover=" + highCloudCover +
                ", rainfall=" + rainfall +
                ", hailfall=" + hailfall +
                ", snowfall=" + snowfall +
                ", graupelfall=" + graupelfall +
                ", humidity=" + humidity +
                ", dewPoint=" + dewpoint +
                ", pressure=" + pressure +
                ", snowHeight=" + snowHeight +
                '}';
    }
}

/*
 * Holds the widgets of a weather summary header and fills them from a TendencyData model.
 * Subclasses pass in each widget through the package-private setters and the model through
 * setModel, then call the bind methods. Every bind method uses its widgets and the model without
 * null checks, so all the setters must run first. The values shown are whole numbers that the
 * model has already converted to the user's units.
 */
package com.peldavel.weather;

import android.widget.ImageView;
import android.widget.TextView;

import com.peldavel.R;

public abstract class BaseTendencyView {
    private TextView temperatureTendency;
    private TextView windTendency;
    private ImageView skyIcon;
    private TextView minTemperature, maxTemperature;
    private TextView minWind, maxWind;
    private TextView temperatureUnit, windUnit;
    private ImageView windIcon, temperatureIcon;

    private TendencyData model;

    void setTemperatureUnit(TextView temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    void setWindUnit(TextView windUnit) {
        this.windUnit = windUnit;
    }

    void setTemperatureTendency(TextView temperatureTendency) {
        this.temperatureTendency = temperatureTendency;
    }

    void setWindTendency(TextView windTendency) {
        this.windTendency = windTendency;
    }

    void setTemperatureIcon(ImageView temperatureIcon) {
        this.temperatureIcon = temperatureIcon;
    }

    void setWindIcon(ImageView windIcon) {
        this.windIcon = windIcon;
    }

    /**
     * Besides the temperature range, this also writes the wind unit label. That makes it the only
     * bind method that sets windUnit; bindWindRange does not.
     */
    void bindTemperatureRange() {
        minTemperature.setText(String.valueOf(model.getMinTemperature()));
        maxTemperature.setText(String.valueOf(model.getMaxTemperature()));
        windUnit.setText(model.getUnits().getWindLabel());
    }

    void bindWindRange() {
        minWind.setText(String.valueOf(model.getMinWind()));
        maxWind.setText(String.valueOf(model.getMaxWind()));
    }

    void bindWind() {
        windTendency.setText(String.valueOf(model.getCurrentWind()));
        windIcon.setImageResource(R.drawable.ic_wind_speed);
    }

    /**
     * The unit label is read from preferences on each call, so it matches the units the model used
     * for the value.
     */
    void bindTemperature() {
        temperatureTendency.setText(String.valueOf(model.getCurrentTemperature()));
        temperatureUnit.setText(model.getUnits().getTemperatureLabel());
        temperatureIcon.setImageResource(R.drawable.ic_temperature);
    }

    /**
     * The sun and sun-with-cloud tendencies choose a day or night icon based on the spot's
     * location. SUN_WITH_RAIN uses the same rain icon as RAIN. Every SkyTendency value has a case
     * here, so the default throws only for a value that has no case in this switch.
     */
    void bindSkyIcon() {
        switch (model.getSkyTendency()) {
            case SUN:
                if (model.isDaytime())
                    skyIcon.setImageResource(R.drawable.ic_sun);
                else
                    skyIcon.setImageResource(R.drawable.ic_moon);

                break;
            case SUN_WITH_CLOUD:

                if (model.isDaytime())
                    skyIcon.setImageResource(R.drawable.ic_sun_cloud);
                else
                    skyIcon.setImageResource(R.drawable.ic_moon_cloud);


                break;
            case CLOUD:
                skyIcon.setImageResource(R.drawable.ic_cloud);
                break;
            case RAIN:
                skyIcon.setImageResource(R.drawable.ic_rain);
                break;
            case SUN_WITH_RAIN:
                skyIcon.setImageResource(R.drawable.ic_rain);
                break;
            default:
                throw new IllegalArgumentException("Unknown SkyTendency in setSkyTendency()");
        }
    }

    void setSkyIcon(ImageView skyIcon) {
        this.skyIcon = skyIcon;
    }

    void setModel(TendencyData model) {
        this.model = model;
    }

    void setMinTemperature(TextView minTemperature) {
        this.minTemperature = minTemperature;
    }

    void setMaxTemperature(TextView maxTemperature) {
        this.maxTemperature = maxTemperature;
    }

    void setMinWind(TextView minWind) {
        this.minWind = minWind;
    }

    void setMaxWind(TextView maxWind) {
        this.maxWind = maxWind;
    }
}

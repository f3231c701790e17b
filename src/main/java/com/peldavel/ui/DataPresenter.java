/*
 * Formats the latest stored sensor reading for the data screen. loadReading caches the reading as
 * one slash-separated string; field 0 is a temperature converted with UnitConverter per the unit
 * setting, field 1 is pressure and field 2 humidity. The date format is fixed once in the
 * constructor, so a later change to that setting needs a new presenter.
 */
package com.peldavel.ui;

import android.content.Context;

import com.peldavel.R;
import com.peldavel.sensor.SensorRepository;
import com.peldavel.sensor.SensorService;
import com.peldavel.settings.UnitConverter;
import com.peldavel.settings.UnitOption;
import com.peldavel.settings.UnitPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataPresenter {

    private SensorRepository sensorRepository;
    private SensorService sensorService;
    private Context context;
    private String latestReadingText;

    private SimpleDateFormat dateFormat;
    private UnitPreferences settingsStore;

    public DataPresenter(Context context, SensorService sensorService) {
        this.context = context;
        this.sensorService = sensorService;
        sensorRepository = new SensorRepository(context);
        settingsStore = new UnitPreferences(context);
        // Every getter splits the cached text, so loadReading must run before them; text with
        // fewer than three fields makes them throw.
        loadReading();
        initDateFormat();
    }

    private void initDateFormat() {
        Locale currentLocale = Locale.getDefault();
        if (settingsStore.getDateFormat() == UnitOption.DATE_FORMAT_AM_PM) {
            // The AM/PM pattern always uses the US locale with month first; the other uses the
            // default locale with day first.
            dateFormat = new SimpleDateFormat("MM.dd.yyyy '-' h:mm:ss a", Locale.US);
        } else {
            dateFormat = new SimpleDateFormat("dd.MM.yyyy '-' HH:mm:ss", currentLocale);
        }
    }

    void loadReading() {
        latestReadingText = sensorRepository.getLatestData().toDisplayString();

    }

    String getTemperatureText() {
        float temp = Float.valueOf(latestReadingText.split("/")[0]);

        if (settingsStore.getTemperatureUnit() == UnitOption.TEMPERATURE_UNIT_FAHRENHEIT) {
            temp = UnitConverter.kelvinToFahrenheit(temp);
        } else {
            temp = UnitConverter.kelvinToCelsius(temp);
        }

        // Rounds down to one decimal: 21.47 gives 21.4, and -3.25 gives -3.3 because floor moves
        // toward negative infinity.
        temp = (float) (Math.floor(temp * 10) / 10);
        return temp + "\u00b0";
    }

    String getTemperatureLabel() {
        return context.getString(R.string.temperature) + " " + "("+ settingsStore.getTemperatureLabel() +")";
    }

    String getPressureText() {
        return latestReadingText.split("/")[1];
    }

    String getPressureLabel() {
        return context.getString(R.string.pressure) + " " + "(hPa)";
    }

    String getHumidityText() {
        return latestReadingText.split("/")[2] + "%";
    }

    String getHumidityLabel() {
        return context.getString(R.string.humidity);
    }

    String getLastConnectionText() {
        Date reading = new Date(sensorRepository.getLatestTimestamp());
        return context.getString(R.string.last_connection_label) + " " + dateFormat.format(reading);
    }

    public void requestRefresh() {
        // Only starts a connection; it does not reload the cached reading.
        sensorService.connect(true);
    }
}

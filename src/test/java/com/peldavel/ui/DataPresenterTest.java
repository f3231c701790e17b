/*
 * Checks the texts DataPresenter builds from the newest stored reading of the configured device:
 * values cut rather than rounded, a temperature that follows the unit setting on the next call,
 * and a last-connection date whose format is fixed when the presenter is built.
 */
package com.peldavel.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.peldavel.preference.PreferenceKey;
import com.peldavel.preference.PreferencesStore;
import com.peldavel.sensor.SensorData;
import com.peldavel.sensor.SensorRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class DataPresenterTest {

    @Test
    public void textsTruncateAndFollowTheUnitAndDateFormatSettings() {
        Application app = RuntimeEnvironment.getApplication();
        new SensorRepository(app);
        PreferencesStore preferences = new PreferencesStore(app);
        // The device key and the reading's identifier get the same value, tying the reading to the
        // configured sensor.
        preferences.writeString(PreferenceKey.DEVICE_KEY, "C4:7C:8D:6A:00:03");
        SensorData data = new SensorData();
        data.setSensorIdentifier("C4:7C:8D:6A:00:03");
        // 5 March 2024, 14:07:09 local time: long past, so the trial check stays expired
        data.setTimestamp(new GregorianCalendar(2024, 2, 5, 14, 7, 9).getTimeInMillis());
        data.setTemperature(295.0);
        data.setHumidity(45.67);
        data.setPressure(1012.987);
        data.save();

        DataPresenter presenter = new DataPresenter(app, null);
        // 295.0 − 273.15 = 21.85 °C, cut to one decimal, gives 21.8, not 21.9; likewise pressure
        // 1012.987 becomes 1012.98 and humidity 45.67 becomes 45.6.
        assertEquals("21.8°", presenter.getTemperatureText());
        assertEquals("Temperature (°C)", presenter.getTemperatureLabel());
        assertEquals("1012.98", presenter.getPressureText());
        assertEquals("Pressure (hPa)", presenter.getPressureLabel());
        assertEquals("45.6%", presenter.getHumidityText());
        assertEquals("Last connection: 05.03.2024 - 14:07:09", presenter.getLastConnectionText());

        preferences.writeString(PreferenceKey.TEMPERATURE_UNIT, "FAHRENHEIT");
        preferences.writeString(PreferenceKey.DATE_FORMAT, "AM/PM");
        // Fahrenheit applies to the existing presenter: 21.85 × 1.8 + 32 = 71.33, shown as 71.3.
        assertEquals("71.3°", presenter.getTemperatureText());
        assertEquals("Temperature (°F)", presenter.getTemperatureLabel());
        // The date format change needs a new presenter; the AM/PM style also puts the month first
        // and drops the hour's leading zero.
        presenter = new DataPresenter(app, null);
        assertEquals("Last connection: 03.05.2024 - 2:07:09 PM", presenter.getLastConnectionText());

        // below zero the truncation goes down too
        preferences.writeString(PreferenceKey.TEMPERATURE_UNIT, "CELSIUS");
        data.setTemperature(272.0);
        // One millisecond later makes this the newest reading, and loadReading makes the presenter
        // pick it up; 272.0 − 273.15 = −1.15, cut downward to −1.2.
        data.setTimestamp(data.getTimestamp() + 1);
        data.save();
        presenter.loadReading();
        assertEquals("-1.2°", presenter.getTemperatureText());
    }
}

/*
 * Stores a short hourly history plus a latest reading for one sensor, selects that sensor and
 * Fahrenheit in preferences, and renders each chart fragment in a real activity. Each chart's
 * first data set is turned into a "label: x:y" string. X counts hours back from the latest
 * reading, which sits at 0. A reading whose values are all zero leaves no point, but its hour
 * keeps its place on the axis.
 */
package com.peldavel.chart;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.peldavel.preference.PreferenceKey;
import com.peldavel.preference.PreferencesStore;
import com.peldavel.sensor.SensorData;
import com.peldavel.sensor.SensorRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {

    /**
     * One hour in milliseconds, the spacing between stored readings.
     */
    private static final long HOUR = 3600000L;
    /** Long past, so the trial check stays expired. */
    private static final long LAST = 1700000000000L;

    /**
     * Saves one reading under the sensor identifier that the test later writes as the device key.
     * The temperature is in kelvin, as the Fahrenheit values asserted below show.
     */
    private static void store(long timestamp, double lat, double kelvin, double humidity, double pressure) {
        SensorData data = new SensorData();
        data.setSensorIdentifier("C4:7C:8D:6A:00:02");
        data.setTimestamp(timestamp);
        data.setLat(lat);
        data.setTemperature(kelvin);
        data.setHumidity(humidity);
        data.setPressure(pressure);
        data.save();
    }

    /** The chart that the fragment draws, shown in an activity: "label: x:y ...". */
    private static String draw(BaseChartFragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so lineChart already holds its data on
        // the next line.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        LineDataSet set = (LineDataSet) fragment.lineChart.getData().getDataSets().get(0);
        StringBuilder text = new StringBuilder(set.getLabel() + ":");
        for (Entry entry : set.getEntries()) {
            // X is printed without decimals and Y with one decimal, in the US locale so the
            // decimal separator is a dot whatever the default locale is.
            text.append(String.format(Locale.US, " %.0f:%.1f", entry.getX(), entry.getY()));
        }
        return text.toString();
    }

    @Test
    public void historyAndLatestReadingCountBackInHoursAndMissingReadingsKeepTheirHour() {
        Application app = RuntimeEnvironment.getApplication();
        // The repository is created for its constructor alone, before any reading is saved.
        new SensorRepository(app);
        PreferencesStore preferences = new PreferencesStore(app);
        preferences.writeString(PreferenceKey.DEVICE_KEY, "C4:7C:8D:6A:00:02");
        preferences.writeString(PreferenceKey.TEMPERATURE_UNIT, "FAHRENHEIT");
        // history (no location), oldest first, with a missing reading two hours ago; then the latest
        store(LAST - 3 * HOUR, 0, 290.15, 70, 1010);
        // This all-zero reading is dropped from every chart, so no point has x = -2, yet the axis
        // still labels that hour "-2h".
        store(LAST - 2 * HOUR, 0, 0, 0, 0);
        store(LAST - HOUR, 0, 292.15, 60, 1012);
        // The latest reading is the only one with a latitude, and it plots at x = 0.
        store(LAST, 45.5, 293.15, 55, 1013);

        TemperatureChartFragment temperature = new TemperatureChartFragment();
        // The kelvin values become Fahrenheit: 290.15 K is 17 °C, which is 62.6 °F. 292.15 K gives
        // 66.2 °F and 293.15 K gives 68.0 °F.
        assertEquals("Temperature (°F): -3:62.6 -1:66.2 0:68.0", draw(temperature));
        assertEquals("Humidity (%): -3:70.0 -1:60.0 0:55.0", draw(new HumidityChartFragment()));
        assertEquals("Pressure (hPa): -3:1010.0 -1:1012.0 0:1013.0", draw(new PressureChartFragment()));

        XAxis axis = temperature.lineChart.getXAxis();
        // The axis spans the oldest stored hour (-3) to the latest (0), with one label per hour.
        assertEquals(-3f, axis.getAxisMinimum(), 0);
        assertEquals(0f, axis.getAxisMaximum(), 0);
        assertEquals(1f, axis.getGranularity(), 0);
        assertEquals("-2h", axis.getFormattedLabel(-2));
        assertEquals("Last", axis.getFormattedLabel(0));
    }
}

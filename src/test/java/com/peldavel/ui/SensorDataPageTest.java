/*
 * Drives the sensor data page through the AppHost fakes: a nearby sensor with a current reading
 * and two history records is announced only after a first tap on the sensor row, which must not
 * open the page. Once open, the page shows the values, one chart per tab and the selected tab in
 * green. A refresh with the sensor out of range shows the spinner, and finding the sensor again
 * updates texts and chart while keeping the selected tab. points() reads the chart of whichever
 * page fragment the pager currently holds.
 */
package com.peldavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.peldavel.AppHost;
import com.peldavel.R;
import com.peldavel.preference.FeatureFlag;
import com.peldavel.preference.PreferencesStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import device.WezrSensor;

@RunWith(RobolectricTestRunner.class)
public class SensorDataPageTest {

    /** The current chart page's points, "x:y" with y to one decimal. */
    private static String points(SliderFragment page) {
        // The pager's adapter puts the current page into the pager's own container, so that
        // fragment is found by the viewpager id in the page's child manager.
        View chartPage = page.getChildFragmentManager().findFragmentById(R.id.viewpager).getView();
        List<Entry> entries = ((LineChart) chartPage.findViewById(R.id.line_chart)).getData().getDataSets().get(0).getEntries();
        StringBuilder text = new StringBuilder();
        for (Entry entry : entries) {
            // Locale.US keeps a decimal point whatever the default locale; x is printed whole, y
            // to one decimal.
            text.append(String.format(java.util.Locale.US, " %.0f:%.1f", entry.getX(), entry.getY()));
        }
        return text.toString().trim();
    }

    private static int color(View view, int id) {
        return ((ColorDrawable) view.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void sensorHeaderOpensTheDataPageWithValuesChartsTabsAndRefresh() throws Exception {
        AppHost.backend();
        // Record n shows at x = −n in the chart and the current reading at x = 0, so points()
        // lists them oldest first.
        WezrSensor sensor = AppHost.sensorNearby().reading(20.06, 55.0, 1013.0, 85)
                .record(1, 19.0, 60.0, 1012.0).record(2, 17.0, 70.0, 1010.0).versions("1.2", "B", "3.4");
        new PreferencesStore(RuntimeEnvironment.getApplication()).writeFlag(FeatureFlag.ON_BOARDING_ENABLE, false);
        Activity activity = AppHost.launch().get();
        activity.findViewById(R.id.sensor_row).performClick(); // no reading stored yet: stays on the map
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("WEZR_DATA"));
        AppHost.sensorFound(sensor);

        activity.findViewById(R.id.sensor_row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SliderFragment page = (SliderFragment) activity.getFragmentManager().findFragmentByTag("WEZR_DATA");
        assertSame(page, activity.getFragmentManager().findFragmentById(R.id.full_content));
        View view = page.getView();
        List<String> texts = AppHost.shownTexts(view);
        // The date follows the clock, so it is only matched by pattern and then removed, shifting
        // the later texts up one place; the message argument shows the actual text on failure.
        assertTrue(texts.get(1), texts.remove(1).matches("Last connection: \\d\\d\\.\\d\\d\\.\\d{4} - \\d\\d:\\d\\d:\\d\\d"));
        // 20.06 is cut to 20.0 in the text, while the %.1f in points() rounds it to 20.1 on the
        // chart.
        assertEquals("[My sensor, 20.0°, Temperature (°C), 55.0%, Humidity, 1013.0, Pressure (hPa)]", texts.toString());
        assertEquals("-2:17.0 -1:19.0 0:20.1", points(page));

        int green = activity.getColor(R.color.wezr_green);
        view.findViewById(R.id.humidityTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("-2:70.0 -1:60.0 0:55.0", points(page));
        // The selected tab turns green and the others grey.
        assertEquals(green, color(view, R.id.humidityTab));
        assertEquals(activity.getColor(R.color.wezr_grey), color(view, R.id.temperatureTab));
        view.findViewById(R.id.pressureTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("-2:1010.0 -1:1012.0 0:1013.0", points(page));
        assertEquals(green, color(view, R.id.pressureTab));

        // refresh: the quick connect fails, the service scans (spinner), the sensor is found again
        sensor.reading(21.0, 50.0, 1015.0, 85).inRange(false);
        view.findViewById(R.id.refresh_button).performClick();
        // The test waits until the spinner shows instead of idling once; the refresh button stays
        // hidden meanwhile.
        AppHost.waitFor(() -> view.findViewById(R.id.loading_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view.findViewById(R.id.refresh_button).getVisibility());
        sensor.inRange(true);
        AppHost.sensorFound(sensor);
        assertEquals("Data updated", ShadowToast.getTextOfLatestToast());
        // Index 6 is the pressure value, counting the last-connection text that this fresh list
        // still holds.
        assertEquals("1015.0", AppHost.shownTexts(view).get(6));
        // The pager stays on the pressure tab, and only the current point at x = 0 moves to 1015.
        assertEquals(2, ((ViewPager) view.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("-2:1010.0 -1:1012.0 0:1015.0", points(page));
        assertEquals(View.VISIBLE, view.findViewById(R.id.refresh_button).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.loading_data).getVisibility());

        view.findViewById(R.id.up_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("WEZR_DATA"));
    }
}

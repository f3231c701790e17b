/*
 * Walks the settings screen end to end under Robolectric: with onboarding off and one stored
 * reading, it launches the map activity, opens settings from the drawer, changes units through the
 * list dialogs and goes back with the up button, checking the toolbar, row labels, readout and map
 * after each step. Every UI action is followed by idle(), which runs the work that action posted
 * on the main looper; without it the asserts would see the old state. Each dialog is fetched as
 * the latest one shown, so it must be opened through open() before it is used.
 */
package com.peldavel.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.peldavel.AppHost;
import com.peldavel.R;
import com.peldavel.geolocation.CustomMapFragment;
import com.peldavel.mapactivity.MapsActivity;
import com.peldavel.preference.FeatureFlag;
import com.peldavel.preference.PreferencesStore;
import com.peldavel.sensor.SensorData;
import com.peldavel.sensor.SensorRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void dialogsStoreTheChoiceAndTheMapFollows() throws Exception {
        // Written before launch so the activity starts with onboarding turned off.
        new PreferencesStore(RuntimeEnvironment.getApplication()).writeFlag(FeatureFlag.ON_BOARDING_ENABLE, false);
        // Created before the reading is saved; the instance itself is not kept.
        new SensorRepository(RuntimeEnvironment.getApplication());
        SensorData reading = new SensorData();
        reading.setSensorIdentifier("");
        reading.setTimestamp(System.currentTimeMillis());
        // 293.15 K is 20 °C, which is 20 × 9/5 + 32 = 68 °F, the value checked once Fahrenheit is
        // chosen.
        reading.setTemperature(293.15);
        reading.setPressure(1013);
        reading.save();
        MapsActivity activity = (MapsActivity) AppHost.launch().get();

        ListView drawer = activity.findViewById(R.id.navList);
        // Drawer entry 2 opens the settings screen, as the title and up-button checks below
        // confirm.
        drawer.performItemClick(null, 2, 2);
        idle();
        TextView title = activity.findViewById(R.id.toolbar_title);
        assertEquals(activity.getString(R.string.settings), title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.up_button).getVisibility());
        assertEquals(activity.getColor(R.color.wezr_grey), background(activity));
        ListView rows = activity.findViewById(R.id.units_list);
        // Row 0 holds the temperature unit and row 4 the map type, each labelled with its current
        // choice in parentheses.
        assertEquals("(°C)", rowLabel(rows, 0));
        assertEquals("(Normal)", rowLabel(rows, 4));

        AlertDialog dialog = open(rows, 0);
        // The dialog pre-checks the stored choice; nothing is stored yet, so item 0 (Celsius) is
        // checked.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        dialog.getListView().performItemClick(null, 1, 1);
        // Only the positive button stores the pick; the row label and the map's temperature
        // readout update without a relaunch.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("(°F)", rowLabel(rows, 0));
        assertEquals("68.0", text(activity, R.id.temperature_value));
        assertEquals("°F", text(activity, R.id.temperature_unit));

        dialog = open(rows, 4);
        dialog.getListView().performItemClick(null, 1, 1);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("(Satellite)", rowLabel(rows, 4));
        CustomMapFragment mapFragment = (CustomMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
        // Item 1 of the map dialog is Satellite, which sets the map view to type 2, the satellite
        // type of Google Maps.
        assertEquals(2, ((MapView) mapFragment.getView()).getMap().getMapType());

        dialog = open(rows, 0);
        // The reopened dialog checks item 1, so Fahrenheit was kept.
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        dialog.getListView().performItemClick(null, 0, 0);
        // The negative button drops the Celsius pick: label and stored unit stay Fahrenheit.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("(°F)", rowLabel(rows, 0));
        assertEquals(UnitOption.TEMPERATURE_UNIT_FAHRENHEIT, new UnitPreferences(activity).getTemperatureUnit());

        activity.findViewById(R.id.up_button).performClick();
        idle();
        // Up pops settings off the back stack and restores the home toolbar: search hint, menu
        // button, white background.
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
        assertEquals(activity.getString(R.string.search_hint), title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_buton).getVisibility());
        assertEquals(Color.WHITE, background(activity));
    }

    /**
     * Casts the toolbar background, so this throws ClassCastException if that background is not a
     * plain color.
     */
    private static int background(Activity activity) {
        return ((ColorDrawable) activity.findViewById(R.id.toolbar_top).getBackground()).getColor();
    }

    private static AlertDialog open(ListView rows, int position) {
        // The dialog appears only after the looper runs, so idle() must come before the dialog is
        // fetched.
        rows.performItemClick(null, position, position);
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    private static String rowLabel(ListView rows, int position) {
        // Builds the row anew from the adapter with no recycled view, so it reflects the adapter's
        // current data even before the list lays out again.
        View row = rows.getAdapter().getView(position, null, rows);
        return ((TextView) row.findViewById(R.id.row_unit_label)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Lets the user choose the temperature unit in a single-choice dialog preselected from the stored
 * setting. The displayed labels and the persisted codes are parallel resource arrays indexed by
 * selectedIndex. OK saves the chosen code under TEMPERATURE_UNIT and then calls the listener when
 * one is set.
 */
package com.peldavel.settings.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.peldavel.R;
import com.peldavel.preference.PreferenceKey;
import com.peldavel.preference.PreferencesStore;
import com.peldavel.settings.UnitPreferences;

import java.util.ArrayList;
import java.util.Arrays;

public class TemperatureDialog extends DialogFragment
{
    private DialogListener listener;
    private PreferencesStore settings;
    /**
     * Current row, read when OK is pressed; it starts at the saved unit's position.
     */
    private int selectedIndex;

    public void setListener(DialogListener listener)
    {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        UnitPreferences preferences = new UnitPreferences(getActivity());
        settings = new PreferencesStore(getActivity());

        String persistedValue = preferences.getTemperatureUnit().getCode();
        final String[] values = getActivity().getResources().getStringArray(R.array.list_values_temperature_type);
        String[] entries = getActivity().getResources().getStringArray(R.array.list_entries_temperature_type);

        selectedIndex = new ArrayList<>(Arrays.asList(values)).indexOf(persistedValue);
        // Unknown saved codes, for which indexOf returns -1, fall back to the first row, so OK
        // without a tap stores values[0].
        if (selectedIndex == -1) {
            selectedIndex = 0;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.temperature);

        builder.setSingleChoiceItems(entries, selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row's index within entries.
                selectedIndex = which;
            }
        })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The stored string is the code from values, not the visible label.
                        settings.writeString(PreferenceKey.TEMPERATURE_UNIT, values[selectedIndex]);
                        if (listener != null) {
                            listener.onSelectionConfirmed();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    // Cancel has an empty listener: nothing is saved and the listener is not
                    // called.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        return builder.create();
    }
}

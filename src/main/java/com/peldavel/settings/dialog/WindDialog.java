/*
 * Presents the wind unit choices in a single-choice dialog that opens on the saved unit. The row
 * tapped last decides which code from the values array is written under WIND_UNIT when OK is
 * pressed. Any registered listener is notified after the write, and cancel discards the choice.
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

public class WindDialog extends DialogFragment
{
    private PreferencesStore settings;
    /**
     * Row index kept across the listener callbacks; it also indexes values when saving.
     */
    private int selectedIndex;
    /**
     * Optional; while null, OK only saves.
     */
    private DialogListener listener;

    public void setListener(DialogListener listener)
    {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        UnitPreferences preferences = new UnitPreferences(getActivity());
        settings = new PreferencesStore(getActivity());

        String persistedValue = preferences.getWindUnit().getCode();
        final String[] values = getActivity().getResources().getStringArray(R.array.list_values_wind_type);
        String[] entries = getActivity().getResources().getStringArray(R.array.list_entries_wind_type);

        selectedIndex = new ArrayList<>(Arrays.asList(values)).indexOf(persistedValue);
        // If the saved code has no match, the first row is preselected rather than leaving no row
        // checked.
        if (selectedIndex == -1) {
            selectedIndex = 0;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.wind);

        builder.setSingleChoiceItems(entries, selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedIndex = which;
            }
        })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Assumes values has an entry for every row in entries, because
                        // selectedIndex comes from taps on entries.
                        settings.writeString(PreferenceKey.WIND_UNIT, values[selectedIndex]);
                        if (listener != null) {
                            listener.onSelectionConfirmed();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        return builder.create();
    }
}

/*
 * Lets the user pick the map type from a single-choice list that opens on the saved choice. Each
 * shown entry has a stored code at the same index in a second array. OK persists the code for the
 * last tapped row and calls the listener if one was set, while cancel leaves preferences
 * untouched.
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

public class MapTypeDialog extends DialogFragment
{
    private PreferencesStore settings;
    private DialogListener listener;
    /**
     * Shared by the listeners below: row taps update it, and OK reads it.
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

        String persistedValue = preferences.getMapType().getCode();
        final String[] values = getActivity().getResources().getStringArray(R.array.list_values_map_type);
        String[] entries = getActivity().getResources().getStringArray(R.array.list_entries_map_type);

        selectedIndex = new ArrayList<>(Arrays.asList(values)).indexOf(persistedValue);
        // When the saved code is not in the values array, indexOf returns -1 and row 0 is selected
        // instead; pressing OK without a tap then stores values[0].
        if (selectedIndex == -1) {
            selectedIndex = 0;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.map_type);

        builder.setSingleChoiceItems(entries, selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedIndex = which;
            }
        })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The listener is told only after the write, so it can reread preferences
                        // and see the new code.
                        settings.writeString(PreferenceKey.MAP_TYPE, values[selectedIndex]);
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

/*
 * Shows the precipitation unit options in a single-choice dialog that starts on the saved unit.
 * Labels come from one resource array and the stored codes from another at the same position. A
 * tap only moves selectedIndex, and only OK writes the code and notifies the optional listener.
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

public class PrecipitationDialog extends DialogFragment
{
    private PreferencesStore settings;
    /**
     * Position shared by the entries and values arrays, updated on each tap and read on OK.
     */
    private int selectedIndex;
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

        String persistedValue = preferences.getPrecipitationUnit().getCode();
        final String[] values = getActivity().getResources().getStringArray(R.array.list_values_precipitation_type);
        String[] entries = getActivity().getResources().getStringArray(R.array.list_entries_precipitation_type);

        selectedIndex = new ArrayList<>(Arrays.asList(values)).indexOf(persistedValue);
        // -1 means the saved code is absent from the values array; the dialog then opens on the
        // first unit.
        if (selectedIndex == -1) {
            selectedIndex = 0;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.precipitation);

        builder.setSingleChoiceItems(entries, selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Taps are not saved, so closing with cancel keeps the previous unit.
                selectedIndex = which;
            }
        })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Writes first, then notifies, so a listener reading PRECIPITATION_UNIT
                        // sees the new value.
                        settings.writeString(PreferenceKey.PRECIPITATION_UNIT, values[selectedIndex]);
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

/*
 * Offers the date format choices as a single-choice dialog that opens on the saved one. The labels
 * and the stored codes come from two resource arrays read at the same index. Tapping a row only
 * updates selectedIndex; OK writes the matching code to preferences and then notifies the
 * listener, and cancel writes nothing.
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

public class DateFormatDialog extends DialogFragment
{
    private DialogListener listener;
    private PreferencesStore settings;
    /**
     * Index into both the entries and values arrays; kept as a field so the click listeners can
     * change and read it.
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

        String persistedValue = preferences.getDateFormat().getCode();
        final String[] values = getActivity().getResources().getStringArray(R.array.list_values_date_format);
        String[] entries = getActivity().getResources().getStringArray(R.array.list_entries_date_format);

        selectedIndex = new ArrayList<>(Arrays.asList(values)).indexOf(persistedValue);
        // A saved code missing from the values array gives -1, so the first option is preselected
        // and would be stored on OK.
        if (selectedIndex == -1) {
            selectedIndex = 0;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.date_format);

        builder.setSingleChoiceItems(entries, selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedIndex = which;
            }
        })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // values must be at least as long as entries, since the index came from a
                        // tap on entries.
                        settings.writeString(PreferenceKey.DATE_FORMAT, values[selectedIndex]);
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

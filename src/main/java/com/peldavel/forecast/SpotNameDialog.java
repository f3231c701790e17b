/*
 * Shows a dialog fragment with a text field for naming a Spot and reports the outcome through a
 * SpotNameListener. The caller sets the spot and listener before showing it, since onCreateDialog
 * reads the spot to prefill the field and the button handlers call the listener. Saving writes the
 * edited text back into the same Spot object and passes it to onSave, cancelling closes the dialog
 * and calls onCancel, and any dismissal then reaches onDismissed.
 */
package com.peldavel.forecast;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.peldavel.R;
import com.peldavel.search.Spot;
import com.peldavel.search.SpotType;

/**
 * Display dialog for favorite spot name
 *
 */
public class SpotNameDialog extends DialogFragment {
    /**
     * Stays null until setSpot is called; while null the field starts empty and no title is set.
     */
    private Spot spot = null;
    private EditText nameInput;
    private Dialog dialog;
    private SpotNameListener listener;

    /**
     * Set listener to callback when changes / cancel occur
     * @param listener object
     */
    public void setListener(SpotNameListener listener) {
        this.listener = listener;
    }

    /**
     * Set spot
     * @param spot object
     */
    public void setSpot(Spot spot) {
        this.spot = spot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with a null parent because the AlertDialog supplies the container once setView
        // attaches the layout.
        View layout = inflater.inflate(R.layout.dialog_spot_giveitaname, null);

        builder.setView(layout);
        // Kept in a field so the clear button and the positive button listeners, created later,
        // can read the current text.
        nameInput = layout.findViewById(R.id.dialog_spot_name);

        ImageButton clearButton = layout.findViewById(R.id.clear_button_dialog);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameInput.setText("");
            }
        });

        if (spot != null) {
            nameInput.setHint(R.string.give_favorite_spot_name_hint);
            // The current name is prefilled, so the hint only shows once the user clears the
            // field.
            nameInput.append(spot.getName());
            // A spot already of type FAVORITE gets the rename title; any other type gets the
            // naming title.
            if (spot.getType() == SpotType.FAVORITE) {
                builder.setTitle(getActivity().getApplicationContext().
                        getResources().getString(R.string.give_favorite_spot_new_name));
            } else {
                builder.setTitle(getActivity().getApplicationContext().
                        getResources().getString(R.string.give_favorite_spot_name));
            }
        }

        builder.setPositiveButton(getActivity().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The spot is changed in place, so any other reference to it already holds the new
                // name when onSave runs.
                spot.setName(nameInput.getText().toString());

                listener.onSave(spot);
            }
        });
        builder.setNegativeButton(getActivity().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling the dialog also dismisses it, which leads to onDismiss and so to
                // onDismissed after this onCancel.
                SpotNameDialog.this.getDialog().cancel();
                listener.onCancel();
            }
        });


        dialog = builder.create();

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Runs whenever the dialog closes, whether by a button, the back key or a touch outside,
        // so listeners get onDismissed in each of those cases.
        super.onDismiss(dialogInterface);
        listener.onDismissed();
    }

    public interface SpotNameListener {
        public void onSave(Spot spot);
        public void onCancel();
        public void onDismissed();
    }
}

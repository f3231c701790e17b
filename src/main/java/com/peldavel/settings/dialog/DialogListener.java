package com.peldavel.settings.dialog;

/**
 * Called only after OK, once the new value has been written; never called on Cancel.
 */
public interface DialogListener {
    void onSelectionConfirmed();
}

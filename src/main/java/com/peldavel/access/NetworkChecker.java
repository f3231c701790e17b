package com.peldavel.access;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

import com.peldavel.R;

/**
 * Checks connectivity and tells the user when there is none.
 */
public class NetworkChecker {
    private Context context;

    /**
     * Constructor
     * @param context of the application
     */
    public NetworkChecker(Context context) {
        this.context = context;
    }

    /**
     * Check if we are online
     * @return true if online
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives null. A connection still being set up already counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Display a modal to tell the user he's offline
     */
    public void showNoInternetDialog() {
        String title = context.getResources().getString(R.string.internet_not_available);
        String ok = context.getResources().getString(R.string.ok);

        // The context must be able to host a dialog, such as an Activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(title);
        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }

    /**
     * Ensure there is internet and show a dialog if there isn't
     * @return true if we are online
     */
    public boolean ensureConnected() {
        boolean result = true;
        // The dialog does not wait for the user, and false is returned at once.
        if (!isOnline()) {
            showNoInternetDialog();

            result = false;
        }
        return result;
    }
}

package com.peldavel.access;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class to ensure required permission are present
 */
public class PermissionHelper {
    /**
     * Every check and the result handling cover exactly these three permissions.
     */
    private static String[] requiredPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.BLUETOOTH
    };
    /**
     * Must match the case label in handlePermissionResult.
     */
    private final int requestCode = 124;
    private Activity activity;
    private Context context;

    /**
     * Constructor
     * @param activity of the application
     * @param context of the application
     */
    public PermissionHelper(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * Request permissions if missing
     */
    public void requestMissingPermissions() {
        List<String> permissionsToRequest = new ArrayList<String>();
        for (String permission : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
        }

        // Below API 23 nothing is requested, since permissions are granted at install and
        // Activity.requestPermissions does not exist there. Only missing permissions are asked
        // for, so a result can cover fewer than three.
        if (!permissionsToRequest.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissionArray = new String[permissionsToRequest.size()];
            permissionArray = permissionsToRequest.toArray(permissionArray);

            activity.requestPermissions(permissionArray, requestCode);
        }
    }

    /**
     * Handle result of a permission request
     * @param requestCode given by the permission request call
     * @param permissions requested
     * @param grantResults all permissions that were requested and their states
     * @return true if all permissions are granted
     */
    public boolean handlePermissionResult(int requestCode,
            String[] permissions,
            int[] grantResults) {
        boolean result = false;

        // Any other request code returns false.
        switch (requestCode) {
            case 124: {
                // Fill with default values
                Map<String, Integer> permissions_granted = new HashMap<>();
                // The defaults count permissions left out of the request, as already granted, as
                // granted. Example: only ACCESS_FINE_LOCATION was requested and denied, so the map
                // holds DENIED for it and GRANTED for both Bluetooth entries, giving false. An
                // empty result keeps every default and gives true.
                permissions_granted.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                permissions_granted.put(Manifest.permission.BLUETOOTH_ADMIN, PackageManager.PERMISSION_GRANTED);
                permissions_granted.put(Manifest.permission.BLUETOOTH, PackageManager.PERMISSION_GRANTED);

                // Assumes grantResults is at least as long as permissions.
                for (int i = 0; i < permissions.length; i++) {
                    permissions_granted.put(permissions[i], grantResults[i]);
                }

                if (
                        permissions_granted.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        permissions_granted.get(Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED &&
                        permissions_granted.get(Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED
                        ) {
                    // All required permissions granted
                    result = true;
                }
            }
            break;
        }

        return result;
    }

    /**
     * Check if fine location is granted
     * @return true if granted
     */
    public boolean hasFineLocation() {
        // Only checks and never requests.
        return ActivityCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Check if location permission are granted and request otherwise
     * @return true if granted
     */
    public boolean ensureLocationPermission() {
        boolean result = false;

        if (ActivityCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Requests every missing permission, not only location, and returns false at once. The
            // outcome arrives later through handlePermissionResult.
            requestMissingPermissions();
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Check if bluetooth permissions are granted and request otherwise
     * @return true if granted
     */
    public boolean ensureBluetoothPermissions() {
        boolean result = false;

        if (
                ActivityCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.BLUETOOTH) ==
                PackageManager.PERMISSION_GRANTED
                &&
                ActivityCompat.checkSelfPermission(context.getApplicationContext(), Manifest.permission.BLUETOOTH_ADMIN) ==
                        PackageManager.PERMISSION_GRANTED
                ) {
            result = true;
        } else {
            // As with location, all missing permissions are requested and false is returned before
            // the user answers.
            requestMissingPermissions();
        }

        return result;
    }
}

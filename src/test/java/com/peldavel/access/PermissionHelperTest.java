/*
 * Checks that PermissionHelper's result handler returns true only when the request code is 124 and
 * no grant result is denied. A helper built from a null first argument and the Robolectric
 * application is enough to drive the handler.
 */
package com.peldavel.access;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.BLUETOOTH;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    @Test
    public void resultIsTrueOnlyForItsRequestWithNothingDenied() {
        PermissionHelper helper = new PermissionHelper(null, RuntimeEnvironment.getApplication());
        String[] asked = {ACCESS_FINE_LOCATION, BLUETOOTH};

        assertTrue(helper.handlePermissionResult(124, asked, new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED}));
        // An empty request under 124 still counts as success, because there is no denied result in
        // it.
        assertTrue(helper.handlePermissionResult(124, new String[0], new int[0]));
        assertFalse(helper.handlePermissionResult(124, asked, new int[] {PERMISSION_DENIED, PERMISSION_GRANTED}));
        assertFalse(helper.handlePermissionResult(124, asked, new int[] {PERMISSION_GRANTED, PERMISSION_DENIED}));
        // The same all-granted results under code 1 return false, so the code decides as well as
        // the grants.
        assertFalse(helper.handlePermissionResult(1, asked, new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED}));
    }
}

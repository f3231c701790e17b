/*
 * Checks that LastLocationStore answers a fixed default position until something is saved.
 * Latitude, longitude and altitude saved through one instance must be read back by a new instance,
 * so the values outlive the object.
 */
package com.peldavel.geolocation;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LastLocationStoreTest {

    @Test
    public void defaultUntilSavedThenTheSavedFix() {
        LastLocationStore store = new LastLocationStore(RuntimeEnvironment.getApplication());
        assertEquals(43.608927, store.loadLocation().getLatitude(), 0);
        assertEquals(3.880261, store.loadLocation().getLongitude(), 0);

        Location fix = new Location("gps");
        fix.setLatitude(-45.25);
        fix.setLongitude(170.5);
        fix.setAltitude(12.5);
        store.saveLocation(fix);
        // A new instance is used so the values must come from storage, not from the first object's
        // fields.
        Location loaded = new LastLocationStore(RuntimeEnvironment.getApplication()).loadLocation();
        assertEquals(-45.25, loaded.getLatitude(), 0);
        assertEquals(170.5, loaded.getLongitude(), 0);
        assertEquals(12.5, loaded.getAltitude(), 0);
    }
}

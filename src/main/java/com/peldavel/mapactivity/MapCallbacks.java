/*
 * Lets the presenter push map events to the screen: selected spots, sensor readings, location
 * changes, search taps and settings changes.
 */
package com.peldavel.mapactivity;

import android.location.Location;

import com.peldavel.search.Spot;
import com.peldavel.sensor.SensorData;

public interface MapCallbacks 
{
	public void onSpotSelected(Spot spot);

	public void onSensorUpdate(SensorData sensorData);

	void onLocationUpdate(Location location);

	void onSearchClick();

	void onSettingsChanged();
}

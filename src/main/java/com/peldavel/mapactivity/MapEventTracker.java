/*
 * Sends the map screen's click events to analytics, each tagged with the device state at the
 * moment of the click as string properties.
 */
package com.peldavel.mapactivity;

import android.app.Application;

import com.peldavel.analytics.AnalyticsManager;

import java.util.HashMap;
import java.util.Map;

class MapEventTracker 
{
	private AnalyticsManager analytics;

	/**
	 * One AnalyticsManager is created per tracker and reused for every event.
	 */
	MapEventTracker(Application app, String apiSecret)
	{
		analytics = new AnalyticsManager(app, apiSecret);
	}
	
	void logMapClick(Boolean locationPermissionGranted, Boolean locationActivated, Boolean bluetoothActivated)
	{
		Map<String, String> properties = new HashMap<>();
		// Each flag is stored as "true" or "false"; a null Boolean argument throws
		// NullPointerException here before anything is tracked.
		properties.put("locationPermissionGranted", locationPermissionGranted.toString());
		properties.put("locationActivated", locationActivated.toString());
		properties.put("bluetoothActivated", bluetoothActivated.toString());
		
		analytics.track("onMapClick", properties);
	}

	void logSearchClick(Boolean locationPermissionGranted, Boolean locationActivated, Boolean internetAvailable)
	{
		Map<String, String> properties = new HashMap<>();
		properties.put("locationPermissionGranted", locationPermissionGranted.toString());
		properties.put("locationActivated", locationActivated.toString());
		properties.put("internetAvailable", internetAvailable.toString());
		
		analytics.track("onSearchClick", properties);
	}
}

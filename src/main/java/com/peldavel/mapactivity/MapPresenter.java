/*
 * Holds the map screen's logic between the view callbacks and the device services. It gates search
 * and spot selection on location services, Bluetooth, connectivity and permission, and shows the
 * matching dialog when one is missing. Location fixes arrive through onLocationChanged, are saved
 * to LastLocationStore on every call and reach the view only while the FOLLOWING_ENABLE flag is
 * set. The saved location is read back for day detection and as a fallback when location services
 * are off. Sensor readings come from SensorRepository and are turned into display strings in the
 * user's units.
 */
package com.peldavel.mapactivity;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.peldavel.access.NetworkChecker;
import com.peldavel.access.PermissionHelper;
import com.peldavel.bluetooth.BluetoothAccess;
import com.peldavel.bluetooth.DefaultBluetoothAccess;
import com.peldavel.forecast.ForecastHelper;
import com.peldavel.geolocation.LocationCallback;
import com.peldavel.geolocation.LocationServicesChecker;
import com.peldavel.geolocation.LocationServicesGate;
import com.peldavel.geolocation.LocationTracker;
import com.peldavel.geolocation.LastLocationStore;
import com.peldavel.preference.FeatureFlag;
import com.peldavel.preference.PreferencesStore;
import com.peldavel.search.Spot;
import com.peldavel.search.SpotType;
import com.peldavel.sensor.SensorData;
import com.peldavel.sensor.SensorRepository;
import com.peldavel.settings.UnitConverter;
import com.peldavel.settings.UnitOption;
import com.peldavel.settings.UnitPreferences;

import java.util.Locale;

class MapPresenter implements LocationCallback
{
	private MapCallbacks view;
	private UnitPreferences preferences;
	private Context context;
	private LastLocationStore lastLocationProvider;
	private MapEventTracker analytics;
	private BluetoothAccess bluetooth;
	private Location lastLocation;
	private PreferencesStore settings;
    private NetworkChecker internetChecker;
    private LocationServicesGate locationProvider;
    private PermissionHelper permissions;
    private LocationTracker locationUpdater;
	private SensorRepository sensor;

    /**
     * Leaves every collaborator null; handleSpotSelected null-checks them and then never reaches
     * the view, while most other methods dereference them without checks and so need the
     * three-argument constructor.
     */
    MapPresenter()
	{
		bluetooth = null;
		locationProvider = null;
	}

	MapPresenter(Activity activity, MapCallbacks view, MapEventTracker analytics)
	{
		this.context = activity;
		bluetooth = new DefaultBluetoothAccess(context);
		locationProvider = new LocationServicesChecker(context);
		this.view = view;
		settings = new PreferencesStore(context);
		sensor = new SensorRepository(context);
		preferences = new UnitPreferences(context);
		this.analytics = analytics;
		permissions = new PermissionHelper(activity, context);
		internetChecker = new NetworkChecker(context);
		lastLocationProvider = new LastLocationStore(context);
	}

    /**
     * Stores the fix and hands it straight to the view; onLocationChanged also writes lastLocation
     * directly without notifying the view.
     */
    private void setLastLocation(Location location)
    {
        lastLocation = location;
        view.onLocationUpdate(lastLocation);
    }

    String formatTemperature(SensorData data)
	{
		// The reading is treated as kelvin and converted to Fahrenheit or, for any other unit
		// option, Celsius; Locale.US keeps a dot as the decimal separator, so a converted 21.46
		// becomes "21.5".
		float value = (float) data.getTemperature();
		float converted = (preferences.getTemperatureUnit() == UnitOption.TEMPERATURE_UNIT_FAHRENHEIT) ?
				UnitConverter.kelvinToFahrenheit(value) : UnitConverter.kelvinToCelsius(value);

		return String.format(Locale.US, "%.1f", converted);
	}

	String formatHumidity(SensorData data)
	{
		// intValue truncates toward zero, so 64.9 shows as "64"; pressure below is handled the
		// same way.
		Integer humidityValue = Double.valueOf(data.getHumidity()).intValue();
		return String.valueOf(humidityValue);
	}

	String formatPressure(SensorData data)
	{
		Integer pressureValue = Double.valueOf(data.getPressure()).intValue();
		return String.valueOf(pressureValue);
	}

	String formatBatteryLevel(SensorData data)
	{
		return String.valueOf(data.getBatteryCharge());
	}

	boolean checkBluetoothEnabled()
	{
		// Returns false and asks the user to enable Bluetooth when it is off; the result reflects
		// the state before the dialog.
		boolean isEnabled = true;
		if(!bluetooth.isEnabled())
		{
			isEnabled = false;
			bluetooth.showEnableDialog();
		}

		return isEnabled;
	}

    public boolean hasSensorUpdate()
	{
        // A stored timestamp of 0 is taken to mean no reading has been received yet.
        return (sensor.getLatestTimestamp() != 0);
	}
	
	public SensorData getSensorReading()
	{
        return sensor.getLatestData();
	}

	boolean onPermissionResult(int requestCode, String permissions[], int[] grantResults)
	{
		return this.permissions.handlePermissionResult(requestCode, permissions, grantResults);
	}

	void openSearch()
	{
		// Checks run in a fixed order: location services, then connectivity, then location
		// permission; analytics is logged and the view told about the tap only when all three
		// pass.
		if(locationProvider.isLocationEnabled())
		{
			if(internetChecker.ensureConnected())
			{
				if(permissions.ensureLocationPermission())
				{
					analytics.logSearchClick(
							permissions.hasFineLocation(),
							locationProvider.isLocationEnabled(),
							internetChecker.isOnline());
					view.onSearchClick();
				}
			}
		}
		else
		{
			locationProvider.showLocationSettingsDialog();
		}
	}

	void handleSpotSelected(Spot spot)
	{
		// Each missing prerequisite shows its own dialog, so one tap can raise up to three.
		if(locationProvider != null)
		{
			if(!locationProvider.isLocationEnabled())
			{
				locationProvider.showLocationSettingsDialog();
			}
		}
		
		if(bluetooth != null)
		{
			if(!bluetooth.isEnabled())
			{
				bluetooth.showEnableDialog();
			}
		}

		if(internetChecker != null)
		{
			if (!internetChecker.isOnline())
			{
				internetChecker.showNoInternetDialog();
			}
		}
		
		// States are read again after the dialogs, and the spot is passed on only when Bluetooth,
		// location services and connectivity are all available; otherwise it is dropped and the
		// user must select again.
		if((bluetooth != null && bluetooth.isEnabled()) &&
				locationProvider != null && locationProvider.isLocationEnabled() &&
				internetChecker != null && internetChecker.isOnline())
		{
			view.onSpotSelected(spot);
		}
	}

	boolean hasPermissions()
	{
		return permissions.hasFineLocation();
	}

	void stopLocationUpdates()
	{
		// Stops the tracker, then persists the latest fix so isDaytime and useLastKnownLocation
		// can read it later.
		if(locationUpdater != null)
		{
			locationUpdater.stop();
		}

		if(lastLocation != null)
		{
			lastLocationProvider.saveLocation(lastLocation);
		}
	}

	void startLocationUpdates()
	{
		// Without fine location permission nothing starts; each call builds a new tracker, and the
		// field keeps only the newest one.
		if(permissions.hasFineLocation())
		{
			locationUpdater = new LocationTracker(context, this, permissions);
			locationUpdater.start();
		}
	}

	boolean isDaytime()
	{
		// Reads the last saved fix rather than the in-memory lastLocation.
		return ForecastHelper.isDaytime(lastLocationProvider.loadLocation());
	}

	void requestLocationAndInternet()
	{
		permissions.requestMissingPermissions();
		useLastKnownLocation();

        if(!internetChecker.isOnline())
        {
            internetChecker.showNoInternetDialog();
        }
	}

	@Override
	public void onLocationChanged(Location location)
	{
        // While following is off the view is not moved, but the fix is still kept and saved below.
        if(settings.readFlag(FeatureFlag.FOLLOWING_ENABLE))
        {
            setLastLocation(location);
        }

		lastLocation = location;
		lastLocationProvider.saveLocation(location);
	}

	void disableFollowing()
	{
		settings.writeFlag(FeatureFlag.FOLLOWING_ENABLE, false);
	}
	
	/**
	 * Writes the same flag value as disableFollowing; resumeFollowing likewise matches
	 * enableFollowing apart from the jump there.
	 */
	void pauseFollowing()
	{
		settings.writeFlag(FeatureFlag.FOLLOWING_ENABLE, false);
	}

	void enableFollowing()
	{
		settings.writeFlag(FeatureFlag.FOLLOWING_ENABLE, true);

		// Enabling also jumps the view to the tracker's latest fix when one exists.
		if(locationUpdater != null && locationUpdater.getLastLocation() != null)
		{
			setLastLocation(locationUpdater.getLastLocation());
		}
	}
	void resumeFollowing()
	{
		settings.writeFlag(FeatureFlag.FOLLOWING_ENABLE, true);
	}

	void addManualSpot(LatLng point)
	{
		// Builds a MANUAL_SPOT at the tapped coordinates with empty strings for the text fields.
		Spot spot = new Spot("", point.latitude, point.longitude, SpotType.MANUAL_SPOT, "");
		
		// The click is logged before the prerequisite checks, so it is recorded even when the spot
		// is not forwarded.
		analytics.logMapClick(permissions.hasFineLocation(), locationProvider.isLocationEnabled(), bluetooth.isEnabled());
		handleSpotSelected(spot);
	}

	void useLastKnownLocation()
	{
		// The saved location is pushed to the view only when location services are off, together
		// with the settings dialog.
		if(!locationProvider.isLocationEnabled())
		{
			setLastLocation(lastLocationProvider.loadLocation());
			locationProvider.showLocationSettingsDialog();
		}
	}
	
	String getTemperatureLabel()
	{
		return preferences.getTemperatureLabel();
	}
}

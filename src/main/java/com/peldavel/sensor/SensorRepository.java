/*
 * Reads stored SensorData rows through DBFlow, limited to the sensor whose identifier is saved in
 * preferences under DEVICE_KEY; getLatestTimestamp turns "no row" into 0, which SensorService
 * treats as an expired session.
 */
package com.peldavel.sensor;

import android.content.Context;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.peldavel.preference.PreferenceKey;
import com.peldavel.preference.PreferencesStore;

import java.util.List;

public class SensorRepository  {

    PreferencesStore preferences;


    /**
     * Initialises DBFlow every time an instance is built, and SensorService.isTrialExpired builds
     * one on every call.
     */
    public SensorRepository(Context context) {
        FlowManager.init(new FlowConfig.Builder(context).openDatabasesOnInit(true).build());
        preferences = new PreferencesStore(context);
    }

    /**
     * Newest row for the current device by descending timestamp, or null when it has none.
     */
    public SensorData getLatestData() {
        String currentDevice = preferences.readString(PreferenceKey.DEVICE_KEY);
         return SQLite.select(new IProperty[]{}).from(SensorData.class).where(((Property)SensorDataColumns.sensorIdentifierColumn).eq((Object) currentDevice)).orderBy(SensorDataColumns.timestampColumn,false).limit(1).querySingle();
    }

    /**
     * Like getLatestData, but only rows whose lat equals 0, which includes readings straight from
     * SensorDataParser.parse.
     */
    public SensorData getLatestValidData() {
        String currentDevice = preferences.readString(PreferenceKey.DEVICE_KEY);
        return SQLite.select(new IProperty[]{}).from(SensorData.class).where(SensorDataColumns.latColumn.eq(0d)).and(((Property)SensorDataColumns.sensorIdentifierColumn).eq((Object) currentDevice)).orderBy(SensorDataColumns.timestampColumn,false).limit(1).querySingle();
    }

    /**
     * The same rows for the current device, oldest first.
     */
    public List<SensorData> getAllData() {
        String currentDevice = preferences.readString(PreferenceKey.DEVICE_KEY);
        return  SQLite.select(new IProperty[]{}).from(SensorData.class).where(SensorDataColumns.latColumn.eq(0d)).and(((Property) SensorDataColumns.sensorIdentifierColumn).eq((Object) currentDevice)).orderBy(SensorDataColumns.timestampColumn, true).queryList();
    }

    public long getLatestTimestamp() {
        SensorData last = getLatestData();
        return (last != null)?last.getTimestamp():0;
    }

}

package com.peldavel.sensor;

import android.content.Context;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.e.a.o;
import com.peldavel.preference.PreferenceKey;
import com.peldavel.preference.PreferencesStore;

import java.util.List;

/**
 * Every query is limited to the device address saved under DEVICE_KEY. The address is read on each
 * call, so changing the saved device changes every result.
 */
public class SensorRepository  {

    PreferencesStore preferences;


    public SensorRepository(Context context) {
        FlowManager.a(new com.raizlabs.android.dbflow.config.f.a_2(context).a(true).a());
        preferences = new PreferencesStore(context);
    }

    public SensorData getLatestData() {
        String currentDevice = preferences.readString2(PreferenceKey.DEVICE_KEY);
         return o.a(new com.raizlabs.android.dbflow.e.a.a.c_2[]{}).a(SensorData.class).a(((com.raizlabs.android.dbflow.e.a.a.f)SensorDataColumns.sensorIdentifierColumn).a((Object) currentDevice)).a(SensorDataColumns.timestampColumn,false).a(1).c();
    }

    public SensorData getLatestValidData() {
        String currentDevice = preferences.readString2(PreferenceKey.DEVICE_KEY);
        return o.a(new com.raizlabs.android.dbflow.e.a.a.c_2[]{}).a(SensorData.class).a(SensorDataColumns.latColumn.a(0d)).a(((com.raizlabs.android.dbflow.e.a.a.f)SensorDataColumns.sensorIdentifierColumn).a((Object) currentDevice)).a(SensorDataColumns.timestampColumn,false).a(1).c();
    }

    public List<SensorData> getAllData() {
        String currentDevice = preferences.readString2(PreferenceKey.DEVICE_KEY);
        return  o.a(new com.raizlabs.android.dbflow.e.a.a.c_2[]{}).a(SensorData.class).a(SensorDataColumns.latColumn.a(0d)).a(((com.raizlabs.android.dbflow.e.a.a.f) SensorDataColumns.sensorIdentifierColumn).a((Object) currentDevice)).a(SensorDataColumns.timestampColumn, true).b();
    }

    public long getLatestTimestamp() {
        SensorData last = getLatestData();
        // 0 means no stored reading. isTrialExpired and isSessionExpired treat 0 as expired.
        return (last != null)?last.getTimestamp():0;
    }

}

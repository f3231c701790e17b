package com.peldavel.sensor;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.e.a.k;
import com.raizlabs.android.dbflow.e.a.p;
import com.raizlabs.android.dbflow.f.h;

/**
 * DBFlow model adapter for the {@code SensorData} table.
 */
public final class SensorDataAdapter extends h
{
  /**
   * The holder argument is ignored; only definition is passed to the superclass.
   */
  public SensorDataAdapter(com.raizlabs.android.dbflow.config.e holder, com.raizlabs.android.dbflow.config.d_2 definition)
  {
    super(definition);
  }
  
  /**
   * The where-clause uses slot alone, so two models with the same slot address the same row.
   */
  public final com.raizlabs.android.dbflow.e.a.e getPrimaryCondition(SensorData sensorData)
  {
    com.raizlabs.android.dbflow.e.a.e condition = com.raizlabs.android.dbflow.e.a.e.h();
    condition.b(SensorDataColumns.idColumn.a(sensorData.slot));
    return condition;
  }
  
  @Override
  public com.raizlabs.android.dbflow.f.g a()
  {
    return createModel();
  }
  
  @Override
  public void a(ContentValues values, com.raizlabs.android.dbflow.f.g model)
  {
    writeValuesWithId(values, (SensorData)model);
  }
  
  /**
   * Writes every column except id. A null string is stored as an explicit NULL rather than left
   * out, so an update clears an old value. Primitive fields are always written, so this path never
   * leaves a numeric column NULL.
   */
  public final void writeValues(ContentValues values, SensorData sensorData)
  {
    if (sensorData.getSensorIdentifier() != null) {
      values.put(SensorDataColumns.sensorIdentifierColumn.d(), sensorData.getSensorIdentifier());
    } else {
      values.putNull(SensorDataColumns.sensorIdentifierColumn.d());
    }
    if (sensorData.getPhoneIdentifier() != null) {
      values.put(SensorDataColumns.phoneIdentifierColumn.d(), sensorData.getPhoneIdentifier());
    } else {
      values.putNull(SensorDataColumns.phoneIdentifierColumn.d());
    }
    // The timestamp is a long and is stored in an INTEGER column, so no bits are lost.
    values.put(SensorDataColumns.timestampColumn.d(), Long.valueOf(sensorData.getTimestamp()));
    values.put(SensorDataColumns.latColumn.d(), Double.valueOf(sensorData.getLat()));
    values.put(SensorDataColumns.lngColumn.d(), Double.valueOf(sensorData.getLng()));
    values.put(SensorDataColumns.elevationColumn.d(), Double.valueOf(sensorData.getElevation()));
    values.put(SensorDataColumns.humidityColumn.d(), Double.valueOf(sensorData.getHumidity()));
    values.put(SensorDataColumns.temperatureColumn.d(), Double.valueOf(sensorData.getTemperature()));
    values.put(SensorDataColumns.pressureColumn.d(), Double.valueOf(sensorData.getPressure()));
    values.put(SensorDataColumns.batteryChargeColumn.d(), Integer.valueOf(sensorData.getBatteryCharge()));
    if (sensorData.getFirmwareVersion() != null) {
      values.put(SensorDataColumns.firmwareVersionColumn.d(), sensorData.getFirmwareVersion());
    } else {
      values.putNull(SensorDataColumns.firmwareVersionColumn.d());
    }
    if (sensorData.getSoftwareVersion() != null) {
      values.put(SensorDataColumns.softwareVersionColumn.d(), sensorData.getSoftwareVersion());
    } else {
      values.putNull(SensorDataColumns.softwareVersionColumn.d());
    }
    if (sensorData.getHardwareVersion() != null) {
      values.put(SensorDataColumns.hardwareVersionColumn.d(), sensorData.getHardwareVersion());
    } else {
      values.putNull(SensorDataColumns.hardwareVersionColumn.d());
    }
    values.put(SensorDataColumns.offsetColumn.d(), Integer.valueOf(sensorData.getOffset()));
    values.put(SensorDataColumns.buttonPressCountColumn.d(), Integer.valueOf(sensorData.getButtonPressCount()));
    values.put(SensorDataColumns.connectionCountColumn.d(), Integer.valueOf(sensorData.getConnectionCount()));
    values.put(SensorDataColumns.broadcastPowerColumn.d(), Integer.valueOf(sensorData.getBroadcastPower()));
    values.put(SensorDataColumns.broadcastFrequencyColumn.d(), Integer.valueOf(sensorData.getBroadcastFrequency()));
  }
  
  @Override
  public void a(Cursor cursor, com.raizlabs.android.dbflow.f.g model)
  {
    loadFromCursor(cursor, (SensorData)model);
  }
  
  /**
   * Columns are found by name, not position, so the cursor's column order does not matter. A
   * column that is missing (index -1) or NULL resets the field to 0, 0.0 or null instead of
   * keeping the old value, so a reused model carries nothing over. A stored NULL and a stored 0
   * read back the same.
   */
  public final void loadFromCursor(Cursor cursor, SensorData sensorData)
  {
    int i = cursor.getColumnIndex("id");
    if ((i != -1) && (!cursor.isNull(i))) {
      sensorData.slot = cursor.getInt(i);
    } else {
      // 0 marks a model with no stored row; deleteModel skips such models.
      sensorData.slot = 0;
    }
    i = cursor.getColumnIndex("sensorIdentifier");
    if ((i != -1) && (!cursor.isNull(i))) {
      sensorData.setSensorIdentifier(cursor.getString(i));
    } else {
      sensorData.setSensorIdentifier(null);
    }
    i = cursor.getColumnIndex("phoneIdentifier");
    if ((i != -1) && (!cursor.isNull(i))) {
      sensorData.setPhoneIdentifier(cursor.getString(i));
    } else {
      sensorData.setPhoneIdentifier(null);
    }
    i = cursor.getColumnIndex("timestamp");
    if ((i != -1) && (!cursor.isNull(i))) {
      sensorData.setTimestamp(cursor.getLong(i));
    } else {
      sensorData.setTimestamp(0L);
    }
    i = cursor.getColumnIndex("lat");
    if ((i != -1) && (!cursor.isNull(i))) {
      sensorData.setLat(cursor.getDouble(i));
    } else {
      sensorData.setLat(0.0D);
    }
    i = cursor.getColumnIndex("lng");
    if ((i != -1) && (!cursor.isNull(i))) {
      sensorData.setLng(cursor.getDouble(i));
    } else {
      sensorData.setLng(0.0D);
    }
    i = cursor.getColumnIndex("elevation");
    if ((i != -1) && (!cursor.isNull(i))) {
      sensorData.setElevation(cursor.getDouble(i));
    } else {
      sensorData.setElevation(0.0D);
    }
    i = cursor.getColumnIndex("humidity");
    if ((i != -1) && (!cursor.isNull(i))) {
      sensorData.setHumidity(cursor.getDouble(i));
    } else {
      sensorData.setHumidity(0.0D);
    }
    i = cursor.getColumnIndex("temperature");
    if ((i != -1) && (!cursor.isNull(i))) {
      sensorData.setTemperature(cursor.getDouble(i));
    } else {
      sensorData.setTemperature(0.0D);
    }
    i = cursor.getColumnIndex("pressure");
    if ((i != -1) && (!cursor.isNull(i))) {
      sensorData.setPressure(cursor.getDouble(i));
    } else {
      sensorData.setPressure(0.0D);
    }
    i = cursor.getColumnIndex("batteryCharge");
    if ((i != -1) && (!cursor.isNull(i))) {
      sensorData.setBatteryCharge(cursor.getInt(i));
    } else {
      sensorData.setBatteryCharge(0);
    }
    i = cursor.getColumnIndex("firmwareVersion");
    if ((i != -1) && (!cursor.isNull(i))) {
      sensorData.setFirmwareVersion(cursor.getString(i));
    } else {
      sensorData.setFirmwareVersion(null);
    }
    i = cursor.getColumnIndex("softwareVersion");
    if ((i != -1) && (!cursor.isNull(i))) {
      sensorData.setSoftwareVersion(cursor.getString(i));
    } else {
      sensorData.setSoftwareVersion(null);
    }
    i = cursor.getColumnIndex("hardwareVersion");
    if ((i != -1) && (!cursor.isNull(i))) {
      sensorData.setHardwareVersion(cursor.getString(i));
    } else {
      sensorData.setHardwareVersion(null);
    }
    i = cursor.getColumnIndex("offset");
    if ((i != -1) && (!cursor.isNull(i))) {
      sensorData.setOffset(cursor.getInt(i));
    } else {
      sensorData.setOffset(0);
    }
    i = cursor.getColumnIndex("buttonPressCount");
    if ((i != -1) && (!cursor.isNull(i))) {
      sensorData.setButtonPressCount(cursor.getInt(i));
    } else {
      sensorData.setButtonPressCount(0);
    }
    i = cursor.getColumnIndex("connectionCount");
    if ((i != -1) && (!cursor.isNull(i))) {
      sensorData.setConnectionCount(cursor.getInt(i));
    } else {
      sensorData.setConnectionCount(0);
    }
    i = cursor.getColumnIndex("broadcastPower");
    if ((i != -1) && (!cursor.isNull(i))) {
      sensorData.setBroadcastPower(cursor.getInt(i));
    } else {
      sensorData.setBroadcastPower(0);
    }
    i = cursor.getColumnIndex("broadcastFrequency");
    if ((i != -1) && (!cursor.isNull(i))) {
      sensorData.setBroadcastFrequency(cursor.getInt(i));
    } else {
      sensorData.setBroadcastFrequency(0);
    }
  }
  
  @Override
  public void a(com.raizlabs.android.dbflow.f.a.f statement, com.raizlabs.android.dbflow.f.g model, int start)
  {
    bindValues(statement, (SensorData)model, start);
  }
  
  // Binds the columns after the id, starting at position start + 1.
  public final void bindValues(com.raizlabs.android.dbflow.f.a.f statement, SensorData sensorData, int start)
  {
    // Positions follow the column list of the INSERT in f() exactly. For example, with start 0,
    // offset is bound at 14 and broadcastFrequency at 18. Null strings still use their own
    // position, so every later column stays aligned.
    if (sensorData.getSensorIdentifier() != null) {
      statement.a(start + 1, sensorData.getSensorIdentifier());
    } else {
      statement.a(start + 1);
    }
    if (sensorData.getPhoneIdentifier() != null) {
      statement.a(start + 2, sensorData.getPhoneIdentifier());
    } else {
      statement.a(start + 2);
    }
    statement.a(start + 3, sensorData.getTimestamp());
    statement.a(start + 4, sensorData.getLat());
    statement.a(start + 5, sensorData.getLng());
    statement.a(start + 6, sensorData.getElevation());
    statement.a(start + 7, sensorData.getHumidity());
    statement.a(start + 8, sensorData.getTemperature());
    statement.a(start + 9, sensorData.getPressure());
    statement.a(start + 10, sensorData.getBatteryCharge());
    if (sensorData.getFirmwareVersion() != null) {
      statement.a(start + 11, sensorData.getFirmwareVersion());
    } else {
      statement.a(start + 11);
    }
    if (sensorData.getSoftwareVersion() != null) {
      statement.a(start + 12, sensorData.getSoftwareVersion());
    } else {
      statement.a(start + 12);
    }
    if (sensorData.getHardwareVersion() != null) {
      statement.a(start + 13, sensorData.getHardwareVersion());
    } else {
      statement.a(start + 13);
    }
    statement.a(start + 14, sensorData.getOffset());
    statement.a(start + 15, sensorData.getButtonPressCount());
    statement.a(start + 16, sensorData.getConnectionCount());
    statement.a(start + 17, sensorData.getBroadcastPower());
    statement.a(start + 18, sensorData.getBroadcastFrequency());
  }
  
  @Override
  public void a(com.raizlabs.android.dbflow.f.g model, Number number)
  {
    setId((SensorData)model, number);
  }
  
  /**
   * intValue narrows the number to int, so an id past Integer.MAX_VALUE cannot be held in slot.
   */
  public final void setId(SensorData sensorData, Number number)
  {
    sensorData.slot = number.intValue();
  }
  
  @Override
  public boolean a(com.raizlabs.android.dbflow.f.g model, com.raizlabs.android.dbflow.f.a.g wrapper)
  {
    return deleteModel((SensorData)model, wrapper);
  }
  
  // Only rows that already have an id are looked up.
  public final boolean deleteModel(SensorData sensorData, com.raizlabs.android.dbflow.f.a.g wrapper)
  {
    // A slot of 0 or below returns false without touching the database. Otherwise the result is
    // true only when the long returned by the chain is above 0.
    return sensorData.slot > 0 ? new p(k.a(new com.raizlabs.android.dbflow.e.a.a.c_2[0])).a(SensorData.class).a(getPrimaryCondition(sensorData)).a(wrapper) > 0L : false;
  }
  
  @Override
  public final String b()
  {
    return "`SensorData`";
  }
  
  /**
   * The id goes in first and the remaining columns follow. Use this instead of writeValues when
   * the row must keep its current id.
   */
  public final void writeValuesWithId(ContentValues values, SensorData sensorData)
  {
    values.put(SensorDataColumns.idColumn.d(), Integer.valueOf(sensorData.slot));
    writeValues(values, sensorData);
  }
  
  @Override
  public com.raizlabs.android.dbflow.e.a.e c(com.raizlabs.android.dbflow.f.g model)
  {
    return getPrimaryCondition((SensorData)model);
  }
  
  @Override
  public final String e()
  {
    // Every name is backtick-quoted, which lets offset serve as a column name. With AUTOINCREMENT,
    // SQLite starts ids at 1 and never reuses ids of deleted rows, so stored rows always pass the
    // slot > 0 check in deleteModel. IF NOT EXISTS leaves an existing table untouched, even one
    // with different columns.
    return "CREATE TABLE IF NOT EXISTS `SensorData`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`sensorIdentifier` TEXT,`phoneIdentifier` TEXT,`timestamp` INTEGER,`lat` REAL,`lng` REAL,`elevation` REAL,`humidity` REAL,`temperature` REAL,`pressure` REAL,`batteryCharge` INTEGER,`firmwareVersion` TEXT,`softwareVersion` TEXT,`hardwareVersion` TEXT,`offset` INTEGER,`buttonPressCount` INTEGER,`connectionCount` INTEGER,`broadcastPower` INTEGER,`broadcastFrequency` INTEGER);";
  }
  
  @Override
  public final String f()
  {
    // The id is left out so SQLite assigns it. The 18 placeholders map one to one onto start + 1
    // through start + 18 in bindValues, so a column added or moved here must move there too.
    return "INSERT INTO `SensorData`(`sensorIdentifier`,`phoneIdentifier`,`timestamp`,`lat`,`lng`,`elevation`,`humidity`,`temperature`,`pressure`,`batteryCharge`,`firmwareVersion`,`softwareVersion`,`hardwareVersion`,`offset`,`buttonPressCount`,`connectionCount`,`broadcastPower`,`broadcastFrequency`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }
  
  @Override
  public final Class<SensorData> h()
  {
    return SensorData.class;
  }
  
  public final SensorData createModel()
  {
    return new SensorData();
  }
}

/*
 * Maps SensorData objects to and from rows of the SensorData table for DBFlow. Writes go through
 * writeValuesWithId and writeValues into ContentValues, or through bindValues into the compiled
 * insert statement; reads go through loadFromCursor, which looks up each column by name. The row
 * id lives in the model's slot field. It is left out of the insert, copied back by setId once the
 * database assigns it, and used by getPrimaryCondition for existence checks. Adding a column means
 * changing the creation query, the insert query, writeValues, bindValues, loadFromCursor and
 * SensorDataColumns together.
 */
package com.peldavel.sensor;

import android.content.ContentValues;
import android.database.Cursor;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * DBFlow model adapter for the {@code SensorData} table.
 */
public final class SensorDataAdapter extends ModelAdapter
{
  public SensorDataAdapter(DatabaseHolder holder, DatabaseDefinition definition)
  {
    super(definition);
  }
  
  /**
   * Builds a one-term clause id = slot; for example, slot 7 matches the row whose id is 7. Both
   * getPrimaryConditionClause and the count query in deleteModel use it.
   */
  public final ConditionGroup getPrimaryCondition(SensorData sensorData)
  {
    ConditionGroup condition = ConditionGroup.clause();
    condition.and(SensorDataColumns.idColumn.eq(sensorData.slot));
    return condition;
  }
  
  @Override
  public Model newInstance()
  {
    // Delegates to createModel, so each call returns a new SensorData with its fields at their
    // declared defaults.
    return createModel();
  }
  
  @Override
  public void bindToContentValues(ContentValues values, Model model)
  {
    // Unlike the insert-statement path, this includes the id column, because it goes through
    // writeValuesWithId.
    writeValuesWithId(values, (SensorData)model);
  }
  
  /**
   * Writes every column except id. A null String field is stored as an explicit SQL NULL rather
   * than being left out, so an update through these values clears a previously stored string.
   */
  public final void writeValues(ContentValues values, SensorData sensorData)
  {
    if (sensorData.getSensorIdentifier() != null) {
      values.put(SensorDataColumns.sensorIdentifierColumn.getCursorKey(), sensorData.getSensorIdentifier());
    } else {
      values.putNull(SensorDataColumns.sensorIdentifierColumn.getCursorKey());
    }
    if (sensorData.getPhoneIdentifier() != null) {
      values.put(SensorDataColumns.phoneIdentifierColumn.getCursorKey(), sensorData.getPhoneIdentifier());
    } else {
      values.putNull(SensorDataColumns.phoneIdentifierColumn.getCursorKey());
    }
    // The numeric fields are primitives, so they are always written, boxed, and can never be NULL
    // from this path.
    values.put(SensorDataColumns.timestampColumn.getCursorKey(), Long.valueOf(sensorData.getTimestamp()));
    values.put(SensorDataColumns.latColumn.getCursorKey(), Double.valueOf(sensorData.getLat()));
    values.put(SensorDataColumns.lngColumn.getCursorKey(), Double.valueOf(sensorData.getLng()));
    values.put(SensorDataColumns.elevationColumn.getCursorKey(), Double.valueOf(sensorData.getElevation()));
    values.put(SensorDataColumns.humidityColumn.getCursorKey(), Double.valueOf(sensorData.getHumidity()));
    values.put(SensorDataColumns.temperatureColumn.getCursorKey(), Double.valueOf(sensorData.getTemperature()));
    values.put(SensorDataColumns.pressureColumn.getCursorKey(), Double.valueOf(sensorData.getPressure()));
    values.put(SensorDataColumns.batteryChargeColumn.getCursorKey(), Integer.valueOf(sensorData.getBatteryCharge()));
    if (sensorData.getFirmwareVersion() != null) {
      values.put(SensorDataColumns.firmwareVersionColumn.getCursorKey(), sensorData.getFirmwareVersion());
    } else {
      values.putNull(SensorDataColumns.firmwareVersionColumn.getCursorKey());
    }
    if (sensorData.getSoftwareVersion() != null) {
      values.put(SensorDataColumns.softwareVersionColumn.getCursorKey(), sensorData.getSoftwareVersion());
    } else {
      values.putNull(SensorDataColumns.softwareVersionColumn.getCursorKey());
    }
    if (sensorData.getHardwareVersion() != null) {
      values.put(SensorDataColumns.hardwareVersionColumn.getCursorKey(), sensorData.getHardwareVersion());
    } else {
      values.putNull(SensorDataColumns.hardwareVersionColumn.getCursorKey());
    }
    values.put(SensorDataColumns.offsetColumn.getCursorKey(), Integer.valueOf(sensorData.getOffset()));
    values.put(SensorDataColumns.buttonPressCountColumn.getCursorKey(), Integer.valueOf(sensorData.getButtonPressCount()));
    values.put(SensorDataColumns.connectionCountColumn.getCursorKey(), Integer.valueOf(sensorData.getConnectionCount()));
    values.put(SensorDataColumns.broadcastPowerColumn.getCursorKey(), Integer.valueOf(sensorData.getBroadcastPower()));
    values.put(SensorDataColumns.broadcastFrequencyColumn.getCursorKey(), Integer.valueOf(sensorData.getBroadcastFrequency()));
  }
  
  @Override
  public void loadFromCursor(Cursor cursor, Model model)
  {
    // The cast throws ClassCastException if this adapter is handed any other model type.
    loadFromCursor(cursor, (SensorData)model);
  }
  
  /**
   * Looks up each column by name, so it also works on cursors that select only some columns. A
   * missing column (index -1) or an SQL NULL resets the field to 0, 0.0 or null instead of keeping
   * its previous value. For example, a cursor with only id and timestamp leaves lat at 0.0 and
   * firmwareVersion at null.
   */
  public final void loadFromCursor(Cursor cursor, SensorData sensorData)
  {
    int i = cursor.getColumnIndex("id");
    if ((i != -1) && (!cursor.isNull(i))) {
      // The table's id column is read straight into the slot field, which the primary condition
      // and setId also use.
      sensorData.slot = cursor.getInt(i);
    } else {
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
  public void bindToInsertStatement(DatabaseStatement statement, Model model, int start)
  {
    // Positions are offset from start, so the caller controls where this model's parameters begin
    // in the statement.
    bindValues(statement, (SensorData)model, start);
  }
  
  // Binds the columns after the id, starting at position start + 1.
  public final void bindValues(DatabaseStatement statement, SensorData sensorData, int start)
  {
    // Positions must follow the column order in getCompiledStatementQuery. With start 0,
    // sensorIdentifier binds to placeholder 1 and broadcastFrequency to 18, because SQLite
    // parameters are 1-based. Reordering either side stores values in the wrong columns with no
    // error.
    if (sensorData.getSensorIdentifier() != null) {
      statement.bindString(start + 1, sensorData.getSensorIdentifier());
    } else {
      statement.bindNull(start + 1);
    }
    if (sensorData.getPhoneIdentifier() != null) {
      statement.bindString(start + 2, sensorData.getPhoneIdentifier());
    } else {
      statement.bindNull(start + 2);
    }
    statement.bindLong(start + 3, sensorData.getTimestamp());
    statement.bindDouble(start + 4, sensorData.getLat());
    statement.bindDouble(start + 5, sensorData.getLng());
    statement.bindDouble(start + 6, sensorData.getElevation());
    statement.bindDouble(start + 7, sensorData.getHumidity());
    statement.bindDouble(start + 8, sensorData.getTemperature());
    statement.bindDouble(start + 9, sensorData.getPressure());
    // The int fields are widened and bound with bindLong to match the INTEGER column type.
    statement.bindLong(start + 10, sensorData.getBatteryCharge());
    if (sensorData.getFirmwareVersion() != null) {
      statement.bindString(start + 11, sensorData.getFirmwareVersion());
    } else {
      statement.bindNull(start + 11);
    }
    if (sensorData.getSoftwareVersion() != null) {
      statement.bindString(start + 12, sensorData.getSoftwareVersion());
    } else {
      statement.bindNull(start + 12);
    }
    if (sensorData.getHardwareVersion() != null) {
      statement.bindString(start + 13, sensorData.getHardwareVersion());
    } else {
      statement.bindNull(start + 13);
    }
    statement.bindLong(start + 14, sensorData.getOffset());
    statement.bindLong(start + 15, sensorData.getButtonPressCount());
    statement.bindLong(start + 16, sensorData.getConnectionCount());
    statement.bindLong(start + 17, sensorData.getBroadcastPower());
    statement.bindLong(start + 18, sensorData.getBroadcastFrequency());
  }
  
  @Override
  public void updateAutoIncrement(Model model, Number number)
  {
    // Called with the id the database assigned on insert; storing it in slot lets later existence
    // checks and primary conditions find the row.
    setId((SensorData)model, number);
  }
  
  public final void setId(SensorData sensorData, Number number)
  {
    // number.intValue() keeps only the low 32 bits, so an id above Integer.MAX_VALUE would wrap
    // around.
    sensorData.slot = number.intValue();
  }
  
  @Override
  public boolean exists(Model model, DatabaseWrapper wrapper)
  {
    // Answered by deleteModel, which only counts matching rows and removes nothing.
    return deleteModel((SensorData)model, wrapper);
  }
  
  // Only rows that already have an id are looked up.
  public final boolean deleteModel(SensorData sensorData, DatabaseWrapper wrapper)
  {
    // Slot 0 or below returns false without querying the database. Slot 5 runs a COUNT over
    // SensorData where id = 5 and returns true when the count is above zero.
    return sensorData.slot > 0 ? new Select(Method.count(new IProperty[0])).from(SensorData.class).where(getPrimaryCondition(sensorData)).count(wrapper) > 0L : false;
  }
  
  @Override
  public final String getTableName()
  {
    // Backtick-quoted to match the table name used in the creation and insert queries.
    return "`SensorData`";
  }
  
  public final void writeValuesWithId(ContentValues values, SensorData sensorData)
  {
    // The id is put first; writeValues then fills the other eighteen columns.
    values.put(SensorDataColumns.idColumn.getCursorKey(), Integer.valueOf(sensorData.slot));
    writeValues(values, sensorData);
  }
  
  @Override
  public ConditionGroup getPrimaryConditionClause(Model model)
  {
    return getPrimaryCondition((SensorData)model);
  }
  
  @Override
  public final String getCreationQuery()
  {
    // The id column auto-increments, so inserts leave it out. IF NOT EXISTS lets this run again
    // without touching a table that already exists.
    return "CREATE TABLE IF NOT EXISTS `SensorData`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`sensorIdentifier` TEXT,`phoneIdentifier` TEXT,`timestamp` INTEGER,`lat` REAL,`lng` REAL,`elevation` REAL,`humidity` REAL,`temperature` REAL,`pressure` REAL,`batteryCharge` INTEGER,`firmwareVersion` TEXT,`softwareVersion` TEXT,`hardwareVersion` TEXT,`offset` INTEGER,`buttonPressCount` INTEGER,`connectionCount` INTEGER,`broadcastPower` INTEGER,`broadcastFrequency` INTEGER);";
  }
  
  @Override
  public final String getCompiledStatementQuery()
  {
    // The id is left out so the database assigns it. The eighteen placeholders are filled by
    // bindValues in this exact column order.
    return "INSERT INTO `SensorData`(`sensorIdentifier`,`phoneIdentifier`,`timestamp`,`lat`,`lng`,`elevation`,`humidity`,`temperature`,`pressure`,`batteryCharge`,`firmwareVersion`,`softwareVersion`,`hardwareVersion`,`offset`,`buttonPressCount`,`connectionCount`,`broadcastPower`,`broadcastFrequency`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }
  
  @Override
  public final Class<SensorData> getModelClass()
  {
    return SensorData.class;
  }
  
  public final SensorData createModel()
  {
    // A plain constructor call; newInstance relies on it to produce empty models for the cursor
    // loader.
    return new SensorData();
  }
}

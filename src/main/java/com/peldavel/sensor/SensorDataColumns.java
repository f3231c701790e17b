package com.peldavel.sensor;

/**
 * Column properties of the {@code SensorData} table.
 */
public final class SensorDataColumns
{
  public static final com.raizlabs.android.dbflow.d.a_2.a_3 databaseHelper = new com.raizlabs.android.dbflow.d.a_2.a_3() {};
  
  /**
   * Each property's name is the raw column name. It must match the backtick-quoted names in
   * SensorDataAdapter's CREATE TABLE and the strings loadFromCursor looks up. writeValues keys
   * ContentValues by each property's d(), so a mismatch would write to a column that does not
   * exist. idColumn alone forms the primary condition and is the only property that
   * writeValuesWithId adds. The fields are static final, so every adapter instance shares them.
   */
  public static final com.raizlabs.android.dbflow.e.a.a.d_2 idColumn = new com.raizlabs.android.dbflow.e.a.a.d_2(SensorData.class, "id");
  public static final com.raizlabs.android.dbflow.e.a.a.f<String> sensorIdentifierColumn = new com.raizlabs.android.dbflow.e.a.a.f<>(SensorData.class, "sensorIdentifier");
  public static final com.raizlabs.android.dbflow.e.a.a.f<String> phoneIdentifierColumn = new com.raizlabs.android.dbflow.e.a.a.f<>(SensorData.class, "phoneIdentifier");
  public static final com.raizlabs.android.dbflow.e.a.a.e timestampColumn = new com.raizlabs.android.dbflow.e.a.a.e(SensorData.class, "timestamp");
  public static final com.raizlabs.android.dbflow.e.a.a.b_2 latColumn = new com.raizlabs.android.dbflow.e.a.a.b_2(SensorData.class, "lat");
  public static final com.raizlabs.android.dbflow.e.a.a.b_2 lngColumn = new com.raizlabs.android.dbflow.e.a.a.b_2(SensorData.class, "lng");
  public static final com.raizlabs.android.dbflow.e.a.a.b_2 elevationColumn = new com.raizlabs.android.dbflow.e.a.a.b_2(SensorData.class, "elevation");
  public static final com.raizlabs.android.dbflow.e.a.a.b_2 humidityColumn = new com.raizlabs.android.dbflow.e.a.a.b_2(SensorData.class, "humidity");
  public static final com.raizlabs.android.dbflow.e.a.a.b_2 temperatureColumn = new com.raizlabs.android.dbflow.e.a.a.b_2(SensorData.class, "temperature");
  public static final com.raizlabs.android.dbflow.e.a.a.b_2 pressureColumn = new com.raizlabs.android.dbflow.e.a.a.b_2(SensorData.class, "pressure");
  public static final com.raizlabs.android.dbflow.e.a.a.d_2 batteryChargeColumn = new com.raizlabs.android.dbflow.e.a.a.d_2(SensorData.class, "batteryCharge");
  public static final com.raizlabs.android.dbflow.e.a.a.f<String> firmwareVersionColumn = new com.raizlabs.android.dbflow.e.a.a.f<>(SensorData.class, "firmwareVersion");
  public static final com.raizlabs.android.dbflow.e.a.a.f<String> softwareVersionColumn = new com.raizlabs.android.dbflow.e.a.a.f<>(SensorData.class, "softwareVersion");
  public static final com.raizlabs.android.dbflow.e.a.a.f<String> hardwareVersionColumn = new com.raizlabs.android.dbflow.e.a.a.f<>(SensorData.class, "hardwareVersion");
  public static final com.raizlabs.android.dbflow.e.a.a.d_2 offsetColumn = new com.raizlabs.android.dbflow.e.a.a.d_2(SensorData.class, "offset");
  public static final com.raizlabs.android.dbflow.e.a.a.d_2 buttonPressCountColumn = new com.raizlabs.android.dbflow.e.a.a.d_2(SensorData.class, "buttonPressCount");
  public static final com.raizlabs.android.dbflow.e.a.a.d_2 connectionCountColumn = new com.raizlabs.android.dbflow.e.a.a.d_2(SensorData.class, "connectionCount");
  public static final com.raizlabs.android.dbflow.e.a.a.d_2 broadcastPowerColumn = new com.raizlabs.android.dbflow.e.a.a.d_2(SensorData.class, "broadcastPower");
  public static final com.raizlabs.android.dbflow.e.a.a.d_2 broadcastFrequencyColumn = new com.raizlabs.android.dbflow.e.a.a.d_2(SensorData.class, "broadcastFrequency");
}

/*
 * Holds one typed DBFlow property per column of the SensorData table, each bound to the SensorData
 * model class and naming its column. The adapter uses their cursor keys for ContentValues and
 * idColumn for the primary-key condition. The Java type of each property (int, long, double or
 * String) matches the SQL type in the adapter's creation query.
 */
package com.peldavel.sensor;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.language.property.DoubleProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Column properties of the {@code SensorData} table.
 */
public final class SensorDataColumns
{
  /**
   * An anonymous PropertyConverter subclass that adds no members of its own.
   */
  public static final BaseContentProvider.PropertyConverter databaseHelper = new BaseContentProvider.PropertyConverter() {};
  
  /**
   * Compared against the model's slot field to build the id = slot condition.
   */
  public static final IntProperty idColumn = new IntProperty(SensorData.class, "id");
  /**
   * Text columns that may hold NULL; the adapter writes SQL NULL when the getter returns null.
   */
  public static final Property<String> sensorIdentifierColumn = new Property<>(SensorData.class, "sensorIdentifier");
  public static final Property<String> phoneIdentifierColumn = new Property<>(SensorData.class, "phoneIdentifier");
  /**
   * A LongProperty because the timestamp is read and bound as a long, whereas the other INTEGER
   * columns are ints.
   */
  public static final LongProperty timestampColumn = new LongProperty(SensorData.class, "timestamp");
  /**
   * The double properties back REAL columns, which are read with getDouble and bound with
   * bindDouble.
   */
  public static final DoubleProperty latColumn = new DoubleProperty(SensorData.class, "lat");
  public static final DoubleProperty lngColumn = new DoubleProperty(SensorData.class, "lng");
  public static final DoubleProperty elevationColumn = new DoubleProperty(SensorData.class, "elevation");
  public static final DoubleProperty humidityColumn = new DoubleProperty(SensorData.class, "humidity");
  public static final DoubleProperty temperatureColumn = new DoubleProperty(SensorData.class, "temperature");
  public static final DoubleProperty pressureColumn = new DoubleProperty(SensorData.class, "pressure");
  public static final IntProperty batteryChargeColumn = new IntProperty(SensorData.class, "batteryCharge");
  public static final Property<String> firmwareVersionColumn = new Property<>(SensorData.class, "firmwareVersion");
  public static final Property<String> softwareVersionColumn = new Property<>(SensorData.class, "softwareVersion");
  public static final Property<String> hardwareVersionColumn = new Property<>(SensorData.class, "hardwareVersion");
  public static final IntProperty offsetColumn = new IntProperty(SensorData.class, "offset");
  public static final IntProperty buttonPressCountColumn = new IntProperty(SensorData.class, "buttonPressCount");
  public static final IntProperty connectionCountColumn = new IntProperty(SensorData.class, "connectionCount");
  public static final IntProperty broadcastPowerColumn = new IntProperty(SensorData.class, "broadcastPower");
  public static final IntProperty broadcastFrequencyColumn = new IntProperty(SensorData.class, "broadcastFrequency");
}

/*
 * Static column handles for the Spot table, each bound to the Spot class and a column name.
 * SpotManager uses them in queries, and SpotAdapter uses them for key conditions and ContentValues
 * keys. Each name must equal a column in SpotAdapter's creation query.
 */
package com.peldavel.search;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Column properties of the Spot table, used to build queries.
 * It contains one property for each column.
 */
public final class SpotProperties {

  public static final BaseContentProvider.PropertyConverter nullProperty = new BaseContentProvider.PropertyConverter() {};

  
    public static final Property<String> typeStringProperty =  new Property<String>(Spot.class, "typeString");
  
    public static final Property<String> nameProperty =  new Property<String>(Spot.class, "name");
  
    public static final Property<Double> latitudeProperty =  new Property<Double>(Spot.class, "latitude");
  
    public static final Property<Double> longitudeProperty =  new Property<Double>(Spot.class, "longitude");
  
    public static final Property<SpotType> typeProperty =  new Property<SpotType>(Spot.class, "type");
  
    /**
     * LongProperty matches the primitive long timestamp and count fields.
     */
    public static final LongProperty timestampProperty =  new LongProperty(Spot.class, "timestamp");
  
    public static final LongProperty countProperty =  new LongProperty(Spot.class, "count");
  
  
    public static final Property<String> sourceIdProperty =  new Property<String>(Spot.class, "sourceId");
  
}

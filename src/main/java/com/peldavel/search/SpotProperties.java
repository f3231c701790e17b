package com.peldavel.search;

import com.raizlabs.android.dbflow.e.a.a.e;
import com.raizlabs.android.dbflow.e.a.a.f;

/**
 * Column properties of the Spot table, used to build queries.
 * It contains one property for each column.
 */
public final class SpotProperties {

  public static final com.raizlabs.android.dbflow.d.a_2.a_3 nullProperty = new com.raizlabs.android.dbflow.d.a_2.a_3() {};

  
    /**
     * Each column name string must match the names in SpotAdapter's CREATE TABLE and in
     * loadFromCursor, because queries refer to columns by these names.
     */
    public static final f<String> typeStringProperty =  new f<String>(Spot.class, "typeString");
  
    public static final f<String> nameProperty =  new f<String>(Spot.class, "name");
  
    public static final f<Double> latitudeProperty =  new f<Double>(Spot.class, "latitude");
  
    public static final f<Double> longitudeProperty =  new f<Double>(Spot.class, "longitude");
  
    public static final f<SpotType> typeProperty =  new f<SpotType>(Spot.class, "type");
  
    public static final e timestampProperty =  new e(Spot.class, "timestamp");
  
    public static final e countProperty =  new e(Spot.class, "count");
  
  
    public static final f<String> sourceIdProperty =  new f<String>(Spot.class, "sourceId");
  
}

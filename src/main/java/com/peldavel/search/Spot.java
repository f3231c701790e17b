/*
 * Holds one stored place: a name, optional coordinates, a SpotType with a text copy of it, a
 * timestamp and a use count, persisted through DBFlow's BaseModel. SpotAdapter reads and writes
 * every field through these getters and setters, and the table key is the pair typeString and
 * name. Sorting goes through compareTo, which casts to Spot and hands off to compareSpots. equals
 * and hashCode cover every field, while isSameSpot checks only type and name.
 */
package com.peldavel.search;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;
import java.util.Date;

/**
 * Comparable is raw, so compareTo receives Object and casts it; comparing with anything but a Spot
 * throws ClassCastException.
 */
public class Spot extends BaseModel implements Serializable, Comparable {

    /**
     * Used by SpotAdapter.createInstance; fields stay at their defaults until loadFromCursor sets
     * them.
     */
    public Spot() {
    }

    /**
     * type must be non-null because its toString() is copied into typeString; SpotType does not
     * override it, so typeString holds the enum name. The timestamp is set to now.
     */
    public Spot(String name, Double latitude, Double longitude, SpotType type, String sourceId) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.type = type;
        typeString = type.toString();
        timestamp = new Date().getTime();
        this.sourceId = sourceId;
    }


    /**
     * setType does not touch this field, so after setType the enum and this key text can differ
     * until setTypeString is called.
     */
    private String typeString = null;
    private String name;
    private Double latitude = null;
    private Double longitude = null;
    private SpotType type;
    /**
     * Milliseconds since the epoch; it is 0 when loaded from a row whose timestamp column is null.
     */
    private long timestamp;
    private long count = 0;
    private String sourceId;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(SpotType type) {
        this.type = type;

    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Requires a non-null argument and a non-null name on this object; coordinates, count,
     * typeString and sourceId are ignored.
     */
    public boolean isSameSpot(Spot spot) {
        return this.type == spot.getType() && this.name.equals(spot.getName());
    }


    // Within one type, spots with a higher count come first, then the newer ones.
    public int compareSpots(Spot spot) {
        // The -1 default covers a higher count, or an equal count with a newer timestamp, e.g.
        // counts 5 vs 3 give -1, and equal counts with timestamps 200 vs 100 also give -1.
        int comparison = -1;

        // this.type must be non-null, since equals is called on it.
        if (this.type.equals(spot.type)) {
            if (this.count < spot.count) {
                comparison = 1;
            } else if (this.count == spot.count) {
                if (this.timestamp < spot.timestamp) {
                    comparison = 1;
                } else if (this.timestamp == spot.timestamp) {
                    comparison = 0;
                }
            }
        } else {
            // Across types, enum declaration order decides, e.g. FAVORITE against HISTORY gives a
            // negative value, so favorites sort first.
            comparison = this.type.compareTo(spot.type);
        }

        return comparison;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setTypeString(String typeString) {
        this.typeString = typeString;

    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public int compareTo(Object o) {
        return this.compareSpots((Spot) o);
    }

    public String getName() {
        return name;
    }

    public Double getLatitude() {
        return latitude;
    }



    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Spot spot = (Spot) o;

        // Unlike isSameSpot, this includes timestamp and count, so a touched or counted copy of a
        // spot is no longer equal to the old one.
        if (timestamp != spot.timestamp) return false;
        if (count != spot.count) return false;
        if (typeString != null ? !typeString.equals(spot.typeString) : spot.typeString != null) return false;
        if (name != null ? !name.equals(spot.name) : spot.name != null) return false;
        if (latitude != null ? !latitude.equals(spot.latitude) : spot.latitude != null) return false;
        if (longitude != null ? !longitude.equals(spot.longitude) : spot.longitude != null) return false;
        if (type != spot.type) return false;
        return sourceId != null ? sourceId.equals(spot.sourceId) : spot.sourceId == null;
    }

    public Double getLongitude() {
        return longitude;
    }

    public SpotType getType() {
        return type;
    }

    public String getTypeString() {
        return typeString;
    }


    @Override
    public int hashCode() {
        // Uses exactly the fields that equals compares, so equal spots get equal hash codes.
        int result = typeString != null ? typeString.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (latitude != null ? latitude.hashCode() : 0);
        result = 31 * result + (longitude != null ? longitude.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        // Folds the 64-bit value into an int by xoring its high and low halves.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + (int) (count ^ (count >>> 32));
        result = 31 * result + (sourceId != null ? sourceId.hashCode() : 0);
        return result;
    }


    public long getTimestamp() {
        return timestamp;
    }


    public long getCount() {
        return count;
    }
    public String getSourceId() {
        return sourceId;
    }

    @Override
    public String toString() {
        return "Spot{" +
                ", name='" + name + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", type=" + type +
                ", timestamp=" + timestamp +
                ", count=" + count +
                ", sourceId='" + sourceId + '\'' +
                '}';
    }

}

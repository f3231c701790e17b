/*
 * Maps Spot objects to and from rows of the Spot table for DBFlow's ModelAdapter. It supplies the
 * table name and the create and insert SQL, binds the eight fields to ContentValues or to numbered
 * statement parameters, reads them back from a cursor, and matches rows on the typeString and name
 * key. Each untyped override casts the Model to Spot and forwards it to a typed method. The insert
 * query's column order must match the offsets in bindStatement. The enum is stored as its name()
 * text and restored with valueOf.
 */
package com.peldavel.search;

import android.content.ContentValues;
import android.database.Cursor;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * This is used to convert raw SQL queries into @Spot objects and insert/update/delete/query them.
 */
public final class SpotAdapter extends ModelAdapter {
   public SpotAdapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Spot> getModelClass() {
    return Spot.class;
  }

  @Override
  public final String getTableName() {
    // The backticks quote the identifier in SQL, and this name must match the one in the create
    // and insert queries.
    return "`Spot`";
  }

  @Override
  public Model newInstance() {
    // Returns a blank Spot from the no-arg constructor, which loadFromCursor then fills.
    return createInstance();
  }

  public final Spot createInstance() {
    return new Spot();
  }

  /**
   * Builds the condition on the primary key columns (typeString and name) of a spot.
   *
   * @param spot The spot whose primary key values are used.
   * @return A condition group that only contains primary key conditions.
   */
  public final ConditionGroup buildPrimaryCondition(Spot spot) {
    // Matches on typeString, not the enum, so a spot whose type was changed by setType is still
    // found under its old key text, e.g. typeString "HISTORY" and name "Cafe" give WHERE
    // typeString='HISTORY' AND name='Cafe'.
    ConditionGroup baseCondition = ConditionGroup.clause();
        baseCondition.and(((Property) SpotProperties.typeStringProperty).eq((Object) spot.getTypeString())); // typeString
        baseCondition.and(((Property) SpotProperties.nameProperty).eq((Object) spot.getName())); // name
        return baseCondition;
  }

  @Override
  public ConditionGroup getPrimaryConditionClause(Model model) {
    // A model that is not a Spot throws ClassCastException here.
    return buildPrimaryCondition((Spot)model);
  }

  @Override
  public final String getCreationQuery() {
    // The composite key makes same name plus same typeString one row, while the same name under
    // another typeString is a separate row.
    return "CREATE TABLE IF NOT EXISTS `Spot`(`typeString` TEXT,`name` TEXT,`latitude` REAL,`longitude` REAL,`type` null,`timestamp` INTEGER,`count` INTEGER,`sourceId` TEXT, PRIMARY KEY(`typeString`,`name`));";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Eight placeholders in this column order, filled by bindStatement at indexes 1 to 8 plus
    // start.
    return "INSERT INTO `Spot`(`typeString`,`name`,`latitude`,`longitude`,`type`,`timestamp`,`count`,`sourceId`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bindToContentValues(ContentValues values, Model model) {
    putValues(values, (Spot) model);
  }

  /**
   * Puts all columns of the {@link Spot} into the content values.
   */
  public final void bindContentValues(ContentValues values, Spot model) {
    
      // Null fields are written with putNull, so the key is present with SQL NULL instead of being
      // left out of the values.
      if (model.getTypeString() != null) {
        values.put(SpotProperties.typeStringProperty.getCursorKey(), model.getTypeString());
      } else {
        values.putNull(SpotProperties.typeStringProperty.getCursorKey());
      } // typeString
      if (model.getName() != null) {
        values.put(SpotProperties.nameProperty.getCursorKey(), model.getName());
      } else {
        values.putNull(SpotProperties.nameProperty.getCursorKey());
      } // name
      if (model.getLatitude() != null) {
        values.put(SpotProperties.latitudeProperty.getCursorKey(), model.getLatitude());
      } else {
        values.putNull(SpotProperties.latitudeProperty.getCursorKey());
      } // latitude
      if (model.getLongitude() != null) {
        values.put(SpotProperties.longitudeProperty.getCursorKey(), model.getLongitude());
      } else {
        values.putNull(SpotProperties.longitudeProperty.getCursorKey());
      } // longitude
      // Stores the constant's name, e.g. FAVORITE becomes "FAVORITE", which loadFromCursor turns
      // back into the enum with valueOf.
      String type = model.getType() != null? model.getType().name() : null;
      if (type != null) {
        values.put(SpotProperties.typeProperty.getCursorKey(), type);
      } else {
        values.putNull(SpotProperties.typeProperty.getCursorKey());
      } // type
      // Timestamp and count are primitive longs, so they are always written and never null.
      values.put(SpotProperties.timestampProperty.getCursorKey(), model.getTimestamp());
      values.put(SpotProperties.countProperty.getCursorKey(), model.getCount());
      if (model.getSourceId() != null) {
        values.put(SpotProperties.sourceIdProperty.getCursorKey(), model.getSourceId());
      } else {
        values.putNull(SpotProperties.sourceIdProperty.getCursorKey());
      } // sourceId
  }

  @Override
  public void bindToInsertStatement(DatabaseStatement statement, Model model, int start) {
    bindStatement(statement, (Spot) model, start);
  }

  /**
   * Binds the contents of the {@link Spot} to the statement, starting after the given index.
   */
  public final void bindStatement(DatabaseStatement statement, Spot model, int start) {
        // start shifts the 1-based parameter index, so with start 0 typeString binds to 1 and
        // sourceId binds to 8.
        if (model.getTypeString() != null) {
          statement.bindString(1 + start, model.getTypeString());
        } else {
          statement.bindNull(1 + start);
        } // typeString
        if (model.getName() != null) {
          statement.bindString(2 + start, model.getName());
        } else {
          statement.bindNull(2 + start);
        } // name
        if (model.getLatitude() != null) {
          // doubleValue unboxes only after the null check, which avoids a NullPointerException.
          statement.bindDouble(3 + start, model.getLatitude().doubleValue());
        } else {
          statement.bindNull(3 + start);
        } // latitude
        if (model.getLongitude() != null) {
          statement.bindDouble(4 + start, model.getLongitude().doubleValue());
        } else {
          statement.bindNull(4 + start);
        } // longitude
        String type = model.getType() != null? model.getType().name() : null;
        if (type != null) {
          statement.bindString(5 + start, type);
        } else {
          statement.bindNull(5 + start);
        } // type
        // Primitive fields need no null branch.
        statement.bindLong(6 + start, model.getTimestamp());
        statement.bindLong(7 + start, model.getCount());
        if (model.getSourceId() != null) {
          statement.bindString(8 + start, model.getSourceId());
        } else {
          statement.bindNull(8 + start);
        } // sourceId
  }

  @Override
  public void loadFromCursor(Cursor cursor, Model model) {
    loadFromCursor(cursor, (Spot) model);
  }

  /**
   * Looks up each column by name; getColumnIndex gives -1 when the cursor lacks that column, and
   * the field is then reset to null or 0 like a NULL value.
   */
  public final void loadFromCursor(Cursor cursor, Spot model) {
    
      int index_typeString = cursor.getColumnIndex("typeString");
      if(index_typeString != -1 && !cursor.isNull(index_typeString)) {
        model.setTypeString(cursor.getString(index_typeString));
      } else {
        model.setTypeString(null);
      }
      int index_name = cursor.getColumnIndex("name");
      if(index_name != -1 && !cursor.isNull(index_name)) {
        model.setName(cursor.getString(index_name));
      } else {
        model.setName(null);
      }
      int index_latitude = cursor.getColumnIndex("latitude");
      if(index_latitude != -1 && !cursor.isNull(index_latitude)) {
        model.setLatitude(cursor.getDouble(index_latitude));
      } else {
        model.setLatitude(null);
      }
      int index_longitude = cursor.getColumnIndex("longitude");
      if(index_longitude != -1 && !cursor.isNull(index_longitude)) {
        model.setLongitude(cursor.getDouble(index_longitude));
      } else {
        model.setLongitude(null);
      }
      int index_type = cursor.getColumnIndex("type");
      if(index_type != -1 && !cursor.isNull(index_type)) {
        // valueOf throws IllegalArgumentException if the stored text is not the name of a current
        // SpotType constant.
        model.setType(SpotType.valueOf(cursor.getString(index_type)));
      } else {
        model.setType(null);
      }
      int index_timestamp = cursor.getColumnIndex("timestamp");
      if(index_timestamp != -1 && !cursor.isNull(index_timestamp)) {
        model.setTimestamp(cursor.getLong(index_timestamp));
      } else {
        // Primitive fields cannot be null, so an absent or NULL column becomes 0.
        model.setTimestamp(0L);
      }
      int index_count = cursor.getColumnIndex("count");
      if(index_count != -1 && !cursor.isNull(index_count)) {
        model.setCount(cursor.getLong(index_count));
      } else {
        model.setCount(0L);
      }
      int index_sourceId = cursor.getColumnIndex("sourceId");
      if(index_sourceId != -1 && !cursor.isNull(index_sourceId)) {
        model.setSourceId(cursor.getString(index_sourceId));
      } else {
        model.setSourceId(null);
      }
  }

  @Override
  public boolean exists(Model model, DatabaseWrapper wrapper) {
    return existsInDb((Spot) model, wrapper);
  }

  /**
   * Returns true if the specified model exists in the DB (by checking the primary key columns).
   *
   * @param model The model
   * @param wrapper The database to query.
   * @return Whether a row with the model's primary key exists.
   */
  public final boolean existsInDb(Spot model, DatabaseWrapper wrapper) {
    // Counts rows that match the key condition; any count above zero means the row exists.
    return new Select(Method.count(new IProperty[0])).from(Spot.class)
    .where(buildPrimaryCondition(model)).count(wrapper) > 0L;
  }

  /**
   * Fills the {@link ContentValues} with all columns of the specified {@link Spot}.
   *
   * @param values The content values to fill.
   * @param model The model to read the values from.
   */
  public final void putValues(ContentValues values, Spot model) {
    // Content values and statements share one column set, so this only forwards to
    // bindContentValues.
    bindContentValues(values, model);
  }


}

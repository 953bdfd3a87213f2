/*
 * Maps Alert objects to rows of the ALERT table for the greenDAO AbstractDao base class.
 * createTable and dropTable manage the schema, the bindValues overloads copy fields into a
 * prepared statement, and readKey and the readEntity methods rebuild fields from a cursor. One
 * positional contract ties these together: Property ordinal n, table column n, cursor offset + n
 * and bind index n + 1 all name the same field, so adding or moving a column means editing all of
 * them in step.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.Alert;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ALERT".
*/
public class AlertDao extends AbstractDao<Alert, Long> {

    /**
     * The SQL in createTable and dropTable spells the table name out instead of using this
     * constant, so a rename must change all three.
     */
    public static final String TABLENAME = "ALERT";

    /**
     * Properties of entity Alert.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 follow the column order of createTable; only Id is flagged as the
         * primary key, mapped to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Text = new Property(3, String.class, "text", false, "TEXT");
        /**
         * Declared as Date but stored in an INTEGER column as milliseconds since the epoch.
         */
        public final static Property Datestamp = new Property(4, java.util.Date.class, "datestamp", false, "DATESTAMP");
        public final static Property IsUrgent = new Property(5, Boolean.class, "isUrgent", false, "IS_URGENT");
        public final static Property Seen = new Property(6, Boolean.class, "seen", false, "SEEN");
        public final static Property IsActive = new Property(7, Boolean.class, "isActive", false, "IS_ACTIVE");
    }


    public AlertDao(DaoConfig config) {
        super(config);
    }
    
    public AlertDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS, so running it against an
        // existing table does nothing instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALERT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EVENT_ID\" INTEGER," + // 1: eventId
                "\"TITLE\" TEXT," + // 2: title
                "\"TEXT\" TEXT," + // 3: text
                "\"DATESTAMP\" INTEGER," + // 4: datestamp
                "\"IS_URGENT\" INTEGER," + // 5: isUrgent
                "\"SEEN\" INTEGER," + // 6: seen
                "\"IS_ACTIVE\" INTEGER);"); // 7: isActive
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALERT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Alert entity) {
        // Parameters skipped below for null fields stay NULL only because every binding is cleared
        // first; a reused statement would otherwise keep the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, and on insert SQLite then chooses the key because
            // _id is an INTEGER PRIMARY KEY.
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(4, text);
        }
 
        java.util.Date datestamp = entity.getDatestamp();
        if (datestamp != null) {
            // Example: a Date one second after the epoch is bound as 1000.
            stmt.bindLong(5, datestamp.getTime());
        }
 
        Boolean isUrgent = entity.getIsUrgent();
        if (isUrgent != null) {
            // True is bound as 1, false as 0, and null leaves NULL, so each flag column has three
            // possible states.
            stmt.bindLong(6, isUrgent ? 1L: 0L);
        }
 
        Boolean seen = entity.getSeen();
        if (seen != null) {
            stmt.bindLong(7, seen ? 1L: 0L);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(8, isActive ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Alert entity) {
        // Binds exactly as the DatabaseStatement overload does, for a plain Android statement;
        // both bodies must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(4, text);
        }
 
        java.util.Date datestamp = entity.getDatestamp();
        if (datestamp != null) {
            stmt.bindLong(5, datestamp.getTime());
        }
 
        Boolean isUrgent = entity.getIsUrgent();
        if (isUrgent != null) {
            stmt.bindLong(6, isUrgent ? 1L: 0L);
        }
 
        Boolean seen = entity.getSeen();
        if (seen != null) {
            stmt.bindLong(7, seen ? 1L: 0L);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(8, isActive ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the row can sit
        // inside a wider result.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Alert readEntity(Cursor cursor, int offset) {
        // Values are passed positionally, so the Alert constructor's parameter order must match
        // ordinals 0 to 7.
        Alert entity = new Alert( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // text
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // datestamp
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isUrgent
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // seen
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // isActive
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Alert entity, int offset) {
        // Overwrites every field of an existing object, setting a field to null where its column
        // is NULL, instead of creating a new Alert.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDatestamp(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        // Any nonzero stored value reads as true, so 2 gives true and 0 gives false.
        entity.setIsUrgent(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setSeen(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIsActive(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Alert entity, long rowId) {
        // An INTEGER PRIMARY KEY column is SQLite's rowid, so the rowId from the insert is the new
        // _id value.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Alert entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Alert entity) {
        // Unlike getKey there is no null check here, so the entity passed in must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

/*
 * Maps EventBagItem objects to the 11-column EVENT_BAG_ITEM table for greenDAO's AbstractDao. The
 * base class calls the static helpers for schema work and bindValues to write an entity's fields
 * into a statement by position. It turns cursor rows back into objects through readKey and
 * readEntity, and it stores the SQLite-assigned row id on the entity through updateKeyAfterInsert.
 * Dates are kept as epoch milliseconds and Booleans as 1 or 0, and every column is nullable apart
 * from the key. Property ordinal n, bind parameter n + 1 and cursor offset + n all denote the same
 * column.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.EventBagItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EVENT_BAG_ITEM".
*/
public class EventBagItemDao extends AbstractDao<EventBagItem, Long> {

    public static final String TABLENAME = "EVENT_BAG_ITEM";

    /**
     * Properties of entity EventBagItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only key property; its column is "_id", and its value comes from SQLite when it is
         * left null on insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property OtherUserId = new Property(5, String.class, "otherUserId", false, "OTHER_USER_ID");
        public final static Property OtherEmailHash = new Property(6, String.class, "otherEmailHash", false, "OTHER_EMAIL_HASH");
        public final static Property Notes = new Property(7, String.class, "notes", false, "NOTES");
        /**
         * AddedOn is a Date stored as an INTEGER count of milliseconds since the epoch.
         */
        public final static Property AddedOn = new Property(8, java.util.Date.class, "addedOn", false, "ADDED_ON");
        /**
         * IsActive and IsModified are Booleans kept in INTEGER columns as 1 or 0. NULL stands for
         * an unset value, so each has three states.
         */
        public final static Property IsActive = new Property(9, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property IsModified = new Property(10, Boolean.class, "isModified", false, "IS_MODIFIED");
    }


    public EventBagItemDao(DaoConfig config) {
        super(config);
    }
    
    public EventBagItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the rowid and SQLite
        // picks one more than the current largest. If the row holding the largest id is deleted,
        // that id can be handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT_BAG_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EVENT_ID\" INTEGER," + // 1: eventId
                "\"TYPE\" TEXT," + // 2: type
                "\"NAME\" TEXT," + // 3: name
                "\"CONTENT\" TEXT," + // 4: content
                "\"OTHER_USER_ID\" TEXT," + // 5: otherUserId
                "\"OTHER_EMAIL_HASH\" TEXT," + // 6: otherEmailHash
                "\"NOTES\" TEXT," + // 7: notes
                "\"ADDED_ON\" INTEGER," + // 8: addedOn
                "\"IS_ACTIVE\" INTEGER," + // 9: isActive
                "\"IS_MODIFIED\" INTEGER);"); // 10: isModified
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT_BAG_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EventBagItem entity) {
        // The statement may be reused for several entities. Clearing it makes every null field
        // below go in as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is not bound, which lets SQLite assign _id. updateKeyAfterInsert later
            // puts that value on the entity.
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String otherUserId = entity.getOtherUserId();
        if (otherUserId != null) {
            stmt.bindString(6, otherUserId);
        }
 
        String otherEmailHash = entity.getOtherEmailHash();
        if (otherEmailHash != null) {
            stmt.bindString(7, otherEmailHash);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(8, notes);
        }
 
        java.util.Date addedOn = entity.getAddedOn();
        if (addedOn != null) {
            // Stored as getTime(), so a Date whose getTime() is 2000 becomes 2000 in ADDED_ON.
            stmt.bindLong(9, addedOn.getTime());
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            // true binds 1 and false binds 0. A null isActive binds nothing, so it stays NULL and
            // reads back as null, not false.
            stmt.bindLong(10, isActive ? 1L: 0L);
        }
 
        Boolean isModified = entity.getIsModified();
        if (isModified != null) {
            // Same encoding as isActive. A row stored with 1 here reads back as Boolean.TRUE in
            // readEntity.
            stmt.bindLong(11, isModified ? 1L: 0L);
        }
    }

    /**
     * Twin of the DatabaseStatement overload for Android's SQLiteStatement. Both must bind the
     * same 11 positions with the same conversions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EventBagItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String otherUserId = entity.getOtherUserId();
        if (otherUserId != null) {
            stmt.bindString(6, otherUserId);
        }
 
        String otherEmailHash = entity.getOtherEmailHash();
        if (otherEmailHash != null) {
            stmt.bindString(7, otherEmailHash);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(8, notes);
        }
 
        java.util.Date addedOn = entity.getAddedOn();
        if (addedOn != null) {
            stmt.bindLong(9, addedOn.getTime());
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(10, isActive ? 1L: 0L);
        }
 
        Boolean isModified = entity.getIsModified();
        if (isModified != null) {
            stmt.bindLong(11, isModified ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block. A NULL value means the row
        // has no key, and null is returned.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EventBagItem readEntity(Cursor cursor, int offset) {
        // Arguments are positional in column order, so the constructor's parameter order must
        // match ordinals 0 to 10. Flags use getShort(...) != 0, so 0 gives false and any other
        // stored value, such as 2, gives true.
        EventBagItem entity = new EventBagItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // otherUserId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // otherEmailHash
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // notes
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // addedOn
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isActive
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0 // isModified
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EventBagItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOtherUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOtherEmailHash(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNotes(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // A NULL ADDED_ON clears the field to null. Otherwise the entity gets a new Date built
        // from the stored milliseconds.
        entity.setAddedOn(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        // Three-way read: NULL gives null, 0 gives false and anything else gives true.
        entity.setIsActive(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setIsModified(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EventBagItem entity, long rowId) {
        // _id is the rowid, so the rowid SQLite reports after the insert is the key. It is stored
        // on the entity and returned.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EventBagItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EventBagItem entity) {
        // False means the entity has no id yet. A null entity throws NullPointerException here,
        // while getKey returns null for it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

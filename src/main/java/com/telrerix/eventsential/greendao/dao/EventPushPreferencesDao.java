/*
 * Maps EventPushPreferences objects to the EVENT_PUSH_PREFERENCES table: one row per event id,
 * with two nullable Boolean flags stored as INTEGER 0/1. greenDAO's AbstractDao drives the hooks.
 * bindValues writes parameters 1–3, readEntity reads columns offset + 0 to offset + 2, and the
 * Properties ordinals tie the two together. The key is an INTEGER PRIMARY KEY, so an insert with a
 * null eventId lets SQLite choose the id, and updateKeyAfterInsert copies it back onto the entity.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.EventPushPreferences;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EVENT_PUSH_PREFERENCES".
*/
public class EventPushPreferencesDao extends AbstractDao<EventPushPreferences, Long> {

    public static final String TABLENAME = "EVENT_PUSH_PREFERENCES";

    /**
     * Properties of entity EventPushPreferences.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only primary-key property, at ordinal 0. It is also the SQLite rowid alias created
         * in createTable.
         */
        public final static Property EventId = new Property(0, Long.class, "eventId", true, "EVENT_ID");
        public final static Property Announcements = new Property(1, Boolean.class, "announcements", false, "ANNOUNCEMENTS");
        public final static Property PrivateMessages = new Property(2, Boolean.class, "privateMessages", false, "PRIVATE_MESSAGES");
    }


    public EventPushPreferencesDao(DaoConfig config) {
        super(config);
    }
    
    public EventPushPreferencesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY without NOT NULL makes EVENT_ID an alias for the rowid. Inserting
        // NULL there gets a newly assigned id instead of failing.
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT_PUSH_PREFERENCES\" (" + //
                "\"EVENT_ID\" INTEGER PRIMARY KEY ," + // 0: eventId
                "\"ANNOUNCEMENTS\" INTEGER," + // 1: announcements
                "\"PRIVATE_MESSAGES\" INTEGER);"); // 2: privateMessages
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT_PUSH_PREFERENCES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EventPushPreferences entity) {
        // Clears any earlier values first so that a skipped null field binds as NULL and not as
        // the previous entity's value.
        stmt.clearBindings();
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(1, eventId);
        }
 
        Boolean announcements = entity.getAnnouncements();
        if (announcements != null) {
            // Stores true as 1 and false as 0. A null flag stays unbound and is stored as NULL.
            stmt.bindLong(2, announcements ? 1L: 0L);
        }
 
        Boolean privateMessages = entity.getPrivateMessages();
        if (privateMessages != null) {
            stmt.bindLong(3, privateMessages ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EventPushPreferences entity) {
        stmt.clearBindings();
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(1, eventId);
        }
 
        Boolean announcements = entity.getAnnouncements();
        if (announcements != null) {
            stmt.bindLong(2, announcements ? 1L: 0L);
        }
 
        Boolean privateMessages = entity.getPrivateMessages();
        if (privateMessages != null) {
            stmt.bindLong(3, privateMessages ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields a null Long rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EventPushPreferences readEntity(Cursor cursor, int offset) {
        // The flags decode any nonzero value as true. The null checks keep NULL columns as null
        // rather than false.
        EventPushPreferences entity = new EventPushPreferences( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // eventId
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // announcements
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0 // privateMessages
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EventPushPreferences entity, int offset) {
        entity.setEventId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAnnouncements(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setPrivateMessages(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EventPushPreferences entity, long rowId) {
        // Because EVENT_ID is the rowid alias, the insert's row id is the key. For example,
        // inserting with a null eventId that SQLite assigns as 7 leaves the entity holding 7.
        entity.setEventId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EventPushPreferences entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getEventId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EventPushPreferences entity) {
        // Needs a non-null entity. A null eventId means the row has not been inserted or was given
        // no id.
        return entity.getEventId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

/*
 * Persists SocialParticipation entities, one row per event id holding four nullable flags and a
 * version string, through greenDAO's AbstractDao. On writes, values flow from entity getters into
 * statement slots. On reads, they flow from cursor columns into the constructor or setters. Both
 * directions are ordered by the Properties ordinals. SQLite has no boolean type, so the flags are
 * written as 1 or 0 in INTEGER columns and read back by testing for non-zero. The event id is both
 * primary key and row id, so a null one on insert is filled in from the row id.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.SocialParticipation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SOCIAL_PARTICIPATION".
*/
public class SocialParticipationDao extends AbstractDao<SocialParticipation, Long> {

    public static final String TABLENAME = "SOCIAL_PARTICIPATION";

    /**
     * Properties of entity SocialParticipation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * EventId itself is the key (primary-key flag true), rather than a separate id column, so
         * getKey, hasKey and updateKeyAfterInsert all work on it.
         */
        public final static Property EventId = new Property(0, Long.class, "eventId", true, "EVENT_ID");
        /**
         * Boolean properties are stored as INTEGER. Ordinal n maps to cursor column offset + n and
         * bind slot n + 1, so ShowEmail at ordinal 4 binds at slot 5.
         */
        public final static Property IsApproved = new Property(1, Boolean.class, "isApproved", false, "IS_APPROVED");
        public final static Property DirectoryOption = new Property(2, Boolean.class, "directoryOption", false, "DIRECTORY_OPTION");
        public final static Property MessagingOption = new Property(3, Boolean.class, "messagingOption", false, "MESSAGING_OPTION");
        public final static Property ShowEmail = new Property(4, Boolean.class, "showEmail", false, "SHOW_EMAIL");
        /**
         * Version is the one TEXT column, bound with bindString and read with getString.
         */
        public final static Property Version = new Property(5, String.class, "version", false, "VERSION");
    }

    public SocialParticipationDao(DaoConfig config) {
        super(config);
    }
    
    public SocialParticipationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS keeps a repeated creation call from failing when the table is already
        // present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // As INTEGER PRIMARY KEY, EVENT_ID doubles as the row id, which is what lets
        // updateKeyAfterInsert treat the inserted row id as the event id.
        db.execSQL("CREATE TABLE " + constraint + "\"SOCIAL_PARTICIPATION\" (" + //
                "\"EVENT_ID\" INTEGER PRIMARY KEY ," + // 0: eventId
                "\"IS_APPROVED\" INTEGER," + // 1: isApproved
                "\"DIRECTORY_OPTION\" INTEGER," + // 2: directoryOption
                "\"MESSAGING_OPTION\" INTEGER," + // 3: messagingOption
                "\"SHOW_EMAIL\" INTEGER," + // 4: showEmail
                "\"VERSION\" TEXT);"); // 5: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS makes dropping an absent table a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SOCIAL_PARTICIPATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SocialParticipation entity) {
        // Null fields are skipped, so this clear is needed. Without it, a reused statement would
        // keep the previous entity's flag or version in those slots instead of NULL.
        stmt.clearBindings();
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(1, eventId);
        }
 
        Boolean isApproved = entity.getIsApproved();
        if (isApproved != null) {
            // true binds 1 and false binds 0. A null flag leaves slot 2 unbound, which stores
            // NULL, so the column keeps three states.
            stmt.bindLong(2, isApproved ? 1L: 0L);
        }
 
        Boolean directoryOption = entity.getDirectoryOption();
        if (directoryOption != null) {
            stmt.bindLong(3, directoryOption ? 1L: 0L);
        }
 
        Boolean messagingOption = entity.getMessagingOption();
        if (messagingOption != null) {
            stmt.bindLong(4, messagingOption ? 1L: 0L);
        }
 
        Boolean showEmail = entity.getShowEmail();
        if (showEmail != null) {
            stmt.bindLong(5, showEmail ? 1L: 0L);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            // An empty version string is bound as text and stays distinct from a null version,
            // which is stored as NULL.
            stmt.bindString(6, version);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for the platform SQLiteStatement; the two must bind
     * the same slots with the same 1/0 encoding.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SocialParticipation entity) {
        stmt.clearBindings();
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(1, eventId);
        }
 
        Boolean isApproved = entity.getIsApproved();
        if (isApproved != null) {
            stmt.bindLong(2, isApproved ? 1L: 0L);
        }
 
        Boolean directoryOption = entity.getDirectoryOption();
        if (directoryOption != null) {
            stmt.bindLong(3, directoryOption ? 1L: 0L);
        }
 
        Boolean messagingOption = entity.getMessagingOption();
        if (messagingOption != null) {
            stmt.bindLong(4, messagingOption ? 1L: 0L);
        }
 
        Boolean showEmail = entity.getShowEmail();
        if (showEmail != null) {
            stmt.bindLong(5, showEmail ? 1L: 0L);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(6, version);
        }
    }

    /**
     * The key is the value at offset, or null if that column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SocialParticipation readEntity(Cursor cursor, int offset) {
        // Flags are read as getShort != 0, so any non-zero integer, not only 1, becomes true. A
        // stored 1 gives true, 0 gives false and NULL gives null.
        SocialParticipation entity = new SocialParticipation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // eventId
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // isApproved
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // directoryOption
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // messagingOption
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // showEmail
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // version
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance from the row, including the key, using the
     * same conversions as the constructor path.
     */
    @Override
    public void readEntity(Cursor cursor, SocialParticipation entity, int offset) {
        entity.setEventId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsApproved(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setDirectoryOption(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setMessagingOption(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setShowEmail(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setVersion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /**
     * The row id returned by the insert becomes the event id. An entity inserted with event id 42
     * gets 42 back, and one inserted with null receives the number SQLite chose.
     */
    @Override
    protected final Long updateKeyAfterInsert(SocialParticipation entity, long rowId) {
        entity.setEventId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity; hasKey below expects a non-null one.
     */
    @Override
    public Long getKey(SocialParticipation entity) {
        if(entity != null) {
            return entity.getEventId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SocialParticipation entity) {
        return entity.getEventId() != null;
    }

    /**
     * Returning true permits updates of existing rows by event id.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

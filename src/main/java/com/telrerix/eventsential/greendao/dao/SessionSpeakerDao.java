/*
 * Maps SessionSpeaker entities to rows of a three-column SQLite table of long values, each row
 * pairing a session id with a speaker id, through greenDAO's AbstractDao. On writes, bindValues
 * copies the entity's getters into statement slots. On reads, readKey and readEntity take cursor
 * columns counted from a starting offset. Both directions follow the ordinals in Properties. The
 * primary key is SQLite's row id, so an entity inserted with a null id receives the id SQLite
 * assigns, and updateKeyAfterInsert copies it back into the entity.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.SessionSpeaker;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SESSION_SPEAKER".
*/
public class SessionSpeakerDao extends AbstractDao<SessionSpeaker, Long> {

    public static final String TABLENAME = "SESSION_SPEAKER";

    /**
     * Properties of entity SessionSpeaker.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 marks the key. Each ordinal n is read from cursor column offset + n and bound
         * at slot n + 1, so SpeakerId at ordinal 2 is read from offset + 2 and bound at 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SessionId = new Property(1, Long.class, "sessionId", false, "SESSION_ID");
        public final static Property SpeakerId = new Property(2, Long.class, "speakerId", false, "SPEAKER_ID");
    }

    public SessionSpeakerDao(DaoConfig config) {
        super(config);
    }
    
    public SessionSpeakerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With IF NOT EXISTS, calling this on a database that already has the table is harmless
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it an alias of SQLite's row id, which is what
        // lets an insert with a null id receive a generated value.
        db.execSQL("CREATE TABLE " + constraint + "\"SESSION_SPEAKER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SESSION_ID\" INTEGER," + // 1: sessionId
                "\"SPEAKER_ID\" INTEGER);"); // 2: speakerId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SESSION_SPEAKER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SessionSpeaker entity) {
        // The statement is reused across entities, and null fields below are skipped rather than
        // bound. Without this clear, a skipped slot would keep the previous entity's value instead
        // of being stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindLong(2, sessionId);
        }
 
        Long speakerId = entity.getSpeakerId();
        if (speakerId != null) {
            stmt.bindLong(3, speakerId);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, for the platform SQLiteStatement
     * type; both must bind the same slots in the same order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SessionSpeaker entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindLong(2, sessionId);
        }
 
        Long speakerId = entity.getSpeakerId();
        if (speakerId != null) {
            stmt.bindLong(3, speakerId);
        }
    }

    /**
     * Reads only the key column at offset; a NULL there yields a null key rather than 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SessionSpeaker readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull before getLong because a primitive long cannot carry
        // NULL, so a missing session or speaker id comes back as null.
        SessionSpeaker entity = new SessionSpeaker( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // sessionId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // speakerId
        );
        return entity;
    }
     
    /**
     * Refreshes an existing instance in place from the same column positions, overwriting every
     * field including the id.
     */
    @Override
    public void readEntity(Cursor cursor, SessionSpeaker entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSessionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSpeakerId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /**
     * Stores the row id reported by the insert back into the entity, so after an insert with a
     * null id the entity holds the key SQLite chose.
     */
    @Override
    protected final Long updateKeyAfterInsert(SessionSpeaker entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Tolerates a null entity and returns null; hasKey below calls getId directly and so expects a
     * non-null entity.
     */
    @Override
    public Long getKey(SessionSpeaker entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SessionSpeaker entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true allows existing rows of this table to be updated by key.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

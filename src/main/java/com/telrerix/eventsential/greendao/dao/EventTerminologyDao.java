/*
 * Maps event terminology records to and from the EVENT_TERMINOLOGY table through greenDAO, keyed
 * by the event id, so each event has at most one row. The Properties ordinals, the column order in
 * createTable, the 1-based bind positions in both bindValues overloads and the cursor offsets in
 * readKey and readEntity all follow one sequence. A column that is added or moved must therefore
 * change in every one of those places together. On insert the base DAO binds the entity, runs the
 * statement and passes the new row id to updateKeyAfterInsert, which writes it back into eventId;
 * reads go the other way through readKey and readEntity.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.EventTerminology;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EVENT_TERMINOLOGY".
*/
public class EventTerminologyDao extends AbstractDao<EventTerminology, Long> {

    /**
     * Table name as it appears, unquoted, in the SQL below; createTable and dropTable spell it out
     * literally rather than using this constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "EVENT_TERMINOLOGY";

    /**
     * Properties of entity EventTerminology.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key, so EVENT_ID is the column readKey
         * reads at offset+0 and the value getKey and hasKey look at.
         */
        public final static Property EventId = new Property(0, Long.class, "eventId", true, "EVENT_ID");
        /**
         * Each remaining ordinal n names the column at cursor position offset+n and bind position
         * n+1; for example SessionNameSingular, ordinal 1, is read at offset+1 and bound at index
         * 2.
         */
        public final static Property SessionNameSingular = new Property(1, String.class, "sessionNameSingular", false, "SESSION_NAME_SINGULAR");
        public final static Property SessionNameCollective = new Property(2, String.class, "sessionNameCollective", false, "SESSION_NAME_COLLECTIVE");
        public final static Property SubSessionNameCollective = new Property(3, String.class, "subSessionNameCollective", false, "SUB_SESSION_NAME_COLLECTIVE");
        public final static Property SpeakerNameSingular = new Property(4, String.class, "speakerNameSingular", false, "SPEAKER_NAME_SINGULAR");
        public final static Property SpeakerNameCollective = new Property(5, String.class, "speakerNameCollective", false, "SPEAKER_NAME_COLLECTIVE");
        public final static Property SpeakerPropertyOrganization = new Property(6, String.class, "speakerPropertyOrganization", false, "SPEAKER_PROPERTY_ORGANIZATION");
        public final static Property ExhibitorNameSingular = new Property(7, String.class, "exhibitorNameSingular", false, "EXHIBITOR_NAME_SINGULAR");
        public final static Property ExhibitorNameCollective = new Property(8, String.class, "exhibitorNameCollective", false, "EXHIBITOR_NAME_COLLECTIVE");
        public final static Property ExhibitorPropertyBooth = new Property(9, String.class, "exhibitorPropertyBooth", false, "EXHIBITOR_PROPERTY_BOOTH");
        public final static Property ExhibitorPropertyContact = new Property(10, String.class, "exhibitorPropertyContact", false, "EXHIBITOR_PROPERTY_CONTACT");
        public final static Property ResourceNameSingular = new Property(11, String.class, "resourceNameSingular", false, "RESOURCE_NAME_SINGULAR");
        public final static Property ResourceNameCollective = new Property(12, String.class, "resourceNameCollective", false, "RESOURCE_NAME_COLLECTIVE");
    }


    /**
     * Builds the DAO without a session; the base class takes the table and column metadata from
     * the config.
     */
    public EventTerminologyDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This DAO keeps nothing of its own from the session and only passes it to the base class.
     */
    public EventTerminologyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty prefix gives a plain CREATE TABLE, which SQLite rejects if the table already
        // exists; with IF NOT EXISTS a repeat call does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // EVENT_ID is declared INTEGER PRIMARY KEY, which in SQLite makes it the row id itself, so
        // inserting with no id bound lets SQLite pick one; every other column is nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT_TERMINOLOGY\" (" + //
                "\"EVENT_ID\" INTEGER PRIMARY KEY ," + // 0: eventId
                "\"SESSION_NAME_SINGULAR\" TEXT," + // 1: sessionNameSingular
                "\"SESSION_NAME_COLLECTIVE\" TEXT," + // 2: sessionNameCollective
                "\"SUB_SESSION_NAME_COLLECTIVE\" TEXT," + // 3: subSessionNameCollective
                "\"SPEAKER_NAME_SINGULAR\" TEXT," + // 4: speakerNameSingular
                "\"SPEAKER_NAME_COLLECTIVE\" TEXT," + // 5: speakerNameCollective
                "\"SPEAKER_PROPERTY_ORGANIZATION\" TEXT," + // 6: speakerPropertyOrganization
                "\"EXHIBITOR_NAME_SINGULAR\" TEXT," + // 7: exhibitorNameSingular
                "\"EXHIBITOR_NAME_COLLECTIVE\" TEXT," + // 8: exhibitorNameCollective
                "\"EXHIBITOR_PROPERTY_BOOTH\" TEXT," + // 9: exhibitorPropertyBooth
                "\"EXHIBITOR_PROPERTY_CONTACT\" TEXT," + // 10: exhibitorPropertyContact
                "\"RESOURCE_NAME_SINGULAR\" TEXT," + // 11: resourceNameSingular
                "\"RESOURCE_NAME_COLLECTIVE\" TEXT);"); // 12: resourceNameCollective
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent fails with an SQL error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT_TERMINOLOGY\"";
        db.execSQL(sql);
    }

    /**
     * Fills a statement from the entity for the base DAO through greenDAO's Database abstraction;
     * the SQLiteStatement overload below repeats the same mapping for the plain Android statement
     * type.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, EventTerminology entity) {
        // Statements are compiled once and reused, and SQLite keeps old bindings until they are
        // cleared, so without this a field that is null now would be written with the previous
        // entity's value; after clearing, every skipped position goes out as NULL.
        stmt.clearBindings();
 
        // A null id leaves position 1 unbound, i.e. NULL, so on insert SQLite assigns the key
        // itself.
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(1, eventId);
        }
 
        // Bind positions are the Properties ordinal plus one because SQLite numbers parameters
        // from 1 while ordinals start at 0.
        String sessionNameSingular = entity.getSessionNameSingular();
        if (sessionNameSingular != null) {
            stmt.bindString(2, sessionNameSingular);
        }
 
        String sessionNameCollective = entity.getSessionNameCollective();
        if (sessionNameCollective != null) {
            stmt.bindString(3, sessionNameCollective);
        }
 
        String subSessionNameCollective = entity.getSubSessionNameCollective();
        if (subSessionNameCollective != null) {
            stmt.bindString(4, subSessionNameCollective);
        }
 
        String speakerNameSingular = entity.getSpeakerNameSingular();
        if (speakerNameSingular != null) {
            stmt.bindString(5, speakerNameSingular);
        }
 
        String speakerNameCollective = entity.getSpeakerNameCollective();
        if (speakerNameCollective != null) {
            stmt.bindString(6, speakerNameCollective);
        }
 
        String speakerPropertyOrganization = entity.getSpeakerPropertyOrganization();
        if (speakerPropertyOrganization != null) {
            stmt.bindString(7, speakerPropertyOrganization);
        }
 
        String exhibitorNameSingular = entity.getExhibitorNameSingular();
        if (exhibitorNameSingular != null) {
            stmt.bindString(8, exhibitorNameSingular);
        }
 
        String exhibitorNameCollective = entity.getExhibitorNameCollective();
        if (exhibitorNameCollective != null) {
            stmt.bindString(9, exhibitorNameCollective);
        }
 
        String exhibitorPropertyBooth = entity.getExhibitorPropertyBooth();
        if (exhibitorPropertyBooth != null) {
            stmt.bindString(10, exhibitorPropertyBooth);
        }
 
        String exhibitorPropertyContact = entity.getExhibitorPropertyContact();
        if (exhibitorPropertyContact != null) {
            stmt.bindString(11, exhibitorPropertyContact);
        }
 
        String resourceNameSingular = entity.getResourceNameSingular();
        if (resourceNameSingular != null) {
            stmt.bindString(12, resourceNameSingular);
        }
 
        String resourceNameCollective = entity.getResourceNameCollective();
        if (resourceNameCollective != null) {
            stmt.bindString(13, resourceNameCollective);
        }
    }

    /**
     * Same field-by-field mapping as the DatabaseStatement overload, for an Android
     * SQLiteStatement; both must list identical fields at identical positions, or rows written by
     * one path would differ from the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EventTerminology entity) {
        // Clears leftover parameters for the same reason as in the other overload.
        stmt.clearBindings();
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(1, eventId);
        }
 
        String sessionNameSingular = entity.getSessionNameSingular();
        if (sessionNameSingular != null) {
            stmt.bindString(2, sessionNameSingular);
        }
 
        String sessionNameCollective = entity.getSessionNameCollective();
        if (sessionNameCollective != null) {
            stmt.bindString(3, sessionNameCollective);
        }
 
        String subSessionNameCollective = entity.getSubSessionNameCollective();
        if (subSessionNameCollective != null) {
            stmt.bindString(4, subSessionNameCollective);
        }
 
        String speakerNameSingular = entity.getSpeakerNameSingular();
        if (speakerNameSingular != null) {
            stmt.bindString(5, speakerNameSingular);
        }
 
        String speakerNameCollective = entity.getSpeakerNameCollective();
        if (speakerNameCollective != null) {
            stmt.bindString(6, speakerNameCollective);
        }
 
        String speakerPropertyOrganization = entity.getSpeakerPropertyOrganization();
        if (speakerPropertyOrganization != null) {
            stmt.bindString(7, speakerPropertyOrganization);
        }
 
        String exhibitorNameSingular = entity.getExhibitorNameSingular();
        if (exhibitorNameSingular != null) {
            stmt.bindString(8, exhibitorNameSingular);
        }
 
        String exhibitorNameCollective = entity.getExhibitorNameCollective();
        if (exhibitorNameCollective != null) {
            stmt.bindString(9, exhibitorNameCollective);
        }
 
        String exhibitorPropertyBooth = entity.getExhibitorPropertyBooth();
        if (exhibitorPropertyBooth != null) {
            stmt.bindString(10, exhibitorPropertyBooth);
        }
 
        String exhibitorPropertyContact = entity.getExhibitorPropertyContact();
        if (exhibitorPropertyContact != null) {
            stmt.bindString(11, exhibitorPropertyContact);
        }
 
        String resourceNameSingular = entity.getResourceNameSingular();
        if (resourceNameSingular != null) {
            stmt.bindString(12, resourceNameSingular);
        }
 
        String resourceNameCollective = entity.getResourceNameCollective();
        if (resourceNameCollective != null) {
            stmt.bindString(13, resourceNameCollective);
        }
    }

    /**
     * Reads only the primary key, from the first of this entity's columns; the isNull check keeps
     * a NULL column as null instead of whatever getLong yields for it.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the 13 columns starting at offset; an offset above zero reads an
     * entity whose columns follow others in the row, e.g. with offset 4 sessionNameSingular comes
     * from column 5.
     */
    @Override
    public EventTerminology readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so SQL NULL becomes a Java null in the matching
        // argument.
        EventTerminology entity = new EventTerminology( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // eventId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sessionNameSingular
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sessionNameCollective
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // subSessionNameCollective
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // speakerNameSingular
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // speakerNameCollective
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // speakerPropertyOrganization
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // exhibitorNameSingular
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // exhibitorNameCollective
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // exhibitorPropertyBooth
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // exhibitorPropertyContact
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // resourceNameSingular
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // resourceNameCollective
        );
        return entity;
    }
     
    /**
     * Refills an existing instance in place instead of allocating one; every field, the key
     * included, is overwritten, and a NULL column sets its field to null rather than keeping the
     * old value.
     */
    @Override
    public void readEntity(Cursor cursor, EventTerminology entity, int offset) {
        entity.setEventId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSessionNameSingular(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSessionNameCollective(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSubSessionNameCollective(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSpeakerNameSingular(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSpeakerNameCollective(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSpeakerPropertyOrganization(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExhibitorNameSingular(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setExhibitorNameCollective(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setExhibitorPropertyBooth(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setExhibitorPropertyContact(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setResourceNameSingular(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setResourceNameCollective(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /**
     * Called after an insert with the row id SQLite produced; because EVENT_ID is that row id,
     * writing it back matches the entity to its row, e.g. an insert with eventId null that lands
     * as row 12 leaves eventId at 12.
     */
    @Override
    protected final Long updateKeyAfterInsert(EventTerminology entity, long rowId) {
        entity.setEventId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one whose eventId is unset, so the result alone
     * cannot tell those cases apart.
     */
    @Override
    public Long getKey(EventTerminology entity) {
        if(entity != null) {
            return entity.getEventId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this calls getEventId on the argument directly, so it requires a non-null
     * entity.
     */
    @Override
    public boolean hasKey(EventTerminology entity) {
        return entity.getEventId() != null;
    }

    /**
     * Reports that this entity can be changed after creation, which the setter-based readEntity
     * overload and updateKeyAfterInsert depend on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

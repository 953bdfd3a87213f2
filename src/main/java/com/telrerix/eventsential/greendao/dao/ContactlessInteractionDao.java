/*
 * Maps ContactlessInteraction objects to rows of the CONTACTLESS_INTERACTION SQLite table for
 * greenDAO, keyed by a text ID that the entity itself supplies. createTable and dropTable manage
 * the schema, the two bindValues overloads copy entity fields into insert and update statements,
 * and readKey and the two readEntity methods turn cursor rows back into objects. Every step relies
 * on one shared column order: Properties ordinal n is column n in createTable, statement parameter
 * n + 1 when binding, and cursor column offset + n when reading. Dates travel as epoch
 * milliseconds in INTEGER columns, and a null field stays NULL in both directions.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.ContactlessInteraction;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTACTLESS_INTERACTION".
*/
public class ContactlessInteractionDao extends AbstractDao<ContactlessInteraction, String> {

    /**
     * Must match the table name written literally in createTable and dropTable; if one changes
     * without the others, queries built from Properties target a different table than the one
     * created.
     */
    public static final String TABLENAME = "CONTACTLESS_INTERACTION";

    /**
     * Properties of entity ContactlessInteraction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property pairs an ordinal with a Java type, field name, primary-key flag and column
         * name. The ordinal is the position used by the bind and read methods, so inserting or
         * reordering a property means renumbering every later one together with its parameter
         * index and cursor offset. Only Id has the primary-key flag set.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        public final static Property ActiveItemId = new Property(2, Long.class, "activeItemId", false, "ACTIVE_ITEM_ID");
        public final static Property OtherUserId = new Property(3, String.class, "otherUserId", false, "OTHER_USER_ID");
        public final static Property OtherItemId = new Property(4, String.class, "otherItemId", false, "OTHER_ITEM_ID");
        public final static Property OtherEmailHash = new Property(5, String.class, "otherEmailHash", false, "OTHER_EMAIL_HASH");
        public final static Property Type = new Property(6, String.class, "type", false, "TYPE");
        public final static Property Medium = new Property(7, String.class, "medium", false, "MEDIUM");
        public final static Property Label = new Property(8, String.class, "label", false, "LABEL");
        public final static Property Notes = new Property(9, String.class, "notes", false, "NOTES");
        /**
         * Date-typed properties map to INTEGER columns holding milliseconds since the epoch, so
         * QueryBuilder conditions on OccurredOn, StartedEditingOn and SentOn compare those
         * numbers.
         */
        public final static Property OccurredOn = new Property(10, java.util.Date.class, "occurredOn", false, "OCCURRED_ON");
        public final static Property Status = new Property(11, String.class, "status", false, "STATUS");
        public final static Property StartedEditingOn = new Property(12, java.util.Date.class, "startedEditingOn", false, "STARTED_EDITING_ON");
        public final static Property SentOn = new Property(13, java.util.Date.class, "sentOn", false, "SENT_ON");
    }


    public ContactlessInteractionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is handed to the base class; the one-argument constructor passes none.
     */
    public ContactlessInteractionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, running this on a database that already has the table makes
        // execSQL fail, so true is the choice when the table may already exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order is the contract for every ordinal, parameter index and cursor offset
        // below. ID is TEXT PRIMARY KEY NOT NULL, so a row whose id was left unbound, and
        // therefore NULL, is rejected on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACTLESS_INTERACTION\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"EVENT_ID\" INTEGER," + // 1: eventId
                "\"ACTIVE_ITEM_ID\" INTEGER," + // 2: activeItemId
                "\"OTHER_USER_ID\" TEXT," + // 3: otherUserId
                "\"OTHER_ITEM_ID\" TEXT," + // 4: otherItemId
                "\"OTHER_EMAIL_HASH\" TEXT," + // 5: otherEmailHash
                "\"TYPE\" TEXT," + // 6: type
                "\"MEDIUM\" TEXT," + // 7: medium
                "\"LABEL\" TEXT," + // 8: label
                "\"NOTES\" TEXT," + // 9: notes
                "\"OCCURRED_ON\" INTEGER," + // 10: occurredOn
                "\"STATUS\" TEXT," + // 11: status
                "\"STARTED_EDITING_ON\" INTEGER," + // 12: startedEditingOn
                "\"SENT_ON\" INTEGER);"); // 13: sentOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACTLESS_INTERACTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactlessInteraction entity) {
        // A reused statement keeps its earlier bindings, and a null field below is simply not
        // bound; clearing first is what turns such a field into NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Parameter indices are 1-based, so ordinal 0 (Id) binds at 1 and each later column
            // binds at its ordinal plus one, up to SentOn at 14.
            stmt.bindString(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        Long activeItemId = entity.getActiveItemId();
        if (activeItemId != null) {
            stmt.bindLong(3, activeItemId);
        }
 
        String otherUserId = entity.getOtherUserId();
        if (otherUserId != null) {
            stmt.bindString(4, otherUserId);
        }
 
        String otherItemId = entity.getOtherItemId();
        if (otherItemId != null) {
            stmt.bindString(5, otherItemId);
        }
 
        String otherEmailHash = entity.getOtherEmailHash();
        if (otherEmailHash != null) {
            stmt.bindString(6, otherEmailHash);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
 
        String medium = entity.getMedium();
        if (medium != null) {
            stmt.bindString(8, medium);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(9, label);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(10, notes);
        }
 
        java.util.Date occurredOn = entity.getOccurredOn();
        if (occurredOn != null) {
            // Dates are stored as Date.getTime(); for example a Date 1,500 ms after the epoch
            // binds 1500, and readEntity rebuilds it with new java.util.Date(1500).
            stmt.bindLong(11, occurredOn.getTime());
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(12, status);
        }
 
        java.util.Date startedEditingOn = entity.getStartedEditingOn();
        if (startedEditingOn != null) {
            stmt.bindLong(13, startedEditingOn.getTime());
        }
 
        java.util.Date sentOn = entity.getSentOn();
        if (sentOn != null) {
            stmt.bindLong(14, sentOn.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactlessInteraction entity) {
        // Same mapping as the DatabaseStatement overload but for a raw Android SQLiteStatement;
        // both must keep identical indices and conversions, or rows written through one path read
        // back differently.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        Long activeItemId = entity.getActiveItemId();
        if (activeItemId != null) {
            stmt.bindLong(3, activeItemId);
        }
 
        String otherUserId = entity.getOtherUserId();
        if (otherUserId != null) {
            stmt.bindString(4, otherUserId);
        }
 
        String otherItemId = entity.getOtherItemId();
        if (otherItemId != null) {
            stmt.bindString(5, otherItemId);
        }
 
        String otherEmailHash = entity.getOtherEmailHash();
        if (otherEmailHash != null) {
            stmt.bindString(6, otherEmailHash);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
 
        String medium = entity.getMedium();
        if (medium != null) {
            stmt.bindString(8, medium);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(9, label);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(10, notes);
        }
 
        java.util.Date occurredOn = entity.getOccurredOn();
        if (occurredOn != null) {
            stmt.bindLong(11, occurredOn.getTime());
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(12, status);
        }
 
        java.util.Date startedEditingOn = entity.getStartedEditingOn();
        if (startedEditingOn != null) {
            stmt.bindLong(13, startedEditingOn.getTime());
        }
 
        java.util.Date sentOn = entity.getSentOn();
        if (sentOn != null) {
            stmt.bindLong(14, sentOn.getTime());
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so it is read at offset itself; a
        // NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ContactlessInteraction readEntity(Cursor cursor, int offset) {
        // Arguments follow the entity constructor's parameter order, which must line up with the
        // ordinals. Each column is tested with isNull first so SQL NULL becomes Java null rather
        // than a getter's default value, and the three date columns are rebuilt from their
        // millisecond values.
        ContactlessInteraction entity = new ContactlessInteraction( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // activeItemId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // otherUserId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // otherItemId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // otherEmailHash
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // medium
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // label
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // notes
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // occurredOn
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // status
            cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)), // startedEditingOn
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)) // sentOn
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ContactlessInteraction entity, int offset) {
        // Overwrites every field of an existing instance from the row, setting fields to null
        // where columns are NULL, so nothing from the entity's earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setActiveItemId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setOtherUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOtherItemId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOtherEmailHash(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMedium(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLabel(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNotes(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOccurredOn(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setStatus(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStartedEditingOn(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setSentOn(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
     }
    
    @Override
    protected final String updateKeyAfterInsert(ContactlessInteraction entity, long rowId) {
        // The key is the text id the caller set, so the SQLite rowId produced by the insert is
        // ignored and the entity is left unchanged.
        return entity.getId();
    }
    
    @Override
    public String getKey(ContactlessInteraction entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactlessInteraction entity) {
        // Unlike getKey, this dereferences the entity, so it expects a non-null argument; an
        // entity whose id is null reports no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true fits the setter-based readEntity overload, which rewrites an existing
        // instance in place.
        return true;
    }
    
}

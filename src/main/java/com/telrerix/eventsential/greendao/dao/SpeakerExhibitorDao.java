/*
 * Stores SpeakerExhibitor rows in the SPEAKER_EXHIBITOR table. Each row holds its own id plus a
 * speaker id and an exhibitor id, kept as plain INTEGER columns with no foreign-key constraint.
 * createTable and dropTable manage the table, bindValues copies the fields into statement
 * parameters 1–3, and readKey and readEntity read them back from cursor columns starting at a
 * given offset. The Property ordinals, the CREATE TABLE column order and the binding indexes
 * (ordinal plus one) must stay aligned.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.SpeakerExhibitor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SPEAKER_EXHIBITOR".
*/
public class SpeakerExhibitorDao extends AbstractDao<SpeakerExhibitor, Long> {

    public static final String TABLENAME = "SPEAKER_EXHIBITOR";

    /**
     * Properties of entity SpeakerExhibitor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * SpeakerId and ExhibitorId are ordinary Long properties that can be used in QueryBuilder
         * conditions; no related object is loaded from them here.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SpeakerId = new Property(1, Long.class, "speakerId", false, "SPEAKER_ID");
        public final static Property ExhibitorId = new Property(2, Long.class, "exhibitorId", false, "EXHIBITOR_ID");
    }

    public SpeakerExhibitorDao(DaoConfig config) {
        super(config);
    }
    
    public SpeakerExhibitorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY is SQLite's row id; the two link columns allow NULL and
        // duplicate pairs, since no UNIQUE or NOT NULL is declared.
        db.execSQL("CREATE TABLE " + constraint + "\"SPEAKER_EXHIBITOR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SPEAKER_ID\" INTEGER," + // 1: speakerId
                "\"EXHIBITOR_ID\" INTEGER);"); // 2: exhibitorId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPEAKER_EXHIBITOR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SpeakerExhibitor entity) {
        // Clearing first means a null speakerId or exhibitorId, which is skipped, reaches the
        // database as NULL rather than as a stale value from the previous bind.
        stmt.clearBindings();
 
        // Parameter indexes are the Property ordinals plus one: id at 1, speakerId at 2,
        // exhibitorId at 3.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long speakerId = entity.getSpeakerId();
        if (speakerId != null) {
            stmt.bindLong(2, speakerId);
        }
 
        Long exhibitorId = entity.getExhibitorId();
        if (exhibitorId != null) {
            stmt.bindLong(3, exhibitorId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SpeakerExhibitor entity) {
        // Must mirror the DatabaseStatement overload index for index.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long speakerId = entity.getSpeakerId();
        if (speakerId != null) {
            stmt.bindLong(2, speakerId);
        }
 
        Long exhibitorId = entity.getExhibitorId();
        if (exhibitorId != null) {
            stmt.bindLong(3, exhibitorId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SpeakerExhibitor readEntity(Cursor cursor, int offset) {
        // Column offset+0 is id, offset+1 speakerId and offset+2 exhibitorId; each SQL NULL
        // becomes a null Long.
        SpeakerExhibitor entity = new SpeakerExhibitor( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // speakerId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // exhibitorId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SpeakerExhibitor entity, int offset) {
        // Refills an existing instance with the same column mapping as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSpeakerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setExhibitorId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SpeakerExhibitor entity, long rowId) {
        // Copies the row id returned by the insert into the entity, since _id is that row id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SpeakerExhibitor entity) {
        // A null entity yields null; hasKey below has no such check and dereferences its argument.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SpeakerExhibitor entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the base class update these entities and refill them in place.
        return true;
    }

}

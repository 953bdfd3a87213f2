/*
 * Keeps per-question notification choices as ThriveQuestionPushPreferences rows in SQLite, working
 * through the greenDAO AbstractDao base class. Each row has its own auto-incrementing _id, and a
 * unique index on tenant id, community key and question key limits each question to one row. The
 * schema methods build and remove the table, and the binding and reading methods move the six
 * fields in the order given by the Properties ordinals: statement parameter n + 1 and cursor
 * column offset + n for ordinal n.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.ThriveQuestionPushPreferences;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "THRIVE_QUESTION_PUSH_PREFERENCES".
*/
public class ThriveQuestionPushPreferencesDao extends AbstractDao<ThriveQuestionPushPreferences, Long> {

    public static final String TABLENAME = "THRIVE_QUESTION_PUSH_PREFERENCES";

    /**
     * Properties of entity ThriveQuestionPushPreferences.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key and maps to the column _id, not to any of the three indexed
         * columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TenantId = new Property(1, Long.class, "tenantId", false, "TENANT_ID");
        public final static Property CommunityKey = new Property(2, String.class, "communityKey", false, "COMMUNITY_KEY");
        public final static Property QuestionKey = new Property(3, String.class, "questionKey", false, "QUESTION_KEY");
        public final static Property QuestionTitle = new Property(4, String.class, "questionTitle", false, "QUESTION_TITLE");
        /**
         * Boolean kept as INTEGER 1 or 0, or NULL when unset.
         */
        public final static Property NotifyAllAnswers = new Property(5, Boolean.class, "notifyAllAnswers", false, "NOTIFY_ALL_ANSWERS");
    }


    public ThriveQuestionPushPreferencesDao(DaoConfig config) {
        super(config);
    }
    
    public ThriveQuestionPushPreferencesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Used for both the table and its index, so with ifNotExists true neither statement fails
        // on an existing schema.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the _id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"THRIVE_QUESTION_PUSH_PREFERENCES\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TENANT_ID\" INTEGER," + // 1: tenantId
                "\"COMMUNITY_KEY\" TEXT," + // 2: communityKey
                "\"QUESTION_KEY\" TEXT," + // 3: questionKey
                "\"QUESTION_TITLE\" TEXT," + // 4: questionTitle
                "\"NOTIFY_ALL_ANSWERS\" INTEGER);"); // 5: notifyAllAnswers
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_THRIVE_QUESTION_PUSH_PREFERENCES_TENANT_ID_COMMUNITY_KEY_QUESTION_KEY ON THRIVE_QUESTION_PUSH_PREFERENCES" +
                " (\"TENANT_ID\",\"COMMUNITY_KEY\",\"QUESTION_KEY\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removing the table also removes its index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"THRIVE_QUESTION_PUSH_PREFERENCES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ThriveQuestionPushPreferences entity) {
        // Without clearing, a skipped null field would keep the value bound for an earlier entity
        // instead of being stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Left unbound when null, so SQLite assigns the _id on insert.
            stmt.bindLong(1, id);
        }
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(2, tenantId);
        }
 
        String communityKey = entity.getCommunityKey();
        if (communityKey != null) {
            stmt.bindString(3, communityKey);
        }
 
        String questionKey = entity.getQuestionKey();
        if (questionKey != null) {
            stmt.bindString(4, questionKey);
        }
 
        String questionTitle = entity.getQuestionTitle();
        if (questionTitle != null) {
            stmt.bindString(5, questionTitle);
        }
 
        Boolean notifyAllAnswers = entity.getNotifyAllAnswers();
        if (notifyAllAnswers != null) {
            // For example, true binds 1 to parameter 6.
            stmt.bindLong(6, notifyAllAnswers ? 1L: 0L);
        }
    }

    /**
     * Same parameter indexes as the DatabaseStatement version above; changing one means changing
     * both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ThriveQuestionPushPreferences entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(2, tenantId);
        }
 
        String communityKey = entity.getCommunityKey();
        if (communityKey != null) {
            stmt.bindString(3, communityKey);
        }
 
        String questionKey = entity.getQuestionKey();
        if (questionKey != null) {
            stmt.bindString(4, questionKey);
        }
 
        String questionTitle = entity.getQuestionTitle();
        if (questionTitle != null) {
            stmt.bindString(5, questionTitle);
        }
 
        Boolean notifyAllAnswers = entity.getNotifyAllAnswers();
        if (notifyAllAnswers != null) {
            stmt.bindLong(6, notifyAllAnswers ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ThriveQuestionPushPreferences readEntity(Cursor cursor, int offset) {
        // isNull is checked before every getter so SQL NULL stays Java null; any non-zero number
        // in column offset + 5 reads as true.
        ThriveQuestionPushPreferences entity = new ThriveQuestionPushPreferences(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // tenantId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // communityKey
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // questionKey
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // questionTitle
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // notifyAllAnswers
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ThriveQuestionPushPreferences entity, int offset) {
        // Refills an existing instance with the same mapping as the two-argument readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTenantId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCommunityKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQuestionKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setQuestionTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNotifyAllAnswers(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ThriveQuestionPushPreferences entity, long rowId) {
        // Copies the new row's _id into the entity so it can be found by key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ThriveQuestionPushPreferences entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ThriveQuestionPushPreferences entity) {
        // Throws on a null entity, unlike getKey; a false result means the _id will come from the
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class set the key and re-read columns on existing
        // instances.
        return true;
    }
    
}

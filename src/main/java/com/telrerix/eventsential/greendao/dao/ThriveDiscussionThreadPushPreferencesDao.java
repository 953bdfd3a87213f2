/*
 * Stores per-thread notification choices as ThriveDiscussionThreadPushPreferences rows in SQLite
 * through the greenDAO AbstractDao base class. The row key is a separate auto-incrementing _id,
 * while a unique index on tenant id, community key and thread key allows one row per thread.
 * createTable and dropTable handle the table and index. bindValues writes the six fields as
 * parameters 1 to 6, and the readEntity methods read them back from cursor columns offset to
 * offset + 5, all in the order of the Properties ordinals.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.ThriveDiscussionThreadPushPreferences;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "THRIVE_DISCUSSION_THREAD_PUSH_PREFERENCES".
*/
public class ThriveDiscussionThreadPushPreferencesDao extends AbstractDao<ThriveDiscussionThreadPushPreferences, Long> {

    public static final String TABLENAME = "THRIVE_DISCUSSION_THREAD_PUSH_PREFERENCES";

    /**
     * Properties of entity ThriveDiscussionThreadPushPreferences.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key maps to the column _id; the primary-key flag on ordinal 0 is what readKey,
         * getKey and updateKeyAfterInsert follow.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TenantId = new Property(1, Long.class, "tenantId", false, "TENANT_ID");
        public final static Property CommunityKey = new Property(2, String.class, "communityKey", false, "COMMUNITY_KEY");
        public final static Property DiscussionThreadKey = new Property(3, String.class, "discussionThreadKey", false, "DISCUSSION_THREAD_KEY");
        public final static Property DiscussionTitle = new Property(4, String.class, "discussionTitle", false, "DISCUSSION_TITLE");
        /**
         * Kept as INTEGER 1 or 0; null means no choice has been saved.
         */
        public final static Property NotifyAllReplies = new Property(5, Boolean.class, "notifyAllReplies", false, "NOTIFY_ALL_REPLIES");
    }


    public ThriveDiscussionThreadPushPreferencesDao(DaoConfig config) {
        super(config);
    }
    
    public ThriveDiscussionThreadPushPreferencesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on both the table and the index statement, so a repeat call with
        // ifNotExists true succeeds when both already exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With AUTOINCREMENT, SQLite never hands out an _id that was used before, even after that
        // row is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"THRIVE_DISCUSSION_THREAD_PUSH_PREFERENCES\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TENANT_ID\" INTEGER," + // 1: tenantId
                "\"COMMUNITY_KEY\" TEXT," + // 2: communityKey
                "\"DISCUSSION_THREAD_KEY\" TEXT," + // 3: discussionThreadKey
                "\"DISCUSSION_TITLE\" TEXT," + // 4: discussionTitle
                "\"NOTIFY_ALL_REPLIES\" INTEGER);"); // 5: notifyAllReplies
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_THRIVE_DISCUSSION_THREAD_PUSH_PREFERENCES_TENANT_ID_COMMUNITY_KEY_DISCUSSION_THREAD_KEY ON THRIVE_DISCUSSION_THREAD_PUSH_PREFERENCES" +
                " (\"TENANT_ID\",\"COMMUNITY_KEY\",\"DISCUSSION_THREAD_KEY\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes the unique index together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"THRIVE_DISCUSSION_THREAD_PUSH_PREFERENCES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ThriveDiscussionThreadPushPreferences entity) {
        // Cleared first so that a null field, which is skipped below, reaches the database as NULL
        // and not as the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound so that SQLite chooses the next _id on insert.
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
 
        String discussionThreadKey = entity.getDiscussionThreadKey();
        if (discussionThreadKey != null) {
            stmt.bindString(4, discussionThreadKey);
        }
 
        String discussionTitle = entity.getDiscussionTitle();
        if (discussionTitle != null) {
            stmt.bindString(5, discussionTitle);
        }
 
        Boolean notifyAllReplies = entity.getNotifyAllReplies();
        if (notifyAllReplies != null) {
            // For example, notifyAllReplies false binds 0 to parameter 6.
            stmt.bindLong(6, notifyAllReplies ? 1L: 0L);
        }
    }

    /**
     * Mirrors the DatabaseStatement version for an Android SQLiteStatement; both must bind the
     * same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ThriveDiscussionThreadPushPreferences entity) {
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
 
        String discussionThreadKey = entity.getDiscussionThreadKey();
        if (discussionThreadKey != null) {
            stmt.bindString(4, discussionThreadKey);
        }
 
        String discussionTitle = entity.getDiscussionTitle();
        if (discussionTitle != null) {
            stmt.bindString(5, discussionTitle);
        }
 
        Boolean notifyAllReplies = entity.getNotifyAllReplies();
        if (notifyAllReplies != null) {
            stmt.bindLong(6, notifyAllReplies ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, which start at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ThriveDiscussionThreadPushPreferences readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first so SQL NULL becomes Java null; column offset + 5
        // becomes true for any non-zero number.
        ThriveDiscussionThreadPushPreferences entity = new ThriveDiscussionThreadPushPreferences(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // tenantId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // communityKey
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // discussionThreadKey
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // discussionTitle
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // notifyAllReplies
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ThriveDiscussionThreadPushPreferences entity, int offset) {
        // Overwrites every field of the given instance in the same order as the constructor call
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTenantId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCommunityKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDiscussionThreadKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDiscussionTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNotifyAllReplies(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ThriveDiscussionThreadPushPreferences entity, long rowId) {
        // rowId is the _id SQLite gave the new row; writing it back lets later updates and deletes
        // find the row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ThriveDiscussionThreadPushPreferences entity) {
        // A null entity yields a null key, while hasKey below needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ThriveDiscussionThreadPushPreferences entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class change entities in place, as updateKeyAfterInsert and the
        // three-argument readEntity do through the setters.
        return true;
    }
    
}

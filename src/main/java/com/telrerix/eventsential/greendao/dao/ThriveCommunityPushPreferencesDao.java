/*
 * Persists per-community push notification switches in THRIVE_COMMUNITY_PUSH_PREFERENCES, allowing
 * one row per tenant and community key. createTable adds an AUTOINCREMENT id and a unique index on
 * those two columns. Six Boolean switches are stored as INTEGER 1 or 0, or NULL when unset.
 * bindValues writes the nine fields to slots 1 to 9 in column order. readEntity and readKey read
 * the same positions from a caller offset, so unset switches come back as null rather than false.
 * AbstractDao drives these hooks and, after insert, uses updateKeyAfterInsert to record the new id
 * on the entity.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.ThriveCommunityPushPreferences;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "THRIVE_COMMUNITY_PUSH_PREFERENCES".
*/
public class ThriveCommunityPushPreferencesDao extends AbstractDao<ThriveCommunityPushPreferences, Long> {

    /**
     * Matches the quoted name in createTable, dropTable and the index's ON clause.
     */
    public static final String TABLENAME = "THRIVE_COMMUNITY_PUSH_PREFERENCES";

    /**
     * Properties of entity ThriveCommunityPushPreferences.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id is the key, at ordinal 0. The remaining ordinals give the column order used by every
         * bind and read below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TenantId = new Property(1, Long.class, "tenantId", false, "TENANT_ID");
        /**
         * Along with TenantId, this column forms the unique pair enforced by the index in
         * createTable.
         */
        public final static Property CommunityKey = new Property(2, String.class, "communityKey", false, "COMMUNITY_KEY");
        /**
         * Ordinals 3 to 8 are the six notification switches, each a three-state Boolean.
         */
        public final static Property NotifyNewThreads = new Property(3, Boolean.class, "notifyNewThreads", false, "NOTIFY_NEW_THREADS");
        public final static Property NotifyRepliesToMyContent = new Property(4, Boolean.class, "notifyRepliesToMyContent", false, "NOTIFY_REPLIES_TO_MY_CONTENT");
        public final static Property NotifyAllReplies = new Property(5, Boolean.class, "notifyAllReplies", false, "NOTIFY_ALL_REPLIES");
        public final static Property NotifyAnnouncements = new Property(6, Boolean.class, "notifyAnnouncements", false, "NOTIFY_ANNOUNCEMENTS");
        public final static Property NotifyQuestions = new Property(7, Boolean.class, "notifyQuestions", false, "NOTIFY_QUESTIONS");
        public final static Property NotifyBlogs = new Property(8, Boolean.class, "notifyBlogs", false, "NOTIFY_BLOGS");
    }

    public ThriveCommunityPushPreferencesDao(DaoConfig config) {
        super(config);
    }
    
    public ThriveCommunityPushPreferencesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is reused for the index statement too, so both statements honour ifNotExists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT prevents reuse of deleted ids. The unique index allows one row per tenant
        // and community key: a plain insert of a duplicate pair fails, and insert-or-replace
        // removes the old row first. A NULL in either column exempts the row, since SQLite treats
        // NULLs as distinct in a unique index.
        db.execSQL("CREATE TABLE " + constraint + "\"THRIVE_COMMUNITY_PUSH_PREFERENCES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TENANT_ID\" INTEGER," + // 1: tenantId
                "\"COMMUNITY_KEY\" TEXT," + // 2: communityKey
                "\"NOTIFY_NEW_THREADS\" INTEGER," + // 3: notifyNewThreads
                "\"NOTIFY_REPLIES_TO_MY_CONTENT\" INTEGER," + // 4: notifyRepliesToMyContent
                "\"NOTIFY_ALL_REPLIES\" INTEGER," + // 5: notifyAllReplies
                "\"NOTIFY_ANNOUNCEMENTS\" INTEGER," + // 6: notifyAnnouncements
                "\"NOTIFY_QUESTIONS\" INTEGER," + // 7: notifyQuestions
                "\"NOTIFY_BLOGS\" INTEGER);"); // 8: notifyBlogs
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_THRIVE_COMMUNITY_PUSH_PREFERENCES_TENANT_ID_COMMUNITY_KEY ON THRIVE_COMMUNITY_PUSH_PREFERENCES" +
                " (\"TENANT_ID\",\"COMMUNITY_KEY\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also drops its unique index, so a later createTable rebuilds both.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"THRIVE_COMMUNITY_PUSH_PREFERENCES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ThriveCommunityPushPreferences entity) {
        // Clearing makes each null field bind as SQL NULL instead of a leftover from the previous
        // entity on this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving the id unbound when null lets AUTOINCREMENT assign it.
            stmt.bindLong(1, id);
        }
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(2, tenantId);
        }
 
        String communityKey = entity.getCommunityKey();
        if (communityKey != null) {
            // A null community key binds NULL, which lets several such rows exist for one tenant
            // despite the unique index.
            stmt.bindString(3, communityKey);
        }
 
        Boolean notifyNewThreads = entity.getNotifyNewThreads();
        if (notifyNewThreads != null) {
            // For each switch, true binds 1 and false binds 0. Null stays NULL, keeping the unset
            // state distinct from off.
            stmt.bindLong(4, notifyNewThreads ? 1L: 0L);
        }
 
        Boolean notifyRepliesToMyContent = entity.getNotifyRepliesToMyContent();
        if (notifyRepliesToMyContent != null) {
            stmt.bindLong(5, notifyRepliesToMyContent ? 1L: 0L);
        }
 
        Boolean notifyAllReplies = entity.getNotifyAllReplies();
        if (notifyAllReplies != null) {
            stmt.bindLong(6, notifyAllReplies ? 1L: 0L);
        }
 
        Boolean notifyAnnouncements = entity.getNotifyAnnouncements();
        if (notifyAnnouncements != null) {
            stmt.bindLong(7, notifyAnnouncements ? 1L: 0L);
        }
 
        Boolean notifyQuestions = entity.getNotifyQuestions();
        if (notifyQuestions != null) {
            stmt.bindLong(8, notifyQuestions ? 1L: 0L);
        }
 
        Boolean notifyBlogs = entity.getNotifyBlogs();
        if (notifyBlogs != null) {
            // The last slot, 9, equals the notifyBlogs ordinal 8 plus one.
            stmt.bindLong(9, notifyBlogs ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ThriveCommunityPushPreferences entity) {
        // Same nine slots as the DatabaseStatement overload for Android's SQLiteStatement. Both
        // must be edited together.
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
 
        Boolean notifyNewThreads = entity.getNotifyNewThreads();
        if (notifyNewThreads != null) {
            stmt.bindLong(4, notifyNewThreads ? 1L: 0L);
        }
 
        Boolean notifyRepliesToMyContent = entity.getNotifyRepliesToMyContent();
        if (notifyRepliesToMyContent != null) {
            stmt.bindLong(5, notifyRepliesToMyContent ? 1L: 0L);
        }
 
        Boolean notifyAllReplies = entity.getNotifyAllReplies();
        if (notifyAllReplies != null) {
            stmt.bindLong(6, notifyAllReplies ? 1L: 0L);
        }
 
        Boolean notifyAnnouncements = entity.getNotifyAnnouncements();
        if (notifyAnnouncements != null) {
            stmt.bindLong(7, notifyAnnouncements ? 1L: 0L);
        }
 
        Boolean notifyQuestions = entity.getNotifyQuestions();
        if (notifyQuestions != null) {
            stmt.bindLong(8, notifyQuestions ? 1L: 0L);
        }
 
        Boolean notifyBlogs = entity.getNotifyBlogs();
        if (notifyBlogs != null) {
            stmt.bindLong(9, notifyBlogs ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at offset. It gives null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ThriveCommunityPushPreferences readEntity(Cursor cursor, int offset) {
        // Columns offset+0 to offset+8 map to constructor arguments in Property order. Each switch
        // becomes null for NULL, true for any nonzero value and false for 0.
        ThriveCommunityPushPreferences entity = new ThriveCommunityPushPreferences( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // tenantId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // communityKey
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // notifyNewThreads
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // notifyRepliesToMyContent
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // notifyAllReplies
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // notifyAnnouncements
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // notifyQuestions
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // notifyBlogs
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ThriveCommunityPushPreferences entity, int offset) {
        // Overwrites every field of an existing instance, so a NULL switch in the row resets the
        // object's value to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTenantId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCommunityKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNotifyNewThreads(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setNotifyRepliesToMyContent(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setNotifyAllReplies(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setNotifyAnnouncements(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setNotifyQuestions(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setNotifyBlogs(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ThriveCommunityPushPreferences entity, long rowId) {
        // Records the AUTOINCREMENT id of the new row on the entity. For example, row id 12
        // becomes id 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ThriveCommunityPushPreferences entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ThriveCommunityPushPreferences entity) {
        // Dereferences the entity, so it needs a non-null argument. A null id means the entity is
        // not stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class apply updateKeyAfterInsert after an insert.
        return true;
    }

}

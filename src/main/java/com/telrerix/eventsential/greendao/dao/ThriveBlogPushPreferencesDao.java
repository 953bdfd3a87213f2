/*
 * Persists per-blog push notification settings in THRIVE_BLOG_PUSH_PREFERENCES, one row per
 * tenant, community key and blog key. createTable builds the table with an AUTOINCREMENT id and a
 * unique index over those three columns. That index rejects a second row with the same non-null
 * triple. AbstractDao writes through bindValues, which binds six slots in column order, and loads
 * through readEntity and readKey, which read the same order from a caller offset. After an insert,
 * updateKeyAfterInsert stores the assigned id on the entity. The single Boolean is stored as 1, 0
 * or NULL.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.ThriveBlogPushPreferences;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "THRIVE_BLOG_PUSH_PREFERENCES".
*/
public class ThriveBlogPushPreferencesDao extends AbstractDao<ThriveBlogPushPreferences, Long> {

    /**
     * Matches the quoted table name in the SQL below.
     */
    public static final String TABLENAME = "THRIVE_BLOG_PUSH_PREFERENCES";

    /**
     * Properties of entity ThriveBlogPushPreferences.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag marks _id as the key. The other ordinals follow column
         * order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TenantId = new Property(1, Long.class, "tenantId", false, "TENANT_ID");
        /**
         * Together with TenantId and BlogKey, this column forms the unique index built in
         * createTable.
         */
        public final static Property CommunityKey = new Property(2, String.class, "communityKey", false, "COMMUNITY_KEY");
        public final static Property BlogKey = new Property(3, String.class, "blogKey", false, "BLOG_KEY");
        public final static Property BlogTitle = new Property(4, String.class, "blogTitle", false, "BLOG_TITLE");
        public final static Property NotifyAllComments = new Property(5, Boolean.class, "notifyAllComments", false, "NOTIFY_ALL_COMMENTS");
    }

    public ThriveBlogPushPreferencesDao(DaoConfig config) {
        super(config);
    }
    
    public ThriveBlogPushPreferencesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same constraint prefix is reused for the index, so with ifNotExists both the table
        // and the index creation tolerate an existing schema.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row. The unique index that
        // follows allows one row per tenant, community and blog. A plain insert of a duplicate
        // triple fails, while insert-or-replace deletes the conflicting row first. Rows with NULL
        // in any of the three columns never count as duplicates.
        db.execSQL("CREATE TABLE " + constraint + "\"THRIVE_BLOG_PUSH_PREFERENCES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TENANT_ID\" INTEGER," + // 1: tenantId
                "\"COMMUNITY_KEY\" TEXT," + // 2: communityKey
                "\"BLOG_KEY\" TEXT," + // 3: blogKey
                "\"BLOG_TITLE\" TEXT," + // 4: blogTitle
                "\"NOTIFY_ALL_COMMENTS\" INTEGER);"); // 5: notifyAllComments
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_THRIVE_BLOG_PUSH_PREFERENCES_TENANT_ID_COMMUNITY_KEY_BLOG_KEY ON THRIVE_BLOG_PUSH_PREFERENCES" +
                " (\"TENANT_ID\",\"COMMUNITY_KEY\",\"BLOG_KEY\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also removes its unique index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"THRIVE_BLOG_PUSH_PREFERENCES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ThriveBlogPushPreferences entity) {
        // Clearing makes each null field bind as SQL NULL rather than keep a value from the
        // previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, so AUTOINCREMENT assigns the next id.
            stmt.bindLong(1, id);
        }
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(2, tenantId);
        }
 
        String communityKey = entity.getCommunityKey();
        if (communityKey != null) {
            // A null community or blog key binds NULL, which the unique index does not treat as
            // equal to another NULL.
            stmt.bindString(3, communityKey);
        }
 
        String blogKey = entity.getBlogKey();
        if (blogKey != null) {
            stmt.bindString(4, blogKey);
        }
 
        String blogTitle = entity.getBlogTitle();
        if (blogTitle != null) {
            stmt.bindString(5, blogTitle);
        }
 
        Boolean notifyAllComments = entity.getNotifyAllComments();
        if (notifyAllComments != null) {
            // true binds 1 and false binds 0. Null stays NULL.
            stmt.bindLong(6, notifyAllComments ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ThriveBlogPushPreferences entity) {
        // Same six slots as the DatabaseStatement overload for Android's SQLiteStatement. Both
        // must stay aligned.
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
 
        String blogKey = entity.getBlogKey();
        if (blogKey != null) {
            stmt.bindString(4, blogKey);
        }
 
        String blogTitle = entity.getBlogTitle();
        if (blogTitle != null) {
            stmt.bindString(5, blogTitle);
        }
 
        Boolean notifyAllComments = entity.getNotifyAllComments();
        if (notifyAllComments != null) {
            stmt.bindLong(6, notifyAllComments ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL id at offset, else the id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ThriveBlogPushPreferences readEntity(Cursor cursor, int offset) {
        // Reads offset+0 to offset+5 in Property order. A NULL column yields null, and a nonzero
        // flag yields true.
        ThriveBlogPushPreferences entity = new ThriveBlogPushPreferences( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // tenantId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // communityKey
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // blogKey
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // blogTitle
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // notifyAllComments
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ThriveBlogPushPreferences entity, int offset) {
        // Refreshes every field of an existing instance, clearing those whose column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTenantId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCommunityKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBlogKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBlogTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNotifyAllComments(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ThriveBlogPushPreferences entity, long rowId) {
        // Stores the AUTOINCREMENT id assigned by the insert. For example, row id 7 becomes id 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ThriveBlogPushPreferences entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ThriveBlogPushPreferences entity) {
        // Expects a non-null entity. A null id marks one not yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class set the new id through updateKeyAfterInsert after
        // insert.
        return true;
    }

}

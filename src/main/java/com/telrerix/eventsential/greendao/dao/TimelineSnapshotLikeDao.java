/*
 * Persists TimelineSnapshotLike objects in a four-column SQLite table through greenDAO's
 * AbstractDao, with a Long key that SQLite assigns when it is left null. createTable and dropTable
 * manage the table. bindValues writes an entity into a statement, and readKey and readEntity read
 * one back from a cursor at a given column offset. Properties ordinal n, CREATE TABLE column n,
 * statement parameter n + 1 and cursor column offset + n must keep referring to the same field.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.TimelineSnapshotLike;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TIMELINE_SNAPSHOT_LIKE".
*/
public class TimelineSnapshotLikeDao extends AbstractDao<TimelineSnapshotLike, Long> {

    /**
     * createTable and dropTable repeat this name in their SQL instead of using the constant.
     */
    public static final String TABLENAME = "TIMELINE_SNAPSHOT_LIKE";

    /**
     * Properties of entity TimelineSnapshotLike.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary key property at ordinal 0, mapped to the column "_id"; the other columns follow
         * at ordinals 1 to 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SnapshotId = new Property(1, Long.class, "snapshotId", false, "SNAPSHOT_ID");
        public final static Property TimelinePostId = new Property(2, String.class, "timelinePostId", false, "TIMELINE_POST_ID");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
    }

    public TimelineSnapshotLikeDao(DaoConfig config) {
        super(config);
    }
    
    public TimelineSnapshotLikeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is SQLite's rowid, so a NULL id on insert gets a new key. A
        // new column has to be added here, in Properties, in both bindValues overloads and in both
        // readEntity methods, at the same position in each.
        db.execSQL("CREATE TABLE " + constraint + "\"TIMELINE_SNAPSHOT_LIKE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SNAPSHOT_ID\" INTEGER," + // 1: snapshotId
                "\"TIMELINE_POST_ID\" TEXT," + // 2: timelinePostId
                "\"USER_ID\" TEXT);"); // 3: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIMELINE_SNAPSHOT_LIKE\"";
        db.execSQL(sql);
    }

    /**
     * Parameters are 1-based, so userId at ordinal 3 binds to parameter 4.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TimelineSnapshotLike entity) {
        // Clearing first makes each field skipped as null bind as NULL, instead of keeping a value
        // left on this reused statement by the last entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving the id unbound on insert lets SQLite assign it.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long snapshotId = entity.getSnapshotId();
        if (snapshotId != null) {
            stmt.bindLong(2, snapshotId);
        }
 
        String timelinePostId = entity.getTimelinePostId();
        if (timelinePostId != null) {
            stmt.bindString(3, timelinePostId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for an Android SQLiteStatement; the two must bind the
     * same indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TimelineSnapshotLike entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long snapshotId = entity.getSnapshotId();
        if (snapshotId != null) {
            stmt.bindLong(2, snapshotId);
        }
 
        String timelinePostId = entity.getTimelinePostId();
        if (timelinePostId != null) {
            stmt.bindString(3, timelinePostId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
    }

    /**
     * The key sits at column offset + 0; a NULL there gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * With offset 2, for example, id comes from column 2 and userId from column 5; NULL columns
     * give null fields.
     */
    @Override
    public TimelineSnapshotLike readEntity(Cursor cursor, int offset) {
        TimelineSnapshotLike entity = new TimelineSnapshotLike( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // snapshotId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // timelinePostId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // userId
        );
        return entity;
    }
     
    /**
     * Overwrites all four fields of the given entity, the id included.
     */
    @Override
    public void readEntity(Cursor cursor, TimelineSnapshotLike entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSnapshotId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTimelinePostId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /**
     * Writes SQLite's rowid back as the id, because the INTEGER PRIMARY KEY column is that rowid.
     */
    @Override
    protected final Long updateKeyAfterInsert(TimelineSnapshotLike entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Gives null both for a null entity and for one not yet saved.
     */
    @Override
    public Long getKey(TimelineSnapshotLike entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TimelineSnapshotLike entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

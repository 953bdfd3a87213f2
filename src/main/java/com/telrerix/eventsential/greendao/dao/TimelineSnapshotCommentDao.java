/*
 * Maps TimelineSnapshotComment objects to and from rows of one SQLite table through greenDAO's
 * AbstractDao, keyed by a Long that SQLite can assign. The static createTable and dropTable manage
 * the table itself. On writes the base class hands a statement to bindValues, and on reads it
 * hands a cursor and a column offset to readKey and readEntity. All nine fields share one order:
 * Properties ordinal n is CREATE TABLE column n, statement parameter n + 1 and cursor column
 * offset + n. Nulls travel as SQL NULL both ways, Dates as epoch milliseconds and Booleans as 1 or
 * 0.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.TimelineSnapshotComment;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TIMELINE_SNAPSHOT_COMMENT".
*/
public class TimelineSnapshotCommentDao extends AbstractDao<TimelineSnapshotComment, Long> {

    /**
     * The SQL in createTable and dropTable spells the table name out instead of using this
     * constant, so renaming the table means changing those strings as well.
     */
    public static final String TABLENAME = "TIMELINE_SNAPSHOT_COMMENT";

    /**
     * Properties of entity TimelineSnapshotComment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark the primary key; its column is named "_id", not "id"
         * like the field.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SnapshotId = new Property(1, Long.class, "snapshotId", false, "SNAPSHOT_ID");
        public final static Property TimelinePostId = new Property(2, String.class, "timelinePostId", false, "TIMELINE_POST_ID");
        public final static Property CommentId = new Property(3, String.class, "commentId", false, "COMMENT_ID");
        public final static Property UserId = new Property(4, String.class, "userId", false, "USER_ID");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        /**
         * Declared as a Date but kept in an INTEGER column: bindValues writes getTime()
         * milliseconds and readEntity rebuilds the Date from them.
         */
        public final static Property PostedOn = new Property(6, java.util.Date.class, "postedOn", false, "POSTED_ON");
        /**
         * Flags are stored as INTEGER 1 or 0, and a NULL column reads back as null rather than
         * false, so the field has three states.
         */
        public final static Property IsRemoved = new Property(7, Boolean.class, "isRemoved", false, "IS_REMOVED");
        public final static Property HasBeenReportedByUser = new Property(8, Boolean.class, "hasBeenReportedByUser", false, "HAS_BEEN_REPORTED_BY_USER");
    }

    public TimelineSnapshotCommentDao(DaoConfig config) {
        super(config);
    }
    
    public TimelineSnapshotCommentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already there; with false SQLite raises an error for an existing
        // table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is SQLite's rowid, so inserting a NULL id makes SQLite pick
        // the next key. Keep this column order the same as the Properties ordinals and the indices
        // used in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"TIMELINE_SNAPSHOT_COMMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SNAPSHOT_ID\" INTEGER," + // 1: snapshotId
                "\"TIMELINE_POST_ID\" TEXT," + // 2: timelinePostId
                "\"COMMENT_ID\" TEXT," + // 3: commentId
                "\"USER_ID\" TEXT," + // 4: userId
                "\"CONTENT\" TEXT," + // 5: content
                "\"POSTED_ON\" INTEGER," + // 6: postedOn
                "\"IS_REMOVED\" INTEGER," + // 7: isRemoved
                "\"HAS_BEEN_REPORTED_BY_USER\" INTEGER);"); // 8: hasBeenReportedByUser
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist is an SQLite error; with true
        // it is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIMELINE_SNAPSHOT_COMMENT\"";
        db.execSQL(sql);
    }

    /**
     * Binds one entity at parameter ordinal + 1, because SQL parameters count from 1; content,
     * ordinal 5, goes to parameter 6.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TimelineSnapshotComment entity) {
        // Resets every parameter to NULL first, because null fields below are skipped; on a reused
        // statement a skipped field would otherwise keep the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so the INTEGER PRIMARY KEY gets a fresh rowid, which
        // updateKeyAfterInsert then stores on the entity.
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
 
        String commentId = entity.getCommentId();
        if (commentId != null) {
            stmt.bindString(4, commentId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        java.util.Date postedOn = entity.getPostedOn();
        if (postedOn != null) {
            // Stored as milliseconds since the epoch; a Date of 1500 ms binds 1500.
            stmt.bindLong(7, postedOn.getTime());
        }
 
        Boolean isRemoved = entity.getIsRemoved();
        if (isRemoved != null) {
            // true binds 1 and false binds 0; readEntity turns any non-zero value back into true.
            stmt.bindLong(8, isRemoved ? 1L: 0L);
        }
 
        Boolean hasBeenReportedByUser = entity.getHasBeenReportedByUser();
        if (hasBeenReportedByUser != null) {
            stmt.bindLong(9, hasBeenReportedByUser ? 1L: 0L);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a raw Android SQLiteStatement; any
     * column change has to be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TimelineSnapshotComment entity) {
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
 
        String commentId = entity.getCommentId();
        if (commentId != null) {
            stmt.bindString(4, commentId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        java.util.Date postedOn = entity.getPostedOn();
        if (postedOn != null) {
            stmt.bindLong(7, postedOn.getTime());
        }
 
        Boolean isRemoved = entity.getIsRemoved();
        if (isRemoved != null) {
            stmt.bindLong(8, isRemoved ? 1L: 0L);
        }
 
        Boolean hasBeenReportedByUser = entity.getHasBeenReportedByUser();
        if (hasBeenReportedByUser != null) {
            stmt.bindLong(9, hasBeenReportedByUser ? 1L: 0L);
        }
    }

    /**
     * Reads only the key column at offset + 0; a NULL there yields null instead of the 0 that
     * getLong would give.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from nine consecutive columns starting at offset. With offset 3, id
     * comes from column 3 and content from column 8. Each isNull check keeps NULL numbers from
     * becoming 0 and NULL flags from becoming false.
     */
    @Override
    public TimelineSnapshotComment readEntity(Cursor cursor, int offset) {
        TimelineSnapshotComment entity = new TimelineSnapshotComment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // snapshotId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // timelinePostId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // commentId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // postedOn
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isRemoved
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // hasBeenReportedByUser
        );
        return entity;
    }
     
    /**
     * Fills an existing entity in place from the same columns, overwriting every field, the id
     * included, and setting null wherever the column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, TimelineSnapshotComment entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSnapshotId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTimelinePostId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCommentId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPostedOn(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        // getShort(...) != 0 maps 0 to false and 1, or any other non-zero stored value, to true.
        entity.setIsRemoved(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setHasBeenReportedByUser(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
     }
    
    /**
     * After an insert the base class passes SQLite's new rowId. Because _id is the rowid alias,
     * that value is the key, so it is written into the entity and returned.
     */
    @Override
    protected final Long updateKeyAfterInsert(TimelineSnapshotComment entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for an entity that has no id yet.
     */
    @Override
    public Long getKey(TimelineSnapshotComment entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once the entity has an id, whether the caller set it or updateKeyAfterInsert did.
     */
    @Override
    public boolean hasKey(TimelineSnapshotComment entity) {
        return entity.getId() != null;
    }

    /**
     * Lets the base class run updates on entities of this type.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

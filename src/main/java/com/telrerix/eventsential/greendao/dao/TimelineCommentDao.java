/*
 * Maps TimelineComment entities to rows of the TIMELINE_COMMENT table through greenDAO's
 * AbstractDao, keyed by a String id. createTable and dropTable manage the schema, whose seven
 * columns follow the ordinals declared in Properties. On writes, greenDAO passes a prepared
 * statement to bindValues, which binds each non-null field at its ordinal plus one. On reads,
 * readEntity and readKey take the same columns back from a cursor, starting at a given offset.
 * Dates travel as epoch milliseconds and Booleans as 0 or 1, and null fields map to SQL NULL in
 * both directions.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.TimelineComment;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TIMELINE_COMMENT".
*/
public class TimelineCommentDao extends AbstractDao<TimelineComment, String> {

    public static final String TABLENAME = "TIMELINE_COMMENT";

    /**
     * Properties of entity TimelineComment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both the cursor column read at offset + 0 and, plus one, statement
         * parameter 1; the true flag marks it as the primary key, stored in the _id column.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id");
        public final static Property TimelinePostId = new Property(1, String.class, "timelinePostId", false, "TIMELINE_POST_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        /**
         * Declared as java.util.Date but stored in an INTEGER column as milliseconds since the
         * epoch.
         */
        public final static Property PostedOn = new Property(4, java.util.Date.class, "postedOn", false, "POSTED_ON");
        /**
         * Boolean properties are stored as INTEGER 1 or 0, so each nullable Boolean has three
         * states: true, false and NULL.
         */
        public final static Property IsRemoved = new Property(5, Boolean.class, "isRemoved", false, "IS_REMOVED");
        public final static Property HasBeenReportedByUser = new Property(6, Boolean.class, "hasBeenReportedByUser", false, "HAS_BEEN_REPORTED_BY_USER");
    }

    public TimelineCommentDao(DaoConfig config) {
        super(config);
    }
    
    public TimelineCommentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS, so calling this when the
        // table already exists does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, the bind indexes and the cursor
        // offsets below. Because _id is NOT NULL, a comment with a null id cannot be inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"TIMELINE_COMMENT\" (" + //
                "\"_id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TIMELINE_POST_ID\" TEXT," + // 1: timelinePostId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"CONTENT\" TEXT," + // 3: content
                "\"POSTED_ON\" INTEGER," + // 4: postedOn
                "\"IS_REMOVED\" INTEGER," + // 5: isRemoved
                "\"HAS_BEEN_REPORTED_BY_USER\" INTEGER);"); // 6: hasBeenReportedByUser
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table does not throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIMELINE_COMMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TimelineComment entity) {
        // Resets every parameter to NULL first. Fields skipped below because they are null then
        // stay NULL, and do not keep a value bound for an earlier entity when the statement is
        // reused.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String timelinePostId = entity.getTimelinePostId();
        if (timelinePostId != null) {
            stmt.bindString(2, timelinePostId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        java.util.Date postedOn = entity.getPostedOn();
        if (postedOn != null) {
            // Binds the Date's getTime() value; a comment posted 1000 seconds after the epoch
            // binds 1000000.
            stmt.bindLong(5, postedOn.getTime());
        }
 
        Boolean isRemoved = entity.getIsRemoved();
        if (isRemoved != null) {
            // true binds 1 and false binds 0; readEntity turns any non-zero value back into true.
            stmt.bindLong(6, isRemoved ? 1L: 0L);
        }
 
        Boolean hasBeenReportedByUser = entity.getHasBeenReportedByUser();
        if (hasBeenReportedByUser != null) {
            stmt.bindLong(7, hasBeenReportedByUser ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TimelineComment entity) {
        // Same bindings as the DatabaseStatement overload, for a raw Android SQLiteStatement; both
        // must change together when a column changes.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String timelinePostId = entity.getTimelinePostId();
        if (timelinePostId != null) {
            stmt.bindString(2, timelinePostId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        java.util.Date postedOn = entity.getPostedOn();
        if (postedOn != null) {
            stmt.bindLong(5, postedOn.getTime());
        }
 
        Boolean isRemoved = entity.getIsRemoved();
        if (isRemoved != null) {
            stmt.bindLong(6, isRemoved ? 1L: 0L);
        }
 
        Boolean hasBeenReportedByUser = entity.getHasBeenReportedByUser();
        if (hasBeenReportedByUser != null) {
            stmt.bindLong(7, hasBeenReportedByUser ? 1L: 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the primary key column at offset, returning null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public TimelineComment readEntity(Cursor cursor, int offset) {
        // Builds a new entity from seven consecutive columns starting at offset, in Properties
        // order. With offset 3, for example, id comes from column 3 and hasBeenReportedByUser from
        // column 9.
        TimelineComment entity = new TimelineComment( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // timelinePostId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // postedOn
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isRemoved
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0 // hasBeenReportedByUser
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TimelineComment entity, int offset) {
        // Refreshes an existing entity in place from the same column layout. Every field is
        // overwritten, and NULL columns set fields to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTimelinePostId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPostedOn(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setIsRemoved(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setHasBeenReportedByUser(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(TimelineComment entity, long rowId) {
        // The key is a TEXT primary key, not SQLite's rowid, so the insert's rowId is ignored and
        // the caller-supplied id is returned unchanged.
        return entity.getId();
    }
    
    @Override
    public String getKey(TimelineComment entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TimelineComment entity) {
        // Calls getId() directly, so the entity must not be null; a null id means the comment has
        // no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

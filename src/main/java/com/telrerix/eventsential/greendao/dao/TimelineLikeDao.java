/*
 * Maps TimelineLike entities to the three-column TIMELINE_LIKE table through greenDAO's
 * AbstractDao, keyed by a Long id. Because _id is an INTEGER PRIMARY KEY, SQLite can assign it on
 * insert, and updateKeyAfterInsert copies that value back into the entity. bindValues writes
 * non-null fields to statement parameters 1 to 3, and readEntity reads them in the same order from
 * a cursor at a given offset.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.TimelineLike;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TIMELINE_LIKE".
*/
public class TimelineLikeDao extends AbstractDao<TimelineLike, Long> {

    public static final String TABLENAME = "TIMELINE_LIKE";

    /**
     * Properties of entity TimelineLike.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TimelinePostId = new Property(1, String.class, "timelinePostId", false, "TIMELINE_POST_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
    }

    public TimelineLikeDao(DaoConfig config) {
        super(config);
    }
    
    public TimelineLikeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id has no NOT NULL here. As an INTEGER PRIMARY KEY it is SQLite's rowid, so inserting
        // with it left NULL makes SQLite choose the id.
        db.execSQL("CREATE TABLE " + constraint + "\"TIMELINE_LIKE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TIMELINE_POST_ID\" TEXT," + // 1: timelinePostId
                "\"USER_ID\" TEXT);"); // 2: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIMELINE_LIKE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TimelineLike entity) {
        // Clearing first leaves a null id bound as NULL, which lets SQLite assign the id on
        // insert. It also keeps values from an earlier entity from carrying over on a reused
        // statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String timelinePostId = entity.getTimelinePostId();
        if (timelinePostId != null) {
            stmt.bindString(2, timelinePostId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TimelineLike entity) {
        // Mirrors the DatabaseStatement overload for a raw SQLiteStatement; both must change
        // together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String timelinePostId = entity.getTimelinePostId();
        if (timelinePostId != null) {
            stmt.bindString(2, timelinePostId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns a boxed Long, or null when the _id column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TimelineLike readEntity(Cursor cursor, int offset) {
        // Reads id, timelinePostId and userId from columns offset, offset + 1 and offset + 2.
        TimelineLike entity = new TimelineLike( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // timelinePostId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // userId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TimelineLike entity, int offset) {
        // Overwrites all three fields of an existing entity in place, setting null for NULL
        // columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimelinePostId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TimelineLike entity, long rowId) {
        // Writes the SQLite-assigned rowid into the entity so it carries its key after insert. If
        // the table's highest rowid was 41, for example, a like inserted with a null id comes back
        // with id 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TimelineLike entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TimelineLike entity) {
        // Requires a non-null entity; a like with a null id, such as one not yet inserted, reports
        // no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

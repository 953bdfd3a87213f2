/*
 * Stores TimelineSnapshotPost objects, seventeen fields each, in one SQLite table through
 * greenDAO's AbstractDao, keyed by a Long that SQLite assigns when none is given. createTable and
 * dropTable manage the table. On inserts and updates the base class passes each entity to
 * bindValues, and on queries it calls readKey and readEntity with a cursor and the column where
 * this entity starts. Properties ordinal n is CREATE TABLE column n, statement parameter n + 1 and
 * cursor column offset + n. Nulls map to SQL NULL both ways, Dates become epoch milliseconds and
 * Booleans 1 or 0.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.TimelineSnapshotPost;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TIMELINE_SNAPSHOT_POST".
*/
public class TimelineSnapshotPostDao extends AbstractDao<TimelineSnapshotPost, Long> {

    /**
     * The SQL in createTable and dropTable spells the table name out, so renaming the table means
     * editing those strings as well as this constant.
     */
    public static final String TABLENAME = "TIMELINE_SNAPSHOT_POST";

    /**
     * Properties of entity TimelineSnapshotPost.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as the primary key. Its column is "_id", while every other column is
         * the field name in upper case with underscores.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SnapshotId = new Property(1, Long.class, "snapshotId", false, "SNAPSHOT_ID");
        public final static Property PostId = new Property(2, String.class, "postId", false, "POST_ID");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property PhotoUrl = new Property(5, String.class, "photoUrl", false, "PHOTO_URL");
        /**
         * EventItemId, EventItemType and EventItemName are three separate nullable columns; this
         * class does not require them to be set together.
         */
        public final static Property EventItemId = new Property(6, Long.class, "eventItemId", false, "EVENT_ITEM_ID");
        public final static Property EventItemType = new Property(7, String.class, "eventItemType", false, "EVENT_ITEM_TYPE");
        public final static Property EventItemName = new Property(8, String.class, "eventItemName", false, "EVENT_ITEM_NAME");
        /**
         * PostedOn and LatestContentOn are Dates held as INTEGER milliseconds, while Timestamp at
         * ordinal 10 is already a Long and is stored unchanged.
         */
        public final static Property PostedOn = new Property(9, java.util.Date.class, "postedOn", false, "POSTED_ON");
        public final static Property Timestamp = new Property(10, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property LatestContentOn = new Property(11, java.util.Date.class, "latestContentOn", false, "LATEST_CONTENT_ON");
        /**
         * Counts are Integer fields in INTEGER columns: bindValues widens them with bindLong and
         * readEntity reads them with getInt.
         */
        public final static Property CommentsCount = new Property(12, Integer.class, "commentsCount", false, "COMMENTS_COUNT");
        public final static Property LikesCount = new Property(13, Integer.class, "likesCount", false, "LIKES_COUNT");
        /**
         * LikedByUser, IsRemoved and HasBeenReportedByUser are nullable Booleans stored as 1, 0 or
         * NULL.
         */
        public final static Property LikedByUser = new Property(14, Boolean.class, "likedByUser", false, "LIKED_BY_USER");
        public final static Property IsRemoved = new Property(15, Boolean.class, "isRemoved", false, "IS_REMOVED");
        public final static Property HasBeenReportedByUser = new Property(16, Boolean.class, "hasBeenReportedByUser", false, "HAS_BEEN_REPORTED_BY_USER");
    }

    public TimelineSnapshotPostDao(DaoConfig config) {
        super(config);
    }
    
    public TimelineSnapshotPostDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so the call does nothing when the table already
        // exists; with false SQLite fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY aliases SQLite's rowid, so an insert with a NULL id gets the
        // next rowid. These seventeen columns must stay in the same order as Properties, the bind
        // indices and the readEntity offsets, and a new column goes at the same position in all of
        // them.
        db.execSQL("CREATE TABLE " + constraint + "\"TIMELINE_SNAPSHOT_POST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SNAPSHOT_ID\" INTEGER," + // 1: snapshotId
                "\"POST_ID\" TEXT," + // 2: postId
                "\"USER_ID\" TEXT," + // 3: userId
                "\"CONTENT\" TEXT," + // 4: content
                "\"PHOTO_URL\" TEXT," + // 5: photoUrl
                "\"EVENT_ITEM_ID\" INTEGER," + // 6: eventItemId
                "\"EVENT_ITEM_TYPE\" TEXT," + // 7: eventItemType
                "\"EVENT_ITEM_NAME\" TEXT," + // 8: eventItemName
                "\"POSTED_ON\" INTEGER," + // 9: postedOn
                "\"TIMESTAMP\" INTEGER," + // 10: timestamp
                "\"LATEST_CONTENT_ON\" INTEGER," + // 11: latestContentOn
                "\"COMMENTS_COUNT\" INTEGER," + // 12: commentsCount
                "\"LIKES_COUNT\" INTEGER," + // 13: likesCount
                "\"LIKED_BY_USER\" INTEGER," + // 14: likedByUser
                "\"IS_REMOVED\" INTEGER," + // 15: isRemoved
                "\"HAS_BEEN_REPORTED_BY_USER\" INTEGER);"); // 16: hasBeenReportedByUser
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIMELINE_SNAPSHOT_POST\"";
        db.execSQL(sql);
    }

    /**
     * Writes each field to parameter ordinal + 1 because SQL parameters start at 1. photoUrl,
     * ordinal 5, goes to parameter 6, and hasBeenReportedByUser, ordinal 16, goes to parameter 17.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TimelineSnapshotPost entity) {
        // Every parameter is reset to NULL before binding, because null fields below are skipped;
        // on a reused statement a skipped field would otherwise keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unset id stays NULL, so SQLite assigns the key and updateKeyAfterInsert copies it
        // into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long snapshotId = entity.getSnapshotId();
        if (snapshotId != null) {
            stmt.bindLong(2, snapshotId);
        }
 
        String postId = entity.getPostId();
        if (postId != null) {
            stmt.bindString(3, postId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(6, photoUrl);
        }
 
        Long eventItemId = entity.getEventItemId();
        if (eventItemId != null) {
            stmt.bindLong(7, eventItemId);
        }
 
        String eventItemType = entity.getEventItemType();
        if (eventItemType != null) {
            stmt.bindString(8, eventItemType);
        }
 
        String eventItemName = entity.getEventItemName();
        if (eventItemName != null) {
            stmt.bindString(9, eventItemName);
        }
 
        java.util.Date postedOn = entity.getPostedOn();
        if (postedOn != null) {
            // The Date becomes its millisecond count from getTime(); a Date of 2000 ms binds 2000,
            // and readEntity rebuilds an equal Date.
            stmt.bindLong(10, postedOn.getTime());
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            // timestamp is bound as it is, with no conversion, unlike the two Date fields around
            // it.
            stmt.bindLong(11, timestamp);
        }
 
        java.util.Date latestContentOn = entity.getLatestContentOn();
        if (latestContentOn != null) {
            stmt.bindLong(12, latestContentOn.getTime());
        }
 
        Integer commentsCount = entity.getCommentsCount();
        if (commentsCount != null) {
            // The Integer unboxes and widens to long; a count of 7 binds 7.
            stmt.bindLong(13, commentsCount);
        }
 
        Integer likesCount = entity.getLikesCount();
        if (likesCount != null) {
            stmt.bindLong(14, likesCount);
        }
 
        Boolean likedByUser = entity.getLikedByUser();
        if (likedByUser != null) {
            // true binds 1 and false binds 0; null stays NULL, so the column has three possible
            // states.
            stmt.bindLong(15, likedByUser ? 1L: 0L);
        }
 
        Boolean isRemoved = entity.getIsRemoved();
        if (isRemoved != null) {
            stmt.bindLong(16, isRemoved ? 1L: 0L);
        }
 
        Boolean hasBeenReportedByUser = entity.getHasBeenReportedByUser();
        if (hasBeenReportedByUser != null) {
            stmt.bindLong(17, hasBeenReportedByUser ? 1L: 0L);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, on an Android SQLiteStatement; the two
     * overloads must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TimelineSnapshotPost entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long snapshotId = entity.getSnapshotId();
        if (snapshotId != null) {
            stmt.bindLong(2, snapshotId);
        }
 
        String postId = entity.getPostId();
        if (postId != null) {
            stmt.bindString(3, postId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(6, photoUrl);
        }
 
        Long eventItemId = entity.getEventItemId();
        if (eventItemId != null) {
            stmt.bindLong(7, eventItemId);
        }
 
        String eventItemType = entity.getEventItemType();
        if (eventItemType != null) {
            stmt.bindString(8, eventItemType);
        }
 
        String eventItemName = entity.getEventItemName();
        if (eventItemName != null) {
            stmt.bindString(9, eventItemName);
        }
 
        java.util.Date postedOn = entity.getPostedOn();
        if (postedOn != null) {
            stmt.bindLong(10, postedOn.getTime());
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(11, timestamp);
        }
 
        java.util.Date latestContentOn = entity.getLatestContentOn();
        if (latestContentOn != null) {
            stmt.bindLong(12, latestContentOn.getTime());
        }
 
        Integer commentsCount = entity.getCommentsCount();
        if (commentsCount != null) {
            stmt.bindLong(13, commentsCount);
        }
 
        Integer likesCount = entity.getLikesCount();
        if (likesCount != null) {
            stmt.bindLong(14, likesCount);
        }
 
        Boolean likedByUser = entity.getLikedByUser();
        if (likedByUser != null) {
            stmt.bindLong(15, likedByUser ? 1L: 0L);
        }
 
        Boolean isRemoved = entity.getIsRemoved();
        if (isRemoved != null) {
            stmt.bindLong(16, isRemoved ? 1L: 0L);
        }
 
        Boolean hasBeenReportedByUser = entity.getHasBeenReportedByUser();
        if (hasBeenReportedByUser != null) {
            stmt.bindLong(17, hasBeenReportedByUser ? 1L: 0L);
        }
    }

    /**
     * Reads just the key at column offset + 0, with NULL giving null instead of getLong's 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Creates a new entity from seventeen consecutive columns starting at offset; with offset 4,
     * id is read from column 4 and likedByUser from column 18. Every column is checked with isNull
     * first, so NULL numbers do not turn into 0 and NULL flags do not turn into false.
     */
    @Override
    public TimelineSnapshotPost readEntity(Cursor cursor, int offset) {
        TimelineSnapshotPost entity = new TimelineSnapshotPost( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // snapshotId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // postId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // photoUrl
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // eventItemId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // eventItemType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // eventItemName
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // postedOn
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // timestamp
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // latestContentOn
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // commentsCount
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // likesCount
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // likedByUser
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // isRemoved
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0 // hasBeenReportedByUser
        );
        return entity;
    }
     
    /**
     * Refreshes an existing entity in place from the same columns. It replaces every field, the id
     * included, and sets null wherever the column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, TimelineSnapshotPost entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSnapshotId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPostId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhotoUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEventItemId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setEventItemType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEventItemName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Milliseconds from the column are turned back into a Date, while Timestamp on the next
        // line is read as a plain Long.
        entity.setPostedOn(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setTimestamp(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setLatestContentOn(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setCommentsCount(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setLikesCount(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        // Any non-zero value reads as true, so 1 gives true and 0 gives false.
        entity.setLikedByUser(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setIsRemoved(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setHasBeenReportedByUser(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
     }
    
    /**
     * SQLite's rowId is the value of _id because that column is INTEGER PRIMARY KEY; storing it on
     * the entity lets later updates and deletes find the row.
     */
    @Override
    protected final Long updateKeyAfterInsert(TimelineSnapshotPost entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Gives null both for a null entity and for one with no id yet.
     */
    @Override
    public Long getKey(TimelineSnapshotPost entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once an id exists, whether the caller set it or an insert did.
     */
    @Override
    public boolean hasKey(TimelineSnapshotPost entity) {
        return entity.getId() != null;
    }

    /**
     * Allows the base class to update existing rows of this type.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

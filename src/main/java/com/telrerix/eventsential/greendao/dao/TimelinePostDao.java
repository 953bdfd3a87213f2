/*
 * Maps TimelinePost entities to the sixteen-column TIMELINE_POST table through greenDAO's
 * AbstractDao, keyed by a String id that the caller must supply. createTable defines the columns
 * in the same order as the Properties ordinals. Both bindValues overloads write each non-null
 * field to parameter ordinal + 1 of a prepared statement. Both readEntity overloads read the
 * fields back from cursor column offset + ordinal, either into a new post or into an existing one.
 * Dates are stored as epoch milliseconds, counts and ids as INTEGER, Boolean flags as 0 or 1, and
 * null fields as SQL NULL.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.TimelinePost;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TIMELINE_POST".
*/
public class TimelinePostDao extends AbstractDao<TimelinePost, String> {

    public static final String TABLENAME = "TIMELINE_POST";

    /**
     * Properties of entity TimelinePost.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 15 fix the column order. readEntity reads property n at offset + n and
         * bindValues binds it at parameter n + 1, so adding a property means renumbering these,
         * createTable and both bind and read methods together.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id");
        /**
         * The Long ids of related records are stored as plain INTEGER columns; this table declares
         * no foreign key on them.
         */
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property PhotoUrl = new Property(4, String.class, "photoUrl", false, "PHOTO_URL");
        public final static Property EventItemId = new Property(5, Long.class, "eventItemId", false, "EVENT_ITEM_ID");
        public final static Property EventItemType = new Property(6, String.class, "eventItemType", false, "EVENT_ITEM_TYPE");
        public final static Property EventItemName = new Property(7, String.class, "eventItemName", false, "EVENT_ITEM_NAME");
        /**
         * postedOn and latestContentOn are Dates stored as epoch milliseconds, while timestamp at
         * ordinal 9 is a raw Long stored unchanged, with no Date conversion.
         */
        public final static Property PostedOn = new Property(8, java.util.Date.class, "postedOn", false, "POSTED_ON");
        public final static Property Timestamp = new Property(9, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property LatestContentOn = new Property(10, java.util.Date.class, "latestContentOn", false, "LATEST_CONTENT_ON");
        /**
         * The counts are Integer properties in INTEGER columns; bindValues widens them with
         * bindLong and readEntity narrows them with getInt.
         */
        public final static Property CommentsCount = new Property(11, Integer.class, "commentsCount", false, "COMMENTS_COUNT");
        public final static Property LikesCount = new Property(12, Integer.class, "likesCount", false, "LIKES_COUNT");
        /**
         * The three Boolean flags are stored as 1 or 0 and may also be NULL.
         */
        public final static Property LikedByUser = new Property(13, Boolean.class, "likedByUser", false, "LIKED_BY_USER");
        public final static Property IsRemoved = new Property(14, Boolean.class, "isRemoved", false, "IS_REMOVED");
        public final static Property HasBeenReportedByUser = new Property(15, Boolean.class, "hasBeenReportedByUser", false, "HAS_BEEN_REPORTED_BY_USER");
    }

    public TimelinePostDao(DaoConfig config) {
        super(config);
    }
    
    public TimelinePostDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so repeated calls do
        // not raise an error for an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is TEXT PRIMARY KEY NOT NULL, so SQLite never generates it. A post whose id is null
        // is left unbound, and the insert fails on the constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"TIMELINE_POST\" (" + //
                "\"_id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"EVENT_ID\" INTEGER," + // 1: eventId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"CONTENT\" TEXT," + // 3: content
                "\"PHOTO_URL\" TEXT," + // 4: photoUrl
                "\"EVENT_ITEM_ID\" INTEGER," + // 5: eventItemId
                "\"EVENT_ITEM_TYPE\" TEXT," + // 6: eventItemType
                "\"EVENT_ITEM_NAME\" TEXT," + // 7: eventItemName
                "\"POSTED_ON\" INTEGER," + // 8: postedOn
                "\"TIMESTAMP\" INTEGER," + // 9: timestamp
                "\"LATEST_CONTENT_ON\" INTEGER," + // 10: latestContentOn
                "\"COMMENTS_COUNT\" INTEGER," + // 11: commentsCount
                "\"LIKES_COUNT\" INTEGER," + // 12: likesCount
                "\"LIKED_BY_USER\" INTEGER," + // 13: likedByUser
                "\"IS_REMOVED\" INTEGER," + // 14: isRemoved
                "\"HAS_BEEN_REPORTED_BY_USER\" INTEGER);"); // 15: hasBeenReportedByUser
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is not there does not throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TIMELINE_POST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TimelinePost entity) {
        // Resets all sixteen parameters to NULL so that each null field skipped below is stored as
        // NULL, not as a value left from an earlier entity on a reused statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            // The Long is unboxed into bindLong; the null check just above keeps the unboxing from
            // throwing.
            stmt.bindLong(2, eventId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(5, photoUrl);
        }
 
        Long eventItemId = entity.getEventItemId();
        if (eventItemId != null) {
            stmt.bindLong(6, eventItemId);
        }
 
        String eventItemType = entity.getEventItemType();
        if (eventItemType != null) {
            stmt.bindString(7, eventItemType);
        }
 
        String eventItemName = entity.getEventItemName();
        if (eventItemName != null) {
            stmt.bindString(8, eventItemName);
        }
 
        java.util.Date postedOn = entity.getPostedOn();
        if (postedOn != null) {
            // Binds milliseconds since the epoch; a Date 2.5 seconds after the epoch binds 2500.
            stmt.bindLong(9, postedOn.getTime());
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            // Unlike postedOn, timestamp is already a long value and is bound as is.
            stmt.bindLong(10, timestamp);
        }
 
        java.util.Date latestContentOn = entity.getLatestContentOn();
        if (latestContentOn != null) {
            stmt.bindLong(11, latestContentOn.getTime());
        }
 
        Integer commentsCount = entity.getCommentsCount();
        if (commentsCount != null) {
            // The Integer is widened to long; a count of 7 binds 7 and reads back through getInt
            // as 7.
            stmt.bindLong(12, commentsCount);
        }
 
        Integer likesCount = entity.getLikesCount();
        if (likesCount != null) {
            stmt.bindLong(13, likesCount);
        }
 
        Boolean likedByUser = entity.getLikedByUser();
        if (likedByUser != null) {
            // true binds 1 and false binds 0; NULL is reserved for an unset flag.
            stmt.bindLong(14, likedByUser ? 1L: 0L);
        }
 
        Boolean isRemoved = entity.getIsRemoved();
        if (isRemoved != null) {
            stmt.bindLong(15, isRemoved ? 1L: 0L);
        }
 
        Boolean hasBeenReportedByUser = entity.getHasBeenReportedByUser();
        if (hasBeenReportedByUser != null) {
            stmt.bindLong(16, hasBeenReportedByUser ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TimelinePost entity) {
        // Same bindings as the DatabaseStatement overload, for a raw Android SQLiteStatement; keep
        // both in step when columns change.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(5, photoUrl);
        }
 
        Long eventItemId = entity.getEventItemId();
        if (eventItemId != null) {
            stmt.bindLong(6, eventItemId);
        }
 
        String eventItemType = entity.getEventItemType();
        if (eventItemType != null) {
            stmt.bindString(7, eventItemType);
        }
 
        String eventItemName = entity.getEventItemName();
        if (eventItemName != null) {
            stmt.bindString(8, eventItemName);
        }
 
        java.util.Date postedOn = entity.getPostedOn();
        if (postedOn != null) {
            stmt.bindLong(9, postedOn.getTime());
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(10, timestamp);
        }
 
        java.util.Date latestContentOn = entity.getLatestContentOn();
        if (latestContentOn != null) {
            stmt.bindLong(11, latestContentOn.getTime());
        }
 
        Integer commentsCount = entity.getCommentsCount();
        if (commentsCount != null) {
            stmt.bindLong(12, commentsCount);
        }
 
        Integer likesCount = entity.getLikesCount();
        if (likesCount != null) {
            stmt.bindLong(13, likesCount);
        }
 
        Boolean likedByUser = entity.getLikedByUser();
        if (likedByUser != null) {
            stmt.bindLong(14, likedByUser ? 1L: 0L);
        }
 
        Boolean isRemoved = entity.getIsRemoved();
        if (isRemoved != null) {
            stmt.bindLong(15, isRemoved ? 1L: 0L);
        }
 
        Boolean hasBeenReportedByUser = entity.getHasBeenReportedByUser();
        if (hasBeenReportedByUser != null) {
            stmt.bindLong(16, hasBeenReportedByUser ? 1L: 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the TEXT key at offset, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public TimelinePost readEntity(Cursor cursor, int offset) {
        // Builds a new post from 16 consecutive columns starting at offset. With offset 0 the last
        // flag is column 15; if five other columns come first, it is column 20.
        TimelinePost entity = new TimelinePost( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // photoUrl
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // eventItemId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // eventItemType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // eventItemName
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // postedOn
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // timestamp
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // latestContentOn
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // commentsCount
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // likesCount
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // likedByUser
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isRemoved
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0 // hasBeenReportedByUser
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TimelinePost entity, int offset) {
        // Refreshes an existing post in place. Every field is overwritten, so a NULL column sets
        // that field to null instead of keeping its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhotoUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEventItemId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setEventItemType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEventItemName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPostedOn(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setTimestamp(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setLatestContentOn(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setCommentsCount(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setLikesCount(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        // getShort(...) != 0 maps 1 to true and 0 to false; any other non-zero integer also reads
        // as true.
        entity.setLikedByUser(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setIsRemoved(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setHasBeenReportedByUser(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(TimelinePost entity, long rowId) {
        // The TEXT key is not SQLite's rowid, so the insert's rowId is ignored and the entity's
        // own id is returned.
        return entity.getId();
    }
    
    @Override
    public String getKey(TimelinePost entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TimelinePost entity) {
        // Calls getId() directly, so the entity must not be null; a null id means the post has no
        // key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update rows for this entity as well as insert them.
        return true;
    }

}

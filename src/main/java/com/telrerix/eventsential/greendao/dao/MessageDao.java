/*
 * Maps Message objects to rows of the MESSAGE table and back for greenDAO's AbstractDao, keyed by
 * the text ID column. createTable and dropTable manage the schema, bindValues writes an entity's
 * fields into a prepared statement by position, and the readEntity overloads build or refill an
 * entity from a cursor row. The ordinals in Properties, the CREATE TABLE column list, the bind
 * indices and the cursor offsets all describe the same nine-column layout, so adding or moving a
 * column means changing all four. Booleans are stored as 0 or 1 and dates as epoch milliseconds.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.Message;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE".
*/
public class MessageDao extends AbstractDao<Message, String> {

    /**
     * Must match the quoted table name in createTable and dropTable, or queries built from it
     * would address a different table.
     */
    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark ID as the primary key; each ordinal equals the offset
         * readEntity adds and is one less than the index bindValues uses.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property OtherPartyId = new Property(1, String.class, "otherPartyId", false, "OTHER_PARTY_ID");
        public final static Property TenantId = new Property(2, Long.class, "tenantId", false, "TENANT_ID");
        public final static Property EventId = new Property(3, Long.class, "eventId", false, "EVENT_ID");
        public final static Property IsOutgoing = new Property(4, Boolean.class, "isOutgoing", false, "IS_OUTGOING");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        /**
         * Kept as milliseconds since the epoch in an INTEGER column, so a Date whose getTime() is
         * 1500 is stored as 1500 and read back as new Date(1500).
         */
        public final static Property SentOn = new Property(6, java.util.Date.class, "sentOn", false, "SENT_ON");
        public final static Property Timestamp = new Property(7, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property IsRead = new Property(8, Boolean.class, "isRead", false, "IS_READ");
    }


    public MessageDao(DaoConfig config) {
        super(config);
    }
    
    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement is skipped when MESSAGE already exists; with false
        // SQLite raises an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"OTHER_PARTY_ID\" TEXT," + // 1: otherPartyId
                "\"TENANT_ID\" INTEGER," + // 2: tenantId
                "\"EVENT_ID\" INTEGER," + // 3: eventId
                "\"IS_OUTGOING\" INTEGER," + // 4: isOutgoing
                "\"CONTENT\" TEXT," + // 5: content
                "\"SENT_ON\" INTEGER," + // 6: sentOn
                "\"TIMESTAMP\" INTEGER," + // 7: timestamp
                "\"IS_READ\" INTEGER);"); // 8: isRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE\"";
        db.execSQL(sql);
    }

    /**
     * Binds the nine fields at indices 1 to 9 in column order; clearBindings runs first so a null
     * field stays unbound and is written as NULL instead of keeping a value bound for an earlier
     * entity on the reused statement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Message entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        // ID is declared NOT NULL, so an entity with a null id leaves parameter 1 as NULL and the
        // insert fails with a constraint error.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String otherPartyId = entity.getOtherPartyId();
        if (otherPartyId != null) {
            stmt.bindString(2, otherPartyId);
        }
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(3, tenantId);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(4, eventId);
        }
 
        Boolean isOutgoing = entity.getIsOutgoing();
        if (isOutgoing != null) {
            // true becomes 1 and false 0, while null skips the bind and stores NULL, so three
            // states survive the round trip.
            stmt.bindLong(5, isOutgoing ? 1L: 0L);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        java.util.Date sentOn = entity.getSentOn();
        if (sentOn != null) {
            stmt.bindLong(7, sentOn.getTime());
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(8, timestamp);
        }
 
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(9, isRead ? 1L: 0L);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; both must
     * stay identical or rows would differ with the statement type AbstractDao uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Message entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String otherPartyId = entity.getOtherPartyId();
        if (otherPartyId != null) {
            stmt.bindString(2, otherPartyId);
        }
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(3, tenantId);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(4, eventId);
        }
 
        Boolean isOutgoing = entity.getIsOutgoing();
        if (isOutgoing != null) {
            stmt.bindLong(5, isOutgoing ? 1L: 0L);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        java.util.Date sentOn = entity.getSentOn();
        if (sentOn != null) {
            stmt.bindLong(7, sentOn.getTime());
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(8, timestamp);
        }
 
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(9, isRead ? 1L: 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, giving null when that cell is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Builds a new Message from nine columns starting at offset; offset is 0 for a plain query on
     * this table and larger when these columns follow others in a cursor, e.g. with offset 9
     * content comes from column 14.
     */
    @Override
    public Message readEntity(Cursor cursor, int offset) {
        Message entity = new Message( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // otherPartyId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // tenantId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // eventId
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isOutgoing
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // sentOn
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // timestamp
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // isRead
        );
        return entity;
    }
     
    /**
     * Refills an existing instance from the row with the same offsets and conversions as the
     * constructor path; a NULL cell sets the field to null, overwriting what the entity held, and
     * any nonzero boolean cell reads as true.
     */
    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOtherPartyId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTenantId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setEventId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setIsOutgoing(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSentOn(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setTimestamp(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setIsRead(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
     }
    
    /**
     * The key is the string the caller set before insert, so the SQLite rowId is ignored and the
     * entity is left unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(Message entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(Message entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Message entity) {
        // Unlike getKey, this dereferences entity directly, so it must not be called with null.
        return entity.getId() != null;
    }

    /**
     * Returning true declares that Message instances can be changed in place through their
     * setters, as the three-argument readEntity does.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

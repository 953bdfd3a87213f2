/*
 * Maps SessionTag entities, each linking a session id to a tag id, to a three-column SQLite table
 * through greenDAO's AbstractDao, with reads and writes ordered by the Properties ordinals.
 * Besides row mapping, it answers the lookup of all tags for one session. That query is built once
 * and cached in a field; each call then takes a per-thread copy and sets the session id on it. The
 * key is SQLite's row id, written back into the entity after an insert.
 */
package com.telrerix.eventsential.greendao.dao;

import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.SessionTag;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "SESSION_TAG".
*/
public class SessionTagDao extends AbstractDao<SessionTag, Long> {

    public static final String TABLENAME = "SESSION_TAG";

    /**
     * Properties of entity SessionTag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is read from cursor column offset + n and bound at slot n + 1, so TagId is
         * read from offset + 2 and bound at 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SessionId = new Property(1, Long.class, "sessionId", false, "SESSION_ID");
        public final static Property TagId = new Property(2, Long.class, "tagId", false, "TAG_ID");
    }

    /**
     * Holds the cached query for _querySession_Tags and stays null until the first call. It is
     * created under the dao's monitor, so concurrent first calls build only one.
     */
    private Query<SessionTag> session_TagsQuery;

    public SessionTagDao(DaoConfig config) {
        super(config);
    }
    
    public SessionTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns a repeat creation into a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id alias the row id, so an insert with a null id receives one
        // from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"SESSION_TAG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SESSION_ID\" INTEGER," + // 1: sessionId
                "\"TAG_ID\" INTEGER);"); // 2: tagId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS lets this run against a database where the table was never created.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SESSION_TAG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SessionTag entity) {
        // Clears values left in the reused statement. Null fields are left unbound, so they must
        // start from NULL rather than from the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindLong(2, sessionId);
        }
 
        Long tagId = entity.getTagId();
        if (tagId != null) {
            stmt.bindLong(3, tagId);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement type; keep both overloads identical in slot
     * order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SessionTag entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindLong(2, sessionId);
        }
 
        Long tagId = entity.getTagId();
        if (tagId != null) {
            stmt.bindLong(3, tagId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SessionTag readEntity(Cursor cursor, int offset) {
        // isNull is checked before each getLong because a primitive long cannot carry NULL, so a
        // missing session or tag id comes back as null.
        SessionTag entity = new SessionTag( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // sessionId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // tagId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SessionTag entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSessionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTagId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /**
     * Copies the row id SQLite assigned into the entity, so the key is known as soon as the insert
     * returns.
     */
    @Override
    protected final Long updateKeyAfterInsert(SessionTag entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Null-safe, unlike hasKey below, which calls getId on the entity directly.
     */
    @Override
    public Long getKey(SessionTag entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SessionTag entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "tags" to-many relationship of Session. */
    public List<SessionTag> _querySession_Tags(Long sessionId) {
        // Only the one-time build is synchronized. Once the field is set, every caller reuses the
        // same template and gets its own per-thread instance from it.
        synchronized (this) {
            if (session_TagsQuery == null) {
                QueryBuilder<SessionTag> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the template; the real session id is
                // supplied by setParameter on each call.
                queryBuilder.where(Properties.SessionId.eq(null));
                session_TagsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query owned by the calling thread, so setting its parameter
        // cannot disturb another thread. Two threads asking for sessions 3 and 5 each list with
        // their own value.
        Query<SessionTag> query = session_TagsQuery.forCurrentThread();
        query.setParameter(0, sessionId);
        // Runs the query and loads every matching row as a SessionTag.
        return query.list();
    }

}

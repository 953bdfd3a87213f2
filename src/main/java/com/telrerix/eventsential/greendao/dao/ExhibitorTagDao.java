/*
 * Maps ExhibitorTag entities, each linking an exhibitor id to a tag id, to rows of the
 * EXHIBITOR_TAG table, using the usual AbstractDao cycle of binding statements, reading cursor
 * rows and writing back the new row id. It also answers "all links for one exhibitor id". The
 * first call builds a parameterized query and keeps it in a field; later calls reuse a per-thread
 * copy with the new id bound.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import com.telrerix.eventsential.greendao.ExhibitorTag;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "EXHIBITOR_TAG".
*/
public class ExhibitorTagDao extends AbstractDao<ExhibitorTag, Long> {

    public static final String TABLENAME = "EXHIBITOR_TAG";

    /**
     * Properties of entity ExhibitorTag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * ExhibitorId is the column that _queryExhibitor_Tags filters on.
         */
        public final static Property ExhibitorId = new Property(1, Long.class, "exhibitorId", false, "EXHIBITOR_ID");
        public final static Property TagId = new Property(2, Long.class, "tagId", false, "TAG_ID");
    }

    /**
     * Built lazily on the first _queryExhibitor_Tags call, under a lock on the DAO, and then
     * shared by every thread through forCurrentThread.
     */
    private Query<ExhibitorTag> exhibitor_TagsQuery;


    public ExhibitorTagDao(DaoConfig config) {
        super(config);
    }
    
    public ExhibitorTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Neither link column is UNIQUE or NOT NULL, so the same exhibitor and tag pair can be
        // stored more than once, and the lookup returns every copy.
        db.execSQL("CREATE TABLE " + constraint + "\"EXHIBITOR_TAG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EXHIBITOR_ID\" INTEGER," + // 1: exhibitorId
                "\"TAG_ID\" INTEGER);"); // 2: tagId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXHIBITOR_TAG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExhibitorTag entity) {
        // Clearing first makes each null field bind as NULL rather than keep the previous entity's
        // value. Indexes 1 to 3 follow the Property ordinals 0 to 2.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long exhibitorId = entity.getExhibitorId();
        if (exhibitorId != null) {
            stmt.bindLong(2, exhibitorId);
        }
 
        Long tagId = entity.getTagId();
        if (tagId != null) {
            stmt.bindLong(3, tagId);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement, so the two must change
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExhibitorTag entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long exhibitorId = entity.getExhibitorId();
        if (exhibitorId != null) {
            stmt.bindLong(2, exhibitorId);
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
    public ExhibitorTag readEntity(Cursor cursor, int offset) {
        // isNull is checked before each getLong so that missing ids load as null instead of a
        // number.
        ExhibitorTag entity = new ExhibitorTag( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // exhibitorId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // tagId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ExhibitorTag entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExhibitorId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTagId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /**
     * Copies the row id SQLite assigned on insert into the entity, so a link saved with a null id
     * gets its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(ExhibitorTag entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ExhibitorTag entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExhibitorTag entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "tags" to-many relationship of Exhibitor. */
    public List<ExhibitorTag> _queryExhibitor_Tags(Long exhibitorId) {
        // The lock ensures only one thread builds and stores the query. eq(null) only reserves the
        // placeholder, whose value is replaced before each run.
        synchronized (this) {
            if (exhibitor_TagsQuery == null) {
                QueryBuilder<ExhibitorTag> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ExhibitorId.eq(null));
                exhibitor_TagsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own query instance, so setting the
        // parameter here does not disturb other threads running the same lookup.
        Query<ExhibitorTag> query = exhibitor_TagsQuery.forCurrentThread();
        // Parameter 0 is the single placeholder created by the where clause above.
        query.setParameter(0, exhibitorId);
        // Runs the query and loads every matching row at once; an exhibitor with no links yields
        // an empty list.
        return query.list();
    }

}

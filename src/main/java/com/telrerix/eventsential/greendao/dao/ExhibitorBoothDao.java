/*
 * Reads and writes rows of EXHIBITOR_BOOTH, each holding an _id primary key, two nullable integer
 * ids EVENT_ID and EXHIBITOR_ID, and two text columns BOOTH and MAP_ID. Properties ordinals,
 * createTable column order, the 1-based bind positions and the cursor offsets share one order and
 * must change together. _queryExhibitor_Booths lists the rows whose EXHIBITOR_ID equals a given
 * id, building its query once and then reusing it per thread.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import com.telrerix.eventsential.greendao.ExhibitorBooth;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "EXHIBITOR_BOOTH".
*/
public class ExhibitorBoothDao extends AbstractDao<ExhibitorBooth, Long> {

    public static final String TABLENAME = "EXHIBITOR_BOOTH";

    /**
     * Properties of entity ExhibitorBooth.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        public final static Property ExhibitorId = new Property(2, Long.class, "exhibitorId", false, "EXHIBITOR_ID");
        public final static Property Booth = new Property(3, String.class, "booth", false, "BOOTH");
        public final static Property MapId = new Property(4, String.class, "mapId", false, "MAP_ID");
    }

    /**
     * Built on first use by _queryExhibitor_Booths and kept for the DAO's lifetime; it stays null
     * until then and is only assigned while holding the DAO's monitor.
     */
    private Query<ExhibitorBooth> exhibitor_BoothsQuery;


    public ExhibitorBoothDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the base class; this DAO keeps no session field.
     */
    public ExhibitorBoothDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // EVENT_ID and EXHIBITOR_ID are plain nullable integers with no foreign-key constraint, so
        // a row can hold an exhibitor id that has no matching exhibitor row.
        db.execSQL("CREATE TABLE " + constraint + "\"EXHIBITOR_BOOTH\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EVENT_ID\" INTEGER," + // 1: eventId
                "\"EXHIBITOR_ID\" INTEGER," + // 2: exhibitorId
                "\"BOOTH\" TEXT," + // 3: booth
                "\"MAP_ID\" TEXT);"); // 4: mapId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXHIBITOR_BOOTH\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExhibitorBooth entity) {
        // Clearing first makes every field skipped below go out as NULL instead of a value left
        // over from the previous use of this reused statement.
        stmt.clearBindings();
 
        // Positions run ordinal plus one: id 1, eventId 2, exhibitorId 3, booth 4, mapId 5; a null
        // id lets SQLite choose _id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        Long exhibitorId = entity.getExhibitorId();
        if (exhibitorId != null) {
            stmt.bindLong(3, exhibitorId);
        }
 
        String booth = entity.getBooth();
        if (booth != null) {
            stmt.bindString(4, booth);
        }
 
        String mapId = entity.getMapId();
        if (mapId != null) {
            stmt.bindString(5, mapId);
        }
    }

    /**
     * Must mirror the DatabaseStatement overload above field for field and position for position.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ExhibitorBooth entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        Long exhibitorId = entity.getExhibitorId();
        if (exhibitorId != null) {
            stmt.bindLong(3, exhibitorId);
        }
 
        String booth = entity.getBooth();
        if (booth != null) {
            stmt.bindString(4, booth);
        }
 
        String mapId = entity.getMapId();
        if (mapId != null) {
            stmt.bindString(5, mapId);
        }
    }

    /**
     * The key is the first of this entity's five columns, at offset+0; NULL gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a fresh entity from five consecutive columns starting at offset, turning each SQL
     * NULL into a Java null.
     */
    @Override
    public ExhibitorBooth readEntity(Cursor cursor, int offset) {
        ExhibitorBooth entity = new ExhibitorBooth( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // exhibitorId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // booth
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // mapId
        );
        return entity;
    }
     
    /**
     * Overwrites all five fields of the given instance, setting a field to null wherever its
     * column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, ExhibitorBooth entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setExhibitorId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setBooth(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMapId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /**
     * Stores the row id from the insert, which for an INTEGER PRIMARY KEY column is the _id value
     * itself.
     */
    @Override
    protected final Long updateKeyAfterInsert(ExhibitorBooth entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ExhibitorBooth entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Requires a non-null entity, unlike getKey, which answers null for one.
     */
    @Override
    public boolean hasKey(ExhibitorBooth entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "booths" to-many relationship of Exhibitor. */
    public List<ExhibitorBooth> _queryExhibitor_Booths(Long exhibitorId) {
        // Locking on the DAO makes concurrent first calls build the query only once; later calls
        // find the field already set.
        synchronized (this) {
            if (exhibitor_BoothsQuery == null) {
                QueryBuilder<ExhibitorBooth> queryBuilder = queryBuilder();
                // eq(null) only sets up the single parameter slot; the real exhibitor id is filled
                // in on each call at index 0.
                queryBuilder.where(Properties.ExhibitorId.eq(null));
                exhibitor_BoothsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands back a query instance for the calling thread, so setting the
        // parameter here cannot alter a query another thread is running.
        Query<ExhibitorBooth> query = exhibitor_BoothsQuery.forCurrentThread();
        // With exhibitorId 42 the list holds every row whose EXHIBITOR_ID is 42; the query sets no
        // sort order.
        query.setParameter(0, exhibitorId);
        return query.list();
    }

}

/*
 * Maps DashboardItem objects to rows of the DASHBOARD_ITEM table and back for greenDAO's
 * AbstractDao, keyed by a text ID. The base class drives the work: it creates or drops the table
 * through the static helpers, fills write statements through bindValues, and rebuilds objects from
 * query cursors through readKey and the two readEntity forms. Column order is the shared contract.
 * Property ordinal n, SQL parameter n + 1 and cursor column offset + n all name the same column,
 * so the ordinals, the CREATE TABLE list, the bind positions and the cursor reads must change
 * together.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.DashboardItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DASHBOARD_ITEM".
*/
public class DashboardItemDao extends AbstractDao<DashboardItem, String> {

    /**
     * Unquoted table name; the CREATE and DROP statements below spell the name out themselves, so
     * a rename has to touch them too.
     */
    public static final String TABLENAME = "DASHBOARD_ITEM";

    /**
     * Properties of entity DashboardItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property EventId = new Property(0, Long.class, "eventId", false, "EVENT_ID");
        /**
         * The key is the second column (ordinal 1), not the first, which is why readKey reads
         * offset + 1 rather than offset + 0.
         */
        public final static Property Id = new Property(1, String.class, "id", true, "ID");
        public final static Property SortOrder = new Property(2, Integer.class, "sortOrder", false, "SORT_ORDER");
        public final static Property ItemType = new Property(3, Integer.class, "itemType", false, "ITEM_TYPE");
        public final static Property ContentJson = new Property(4, String.class, "contentJson", false, "CONTENT_JSON");
    }


    public DashboardItemDao(DaoConfig config) {
        super(config);
    }
    
    public DashboardItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on a database that already has the table; with false it fails in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DASHBOARD_ITEM\" (" + //
                "\"EVENT_ID\" INTEGER," + // 0: eventId
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 1: id
                "\"SORT_ORDER\" INTEGER," + // 2: sortOrder
                "\"ITEM_TYPE\" INTEGER," + // 3: itemType
                "\"CONTENT_JSON\" TEXT);"); // 4: contentJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DASHBOARD_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DashboardItem entity) {
        // A statement can be bound again for another entity. A field that is null now is skipped
        // below, so without this call it would keep the value bound for the previous entity
        // instead of going in as NULL.
        stmt.clearBindings();
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(1, eventId);
        }
 
        String id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 2 unbound, so it goes in as NULL, which the NOT NULL
            // primary key on ID rejects; the text key has to be set before inserting.
            stmt.bindString(2, id);
        }
 
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(3, sortOrder);
        }
 
        Integer itemType = entity.getItemType();
        if (itemType != null) {
            stmt.bindLong(4, itemType);
        }
 
        String contentJson = entity.getContentJson();
        if (contentJson != null) {
            stmt.bindString(5, contentJson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DashboardItem entity) {
        // Binds the same positions as the DatabaseStatement overload, but for Android's own
        // statement type. The two bodies must stay identical, or a row written through one would
        // read back wrong.
        stmt.clearBindings();
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(1, eventId);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(3, sortOrder);
        }
 
        Integer itemType = entity.getItemType();
        if (itemType != null) {
            stmt.bindLong(4, itemType);
        }
 
        String contentJson = entity.getContentJson();
        if (contentJson != null) {
            stmt.bindString(5, contentJson);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, relative to where this entity's columns start. With offset 0
        // it reads column 1, and with offset 5 it reads column 6. A NULL ID gives a null key.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    @Override
    public DashboardItem readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, and each NULL column becomes a null field
        // rather than 0 or an empty string.
        DashboardItem entity = new DashboardItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // eventId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // sortOrder
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // itemType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // contentJson
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DashboardItem entity, int offset) {
        // Overwrites every field of an existing instance in place, the key included, so no stale
        // value survives a reload.
        entity.setEventId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSortOrder(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setItemType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setContentJson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final String updateKeyAfterInsert(DashboardItem entity, long rowId) {
        // The SQLite rowid is ignored because this table's key is the text ID the entity already
        // carries, so nothing is written back after an insert.
        return entity.getId();
    }
    
    @Override
    public String getKey(DashboardItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DashboardItem entity) {
        // Unlike getKey, this dereferences the entity directly, so a null entity throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

/*
 * Stores NavMenuItem objects in NAV_MENU_ITEM with an integer _id key that SQLite can assign, and
 * serves the list of items belonging to one event id. Inserts bind the seven fields in column
 * order, updateKeyAfterInsert copies the new row id back into the entity, and reads rebuild or
 * refill entities from cursor columns at a given offset. _queryEvent_NavMenuItems builds a single
 * EVENT_ID query on first use, keeps it in a field guarded by the DAO's lock, and runs a
 * per-thread copy with the requested id.
 */
package com.telrerix.eventsential.greendao.dao;

import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.NavMenuItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "NAV_MENU_ITEM".
*/
public class NavMenuItemDao extends AbstractDao<NavMenuItem, Long> {

    public static final String TABLENAME = "NAV_MENU_ITEM";

    /**
     * Properties of entity NavMenuItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id is declared INTEGER PRIMARY KEY without NOT NULL, which in SQLite makes it an alias
         * for the rowid, so inserting with a null id gets a new number assigned.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * EVENT_ID links an item to its event and is the column _queryEvent_NavMenuItems filters
         * on.
         */
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Href = new Property(4, String.class, "href", false, "HREF");
        public final static Property EventItemId = new Property(5, Long.class, "eventItemId", false, "EVENT_ITEM_ID");
        public final static Property HostedAppointmentConfigurationId = new Property(6, String.class, "hostedAppointmentConfigurationId", false, "HOSTED_APPOINTMENT_CONFIGURATION_ID");
    }

    /**
     * Built lazily and shared by all threads; only its construction is synchronized, and each use
     * goes through forCurrentThread.
     */
    private Query<NavMenuItem> event_NavMenuItemsQuery;

    public NavMenuItemDao(DaoConfig config) {
        super(config);
    }
    
    public NavMenuItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NAV_MENU_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EVENT_ID\" INTEGER," + // 1: eventId
                "\"TITLE\" TEXT," + // 2: title
                "\"ICON\" TEXT," + // 3: icon
                "\"HREF\" TEXT," + // 4: href
                "\"EVENT_ITEM_ID\" INTEGER," + // 5: eventItemId
                "\"HOSTED_APPOINTMENT_CONFIGURATION_ID\" TEXT);"); // 6: hostedAppointmentConfigurationId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NAV_MENU_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NavMenuItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound so SQLite picks the next rowid; a set id is stored as
            // given.
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(5, href);
        }
 
        Long eventItemId = entity.getEventItemId();
        if (eventItemId != null) {
            stmt.bindLong(6, eventItemId);
        }
 
        String hostedAppointmentConfigurationId = entity.getHostedAppointmentConfigurationId();
        if (hostedAppointmentConfigurationId != null) {
            stmt.bindString(7, hostedAppointmentConfigurationId);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; the two must
     * stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NavMenuItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(5, href);
        }
 
        Long eventItemId = entity.getEventItemId();
        if (eventItemId != null) {
            stmt.bindLong(6, eventItemId);
        }
 
        String hostedAppointmentConfigurationId = entity.getHostedAppointmentConfigurationId();
        if (hostedAppointmentConfigurationId != null) {
            stmt.bindString(7, hostedAppointmentConfigurationId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read as a long at offset, or null if the cell is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Creates a new NavMenuItem from seven columns starting at offset; with offset 0, title is
     * column 2 and hostedAppointmentConfigurationId column 6.
     */
    @Override
    public NavMenuItem readEntity(Cursor cursor, int offset) {
        NavMenuItem entity = new NavMenuItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // href
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // eventItemId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // hostedAppointmentConfigurationId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NavMenuItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHref(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEventItemId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setHostedAppointmentConfigurationId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /**
     * Copies the rowid SQLite assigned into the entity and returns it as the key, so after an
     * insert getId is no longer null; when the largest existing rowid is 4, the new row usually
     * gets 5.
     */
    @Override
    protected final Long updateKeyAfterInsert(NavMenuItem entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NavMenuItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NavMenuItem entity) {
        // Requires a non-null entity; an item with no id set, such as one not yet inserted,
        // reports false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "navMenuItems" to-many relationship of Event. */
    public List<NavMenuItem> _queryEvent_NavMenuItems(Long eventId) {
        // The lock guards only the one-time build, so two threads calling at once cannot both
        // create and assign the query.
        synchronized (this) {
            if (event_NavMenuItemsQuery == null) {
                QueryBuilder<NavMenuItem> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the actual event id is filled in on each
                // call by setParameter.
                queryBuilder.where(Properties.EventId.eq(null));
                event_NavMenuItemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance for this thread, so setParameter here cannot
        // change the parameter another thread is using at the same time.
        Query<NavMenuItem> query = event_NavMenuItemsQuery.forCurrentThread();
        query.setParameter(0, eventId);
        // Returns every item whose EVENT_ID equals eventId, with no ordering specified by the
        // query.
        return query.list();
    }

}

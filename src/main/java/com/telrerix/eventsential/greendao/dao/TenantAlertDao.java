/*
 * Stores TenantAlert objects in the TENANT_ALERT table and reads them back. Properties,
 * createTable, both bindValues overloads and both readEntity forms all use one column layout.
 * Fields are converted along the way: the Date is kept as its millisecond count in an INTEGER
 * column, and the three Boolean flags as 1 or 0. The timestamp is a separate Long column, stored
 * as given and not tied to the datestamp. Every column is nullable, and nulls pass through
 * unchanged in both directions.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.TenantAlert;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TENANT_ALERT".
*/
public class TenantAlertDao extends AbstractDao<TenantAlert, Long> {

    public static final String TABLENAME = "TENANT_ALERT";

    /**
     * Properties of entity TenantAlert.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0–10 give each column's position in the cursor and in CREATE TABLE; statement
         * indexes are one higher.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TenantId = new Property(1, Long.class, "tenantId", false, "TENANT_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Text = new Property(3, String.class, "text", false, "TEXT");
        /**
         * Timestamp is a raw Long; nothing here converts it or checks its unit.
         */
        public final static Property Timestamp = new Property(4, Long.class, "timestamp", false, "TIMESTAMP");
        /**
         * The java.util.Date is stored as milliseconds since the epoch: a Date 1000 ms after the
         * epoch is written as 1000.
         */
        public final static Property Datestamp = new Property(5, java.util.Date.class, "datestamp", false, "DATESTAMP");
        /**
         * The three Boolean flags each use an INTEGER column holding 1 or 0.
         */
        public final static Property IsUrgent = new Property(6, Boolean.class, "isUrgent", false, "IS_URGENT");
        public final static Property IsActive = new Property(7, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property Seen = new Property(8, Boolean.class, "seen", false, "SEEN");
        public final static Property AccessRequirements = new Property(9, String.class, "accessRequirements", false, "ACCESS_REQUIREMENTS");
        public final static Property Version = new Property(10, String.class, "version", false, "VERSION");
    }

    /**
     * Both constructors only forward to AbstractDao; this DAO keeps no session.
     */
    public TenantAlertDao(DaoConfig config) {
        super(config);
    }
    
    public TenantAlertDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only on request, so without it a second call on an existing table
        // fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, the SQLite row id that updateKeyAfterInsert copies back into
        // the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"TENANT_ALERT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TENANT_ID\" INTEGER," + // 1: tenantId
                "\"TITLE\" TEXT," + // 2: title
                "\"TEXT\" TEXT," + // 3: text
                "\"TIMESTAMP\" INTEGER," + // 4: timestamp
                "\"DATESTAMP\" INTEGER," + // 5: datestamp
                "\"IS_URGENT\" INTEGER," + // 6: isUrgent
                "\"IS_ACTIVE\" INTEGER," + // 7: isActive
                "\"SEEN\" INTEGER," + // 8: seen
                "\"ACCESS_REQUIREMENTS\" TEXT," + // 9: accessRequirements
                "\"VERSION\" TEXT);"); // 10: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TENANT_ALERT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TenantAlert entity) {
        // Clearing first means every skipped null field is sent as NULL rather than as the value
        // left by the last entity bound to this statement.
        stmt.clearBindings();
 
        // Parameter indexes are the ordinals plus one, from id at 1 to version at 11.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(2, tenantId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(4, text);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(5, timestamp);
        }
 
        java.util.Date datestamp = entity.getDatestamp();
        if (datestamp != null) {
            // getTime gives milliseconds since the epoch; readEntity rebuilds the Date from the
            // same number, so the round trip keeps millisecond precision.
            stmt.bindLong(6, datestamp.getTime());
        }
 
        Boolean isUrgent = entity.getIsUrgent();
        if (isUrgent != null) {
            // true binds 1 and false binds 0; a null flag is left unbound and stored as NULL, a
            // third state distinct from false.
            stmt.bindLong(7, isUrgent ? 1L: 0L);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(8, isActive ? 1L: 0L);
        }
 
        Boolean seen = entity.getSeen();
        if (seen != null) {
            stmt.bindLong(9, seen ? 1L: 0L);
        }
 
        String accessRequirements = entity.getAccessRequirements();
        if (accessRequirements != null) {
            stmt.bindString(10, accessRequirements);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(11, version);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TenantAlert entity) {
        // Same steps as the DatabaseStatement overload; the two must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(2, tenantId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(4, text);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(5, timestamp);
        }
 
        java.util.Date datestamp = entity.getDatestamp();
        if (datestamp != null) {
            stmt.bindLong(6, datestamp.getTime());
        }
 
        Boolean isUrgent = entity.getIsUrgent();
        if (isUrgent != null) {
            stmt.bindLong(7, isUrgent ? 1L: 0L);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(8, isActive ? 1L: 0L);
        }
 
        Boolean seen = entity.getSeen();
        if (seen != null) {
            stmt.bindLong(9, seen ? 1L: 0L);
        }
 
        String accessRequirements = entity.getAccessRequirements();
        if (accessRequirements != null) {
            stmt.bindString(10, accessRequirements);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(11, version);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TenantAlert readEntity(Cursor cursor, int offset) {
        // Reads eleven columns from offset on, undoing the conversions in bindValues. A NULL
        // column gives null, the datestamp becomes new Date(millis), and each flag is true for any
        // nonzero value read with getShort, so a stored 2 would also read as true.
        TenantAlert entity = new TenantAlert( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // tenantId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // text
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // timestamp
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // datestamp
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isUrgent
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isActive
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // seen
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // accessRequirements
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // version
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TenantAlert entity, int offset) {
        // Refills an existing instance with the same column mapping as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTenantId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimestamp(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        // The stored millisecond count becomes a new Date object, as in the constructor form.
        entity.setDatestamp(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        // Any nonzero value reads as true; NULL stays null rather than becoming false.
        entity.setIsUrgent(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIsActive(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setSeen(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setAccessRequirements(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVersion(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TenantAlert entity, long rowId) {
        // rowId equals the _id SQLite assigned, since _id is the row id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TenantAlert entity) {
        // A null entity gives null rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TenantAlert entity) {
        // Dereferences the entity, so a null argument is not accepted here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets entities be updated and refilled through the in-place readEntity.
        return true;
    }

}

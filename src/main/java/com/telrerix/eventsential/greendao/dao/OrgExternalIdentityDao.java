/*
 * Maps OrgExternalIdentity objects to the ORG_EXTERNAL_IDENTITY table through greenDAO, keyed by a
 * string stored in a column named _id. bindValues writes the seven fields by position, while
 * readKey and the readEntity overloads read them back from a cursor, so the order in Properties,
 * CREATE TABLE, the bind indices and the cursor offsets must stay aligned. isActive is kept as 0
 * or 1, and a null field is stored as NULL.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.OrgExternalIdentity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ORG_EXTERNAL_IDENTITY".
*/
public class OrgExternalIdentityDao extends AbstractDao<OrgExternalIdentity, String> {

    public static final String TABLENAME = "ORG_EXTERNAL_IDENTITY";

    /**
     * Properties of entity OrgExternalIdentity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Although named _id, this key is TEXT and NOT NULL, so SQLite does not assign it; the
         * caller must set it before insert or the insert fails.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id");
        /**
         * createTable declares no foreign key for TENANT_ID or SOURCE_ID, so their values are not
         * checked against any other table.
         */
        public final static Property TenantId = new Property(1, Long.class, "tenantId", false, "TENANT_ID");
        public final static Property SourceId = new Property(2, Long.class, "sourceId", false, "SOURCE_ID");
        public final static Property IsActive = new Property(3, Boolean.class, "isActive", false, "IS_ACTIVE");
        public final static Property LinkMethod = new Property(4, String.class, "linkMethod", false, "LINK_METHOD");
        public final static Property EmailAddress = new Property(5, String.class, "emailAddress", false, "EMAIL_ADDRESS");
        public final static Property AuthIdentifier = new Property(6, String.class, "authIdentifier", false, "AUTH_IDENTIFIER");
    }

    public OrgExternalIdentityDao(DaoConfig config) {
        super(config);
    }
    
    public OrgExternalIdentityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists decides whether an existing table is skipped or makes the CREATE statement
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ORG_EXTERNAL_IDENTITY\" (" + //
                "\"_id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TENANT_ID\" INTEGER," + // 1: tenantId
                "\"SOURCE_ID\" INTEGER," + // 2: sourceId
                "\"IS_ACTIVE\" INTEGER," + // 3: isActive
                "\"LINK_METHOD\" TEXT," + // 4: linkMethod
                "\"EMAIL_ADDRESS\" TEXT," + // 5: emailAddress
                "\"AUTH_IDENTIFIER\" TEXT);"); // 6: authIdentifier
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORG_EXTERNAL_IDENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrgExternalIdentity entity) {
        // Resets all seven parameters before binding so fields that are null here become NULL
        // instead of keeping values bound for an earlier entity.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(2, tenantId);
        }
 
        Long sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindLong(3, sourceId);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            // Same three-state mapping the readers undo: true to 1, false to 0, null to NULL.
            stmt.bindLong(4, isActive ? 1L: 0L);
        }
 
        String linkMethod = entity.getLinkMethod();
        if (linkMethod != null) {
            stmt.bindString(5, linkMethod);
        }
 
        String emailAddress = entity.getEmailAddress();
        if (emailAddress != null) {
            stmt.bindString(6, emailAddress);
        }
 
        String authIdentifier = entity.getAuthIdentifier();
        if (authIdentifier != null) {
            stmt.bindString(7, authIdentifier);
        }
    }

    /**
     * Repeats the binding above for SQLiteStatement; an index change in one must be made in the
     * other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OrgExternalIdentity entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(2, tenantId);
        }
 
        Long sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindLong(3, sourceId);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(4, isActive ? 1L: 0L);
        }
 
        String linkMethod = entity.getLinkMethod();
        if (linkMethod != null) {
            stmt.bindString(5, linkMethod);
        }
 
        String emailAddress = entity.getEmailAddress();
        if (emailAddress != null) {
            stmt.bindString(6, emailAddress);
        }
 
        String authIdentifier = entity.getAuthIdentifier();
        if (authIdentifier != null) {
            stmt.bindString(7, authIdentifier);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Constructs the entity from seven columns beginning at offset; with offset 3, for example,
     * emailAddress is taken from column 8.
     */
    @Override
    public OrgExternalIdentity readEntity(Cursor cursor, int offset) {
        OrgExternalIdentity entity = new OrgExternalIdentity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // tenantId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // sourceId
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isActive
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // linkMethod
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // emailAddress
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // authIdentifier
        );
        return entity;
    }
     
    /**
     * Overwrites all seven fields of the given instance from the row, setting a field to null
     * where the row has NULL.
     */
    @Override
    public void readEntity(Cursor cursor, OrgExternalIdentity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTenantId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSourceId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        // getShort(...) != 0 turns a stored 1 into true and 0 into false.
        entity.setIsActive(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setLinkMethod(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmailAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAuthIdentifier(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /**
     * Returns the id already on the entity; rowId is ignored because the key is the caller's text
     * value.
     */
    @Override
    protected final String updateKeyAfterInsert(OrgExternalIdentity entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(OrgExternalIdentity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OrgExternalIdentity entity) {
        // Dereferences entity, so a null argument throws, unlike getKey, which returns null.
        return entity.getId() != null;
    }

    /**
     * Returning true declares that instances can be changed in place through setters, as the
     * three-argument readEntity does.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

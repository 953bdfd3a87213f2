/*
 * Maps UserExternalIdentity objects to a six-column SQLite table through greenDAO's AbstractDao,
 * keyed by a String id that the caller must supply, because SQLite does not generate text keys.
 * createTable and dropTable manage the table. bindValues writes an entity into a statement, and
 * readKey and readEntity rebuild one from a cursor at a given offset. Every field is a String, so
 * values pass through unconverted, with null becoming SQL NULL and back. Properties ordinal n
 * matches column n, statement parameter n + 1 and cursor column offset + n.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.UserExternalIdentity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_EXTERNAL_IDENTITY".
*/
public class UserExternalIdentityDao extends AbstractDao<UserExternalIdentity, String> {

    /**
     * createTable and dropTable write the table name out in their SQL, so those strings must be
     * kept in step with this constant.
     */
    public static final String TABLENAME = "USER_EXTERNAL_IDENTITY";

    /**
     * Properties of entity UserExternalIdentity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a String, which is why the DAO is typed on String rather than Long; its
         * column is "_id".
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id");
        public final static Property Auth = new Property(1, String.class, "auth", false, "AUTH");
        public final static Property Provider = new Property(2, String.class, "provider", false, "PROVIDER");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property ExternalName = new Property(4, String.class, "externalName", false, "EXTERNAL_NAME");
        public final static Property ProfileUrl = new Property(5, String.class, "profileUrl", false, "PROFILE_URL");
    }

    public UserExternalIdentityDao(DaoConfig config) {
        super(config);
    }
    
    public UserExternalIdentityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Unlike an INTEGER PRIMARY KEY, a TEXT primary key is not the rowid, and NOT NULL makes
        // SQLite reject a row whose id is null, so each entity needs an id before insert. Column
        // order must match Properties and the indices in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_EXTERNAL_IDENTITY\" (" + //
                "\"_id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"AUTH\" TEXT," + // 1: auth
                "\"PROVIDER\" TEXT," + // 2: provider
                "\"NAME\" TEXT," + // 3: name
                "\"EXTERNAL_NAME\" TEXT," + // 4: externalName
                "\"PROFILE_URL\" TEXT);"); // 5: profileUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_EXTERNAL_IDENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Parameters are 1-based: auth, ordinal 1, binds to parameter 2, and profileUrl, ordinal 5,
     * binds to parameter 6.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserExternalIdentity entity) {
        // Clearing resets every parameter to NULL, so a field skipped as null below cannot keep a
        // string bound for an earlier entity on a reused statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        // If id is null the parameter stays NULL, and the NOT NULL constraint on _id makes the
        // insert fail.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String auth = entity.getAuth();
        if (auth != null) {
            stmt.bindString(2, auth);
        }
 
        String provider = entity.getProvider();
        if (provider != null) {
            stmt.bindString(3, provider);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String externalName = entity.getExternalName();
        if (externalName != null) {
            stmt.bindString(5, externalName);
        }
 
        String profileUrl = entity.getProfileUrl();
        if (profileUrl != null) {
            stmt.bindString(6, profileUrl);
        }
    }

    /**
     * Same bindings through an Android SQLiteStatement; keep both overloads identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserExternalIdentity entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String auth = entity.getAuth();
        if (auth != null) {
            stmt.bindString(2, auth);
        }
 
        String provider = entity.getProvider();
        if (provider != null) {
            stmt.bindString(3, provider);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String externalName = entity.getExternalName();
        if (externalName != null) {
            stmt.bindString(5, externalName);
        }
 
        String profileUrl = entity.getProfileUrl();
        if (profileUrl != null) {
            stmt.bindString(6, profileUrl);
        }
    }

    /**
     * The key is the text in column offset + 0, or null when that column is NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * With offset 0, id comes from column 0 and profileUrl from column 5; each NULL column yields
     * a null field.
     */
    @Override
    public UserExternalIdentity readEntity(Cursor cursor, int offset) {
        UserExternalIdentity entity = new UserExternalIdentity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // auth
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // provider
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // externalName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // profileUrl
        );
        return entity;
    }
     
    /**
     * Overwrites all six fields of the given entity, the id included.
     */
    @Override
    public void readEntity(Cursor cursor, UserExternalIdentity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAuth(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setProvider(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExternalName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProfileUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /**
     * The rowId that SQLite reports is not this table's key, so it is ignored and the id the
     * entity already holds is returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(UserExternalIdentity entity, long rowId) {
        return entity.getId();
    }
    
    /**
     * Returns null for a null entity; otherwise it returns the entity's own id, which may also be
     * null.
     */
    @Override
    public String getKey(UserExternalIdentity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * False means the entity has no id yet, and inserting it would then break the NOT NULL rule on
     * _id.
     */
    @Override
    public boolean hasKey(UserExternalIdentity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

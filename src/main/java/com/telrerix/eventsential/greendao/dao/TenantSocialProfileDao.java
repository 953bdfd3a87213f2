/*
 * Stores tenant-scoped social profile records in the TENANT_SOCIAL_PROFILE table, one row per
 * profile, through the hooks greenDAO's AbstractDao uses. A row has twelve columns: a row-id key,
 * a tenant id, six text fields, three Boolean flags and one timestamp. bindValues writes them in
 * column order, and readEntity and readKey read them back from the same positions plus a caller
 * offset. Null fields round-trip as SQL NULL and come back as null. Booleans are stored as 1 or 0,
 * and the Date is stored as epoch milliseconds. A new column needs matching edits in Properties,
 * createTable, both bindValues overloads and both readEntity methods.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.TenantSocialProfile;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TENANT_SOCIAL_PROFILE".
*/
public class TenantSocialProfileDao extends AbstractDao<TenantSocialProfile, Long> {

    /**
     * Matches the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "TENANT_SOCIAL_PROFILE";

    /**
     * Properties of entity TenantSocialProfile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named _id rather than following the upper-case naming of the other
         * columns. Queries must use that exact name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TenantId = new Property(1, Long.class, "tenantId", false, "TENANT_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property GivenName = new Property(3, String.class, "givenName", false, "GIVEN_NAME");
        public final static Property FamilyName = new Property(4, String.class, "familyName", false, "FAMILY_NAME");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property Company = new Property(6, String.class, "company", false, "COMPANY");
        public final static Property PictureUrl = new Property(7, String.class, "pictureUrl", false, "PICTURE_URL");
        /**
         * Flags are Boolean objects, so each one has three states: true, false and unset (null).
         */
        public final static Property IsFavorite = new Property(8, Boolean.class, "isFavorite", false, "IS_FAVORITE");
        public final static Property IsKnownContact = new Property(9, Boolean.class, "isKnownContact", false, "IS_KNOWN_CONTACT");
        /**
         * A Date property stored as a long; see the getTime binding and the new Date read below.
         */
        public final static Property LastViewedConversation = new Property(10, java.util.Date.class, "lastViewedConversation", false, "LAST_VIEWED_CONVERSATION");
        public final static Property MessagingOption = new Property(11, Boolean.class, "messagingOption", false, "MESSAGING_OPTION");
    }

    public TenantSocialProfileDao(DaoConfig config) {
        super(config);
    }
    
    public TenantSocialProfileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, repeated creation on an existing schema is harmless.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the row id. SQLite may
        // hand out an id again once the highest row has been deleted. Only the key is constrained;
        // nothing prevents two rows with the same TENANT_ID and USER_ID.
        db.execSQL("CREATE TABLE " + constraint + "\"TENANT_SOCIAL_PROFILE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TENANT_ID\" INTEGER," + // 1: tenantId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"GIVEN_NAME\" TEXT," + // 3: givenName
                "\"FAMILY_NAME\" TEXT," + // 4: familyName
                "\"TITLE\" TEXT," + // 5: title
                "\"COMPANY\" TEXT," + // 6: company
                "\"PICTURE_URL\" TEXT," + // 7: pictureUrl
                "\"IS_FAVORITE\" INTEGER," + // 8: isFavorite
                "\"IS_KNOWN_CONTACT\" INTEGER," + // 9: isKnownContact
                "\"LAST_VIEWED_CONVERSATION\" INTEGER," + // 10: lastViewedConversation
                "\"MESSAGING_OPTION\" INTEGER);"); // 11: messagingOption
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TENANT_SOCIAL_PROFILE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TenantSocialProfile entity) {
        // Clearing first gives every null field an SQL NULL rather than a value left from the
        // previous entity on this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves slot 1 NULL, so SQLite assigns the row id on insert.
            stmt.bindLong(1, id);
        }
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(2, tenantId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            // Strings bind as TEXT. An empty string is stored as empty, not NULL; only a null
            // reference gives NULL.
            stmt.bindString(3, userId);
        }
 
        String givenName = entity.getGivenName();
        if (givenName != null) {
            stmt.bindString(4, givenName);
        }
 
        String familyName = entity.getFamilyName();
        if (familyName != null) {
            stmt.bindString(5, familyName);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(7, company);
        }
 
        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(8, pictureUrl);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            // true binds 1 and false binds 0. Null is left unbound and so becomes NULL.
            stmt.bindLong(9, isFavorite ? 1L: 0L);
        }
 
        Boolean isKnownContact = entity.getIsKnownContact();
        if (isKnownContact != null) {
            stmt.bindLong(10, isKnownContact ? 1L: 0L);
        }
 
        java.util.Date lastViewedConversation = entity.getLastViewedConversation();
        if (lastViewedConversation != null) {
            // getTime gives milliseconds since the epoch. For example, new Date(1500) binds 1500.
            // The Date's time zone is not stored, only the instant.
            stmt.bindLong(11, lastViewedConversation.getTime());
        }
 
        Boolean messagingOption = entity.getMessagingOption();
        if (messagingOption != null) {
            // The last slot, 12, matches column index 11 plus one.
            stmt.bindLong(12, messagingOption ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TenantSocialProfile entity) {
        // Same binding order as the DatabaseStatement overload for Android's SQLiteStatement. The
        // two must be edited together or the two write paths will disagree.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(2, tenantId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String givenName = entity.getGivenName();
        if (givenName != null) {
            stmt.bindString(4, givenName);
        }
 
        String familyName = entity.getFamilyName();
        if (familyName != null) {
            stmt.bindString(5, familyName);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(7, company);
        }
 
        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(8, pictureUrl);
        }
 
        Boolean isFavorite = entity.getIsFavorite();
        if (isFavorite != null) {
            stmt.bindLong(9, isFavorite ? 1L: 0L);
        }
 
        Boolean isKnownContact = entity.getIsKnownContact();
        if (isKnownContact != null) {
            stmt.bindLong(10, isKnownContact ? 1L: 0L);
        }
 
        java.util.Date lastViewedConversation = entity.getLastViewedConversation();
        if (lastViewedConversation != null) {
            stmt.bindLong(11, lastViewedConversation.getTime());
        }
 
        Boolean messagingOption = entity.getMessagingOption();
        if (messagingOption != null) {
            stmt.bindLong(12, messagingOption ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset. It returns null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TenantSocialProfile readEntity(Cursor cursor, int offset) {
        // Columns offset+0 to offset+11 map to constructor arguments in Property order. A shifted
        // offset lets the profile start later in a wider row.
        TenantSocialProfile entity = new TenantSocialProfile( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // tenantId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // givenName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // familyName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // company
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pictureUrl
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // isFavorite
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isKnownContact
            cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)), // lastViewedConversation
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0 // messagingOption
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TenantSocialProfile entity, int offset) {
        // Refreshes an existing instance in place. Every field is overwritten, so a NULL column
        // clears a value the object held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTenantId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGivenName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFamilyName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCompany(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPictureUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsFavorite(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setIsKnownContact(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setLastViewedConversation(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setMessagingOption(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TenantSocialProfile entity, long rowId) {
        // _id aliases the row id, so rowId is the profile's new id. The method returns it as the
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TenantSocialProfile entity) {
        // Returns null for a null entity rather than failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TenantSocialProfile entity) {
        // Unlike getKey, this dereferences the entity, so the caller must pass a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write the generated id back into the entity after
        // insert.
        return true;
    }

}

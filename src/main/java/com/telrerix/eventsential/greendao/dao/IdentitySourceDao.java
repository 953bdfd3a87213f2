/*
 * Maps IdentitySource objects to rows of the IDENTITY_SOURCE SQLite table and back, as a greenDAO
 * data access object. Each of the 16 columns has one position, and that position is shared by four
 * places: the ordinal in Properties, the column order in createTable, the 1-based parameter index
 * in bindValues, and the offset-based cursor index in readEntity. On insert, bindValues fills the
 * statement and updateKeyAfterInsert then copies the new row id into sourceId. readKey, getKey and
 * hasKey all treat sourceId alone as the identity. Adding, removing or reordering a column means
 * changing all four places in step.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.IdentitySource;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "IDENTITY_SOURCE".
*/
public class IdentitySourceDao extends AbstractDao<IdentitySource, Long> {

    /**
     * Table name used by the framework; createTable and dropTable spell the same name as literals,
     * so renaming the table means editing those strings as well.
     */
    public static final String TABLENAME = "IDENTITY_SOURCE";

    /**
     * Properties of entity IdentitySource.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal, which readEntity reads at cursor
         * offset+ordinal and bindValues binds at ordinal+1. SourceId is the only property whose
         * primary-key flag is true.
         */
        public final static Property SourceId = new Property(0, Long.class, "sourceId", true, "SOURCE_ID");
        public final static Property TenantId = new Property(1, Long.class, "tenantId", false, "TENANT_ID");
        /**
         * Boolean properties are stored in INTEGER columns as 1 or 0, with SQL NULL kept for a
         * null value.
         */
        public final static Property SupportsAuthentication = new Property(2, Boolean.class, "supportsAuthentication", false, "SUPPORTS_AUTHENTICATION");
        public final static Property IsIntegratedLogin = new Property(3, Boolean.class, "isIntegratedLogin", false, "IS_INTEGRATED_LOGIN");
        public final static Property LoginButtonLabel = new Property(4, String.class, "loginButtonLabel", false, "LOGIN_BUTTON_LABEL");
        public final static Property WebLogoutUrl = new Property(5, String.class, "webLogoutUrl", false, "WEB_LOGOUT_URL");
        public final static Property SupportsEmailLookup = new Property(6, Boolean.class, "supportsEmailLookup", false, "SUPPORTS_EMAIL_LOOKUP");
        public final static Property ProfileCardTitle = new Property(7, String.class, "profileCardTitle", false, "PROFILE_CARD_TITLE");
        public final static Property ProfileDescription = new Property(8, String.class, "profileDescription", false, "PROFILE_DESCRIPTION");
        public final static Property CardDescriptionUnlinked = new Property(9, String.class, "cardDescriptionUnlinked", false, "CARD_DESCRIPTION_UNLINKED");
        public final static Property CardDescriptionLinked = new Property(10, String.class, "cardDescriptionLinked", false, "CARD_DESCRIPTION_LINKED");
        public final static Property LoginOptions = new Property(11, String.class, "loginOptions", false, "LOGIN_OPTIONS");
        public final static Property AuthenticationMethod = new Property(12, String.class, "authenticationMethod", false, "AUTHENTICATION_METHOD");
        public final static Property EmailInstructions = new Property(13, String.class, "emailInstructions", false, "EMAIL_INSTRUCTIONS");
        public final static Property EditProfileUrl = new Property(14, String.class, "editProfileUrl", false, "EDIT_PROFILE_URL");
        public final static Property ChangePasswordUrl = new Property(15, String.class, "changePasswordUrl", false, "CHANGE_PASSWORD_URL");
    }


    /**
     * Builds the DAO from configuration alone, without a session.
     */
    public IdentitySourceDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession to the base class along with the configuration.
     */
    public IdentitySourceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists selects the guard clause, so true yields CREATE TABLE IF NOT EXISTS
        // "IDENTITY_SOURCE" and false yields a plain CREATE TABLE that fails if the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite an INTEGER PRIMARY KEY column is an alias for the rowid. That is why an insert
        // with SOURCE_ID left NULL gets a generated value, and why updateKeyAfterInsert can store
        // the returned rowId as sourceId.
        db.execSQL("CREATE TABLE " + constraint + "\"IDENTITY_SOURCE\" (" + //
                "\"SOURCE_ID\" INTEGER PRIMARY KEY ," + // 0: sourceId
                "\"TENANT_ID\" INTEGER," + // 1: tenantId
                "\"SUPPORTS_AUTHENTICATION\" INTEGER," + // 2: supportsAuthentication
                "\"IS_INTEGRATED_LOGIN\" INTEGER," + // 3: isIntegratedLogin
                "\"LOGIN_BUTTON_LABEL\" TEXT," + // 4: loginButtonLabel
                "\"WEB_LOGOUT_URL\" TEXT," + // 5: webLogoutUrl
                "\"SUPPORTS_EMAIL_LOOKUP\" INTEGER," + // 6: supportsEmailLookup
                "\"PROFILE_CARD_TITLE\" TEXT," + // 7: profileCardTitle
                "\"PROFILE_DESCRIPTION\" TEXT," + // 8: profileDescription
                "\"CARD_DESCRIPTION_UNLINKED\" TEXT," + // 9: cardDescriptionUnlinked
                "\"CARD_DESCRIPTION_LINKED\" TEXT," + // 10: cardDescriptionLinked
                "\"LOGIN_OPTIONS\" TEXT," + // 11: loginOptions
                "\"AUTHENTICATION_METHOD\" TEXT," + // 12: authenticationMethod
                "\"EMAIL_INSTRUCTIONS\" TEXT," + // 13: emailInstructions
                "\"EDIT_PROFILE_URL\" TEXT," + // 14: editProfileUrl
                "\"CHANGE_PASSWORD_URL\" TEXT);"); // 15: changePasswordUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Mirrors createTable. With ifExists true, dropping a missing table is a no-op instead of
        // an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IDENTITY_SOURCE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IdentitySource entity) {
        // Statements are reused across entities, and null fields below are skipped rather than
        // bound. Clearing first resets every parameter to NULL, so a skipped field cannot inherit
        // the previous entity's value.
        stmt.clearBindings();
 
        // A null sourceId leaves parameter 1 as NULL, which lets SQLite assign the key on insert.
        Long sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindLong(1, sourceId);
        }
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(2, tenantId);
        }
 
        Boolean supportsAuthentication = entity.getSupportsAuthentication();
        if (supportsAuthentication != null) {
            // Converts the Boolean to 1L or 0L, so true is stored as 1 and false as 0. readEntity
            // turns any nonzero value back into true.
            stmt.bindLong(3, supportsAuthentication ? 1L: 0L);
        }
 
        Boolean isIntegratedLogin = entity.getIsIntegratedLogin();
        if (isIntegratedLogin != null) {
            stmt.bindLong(4, isIntegratedLogin ? 1L: 0L);
        }
 
        String loginButtonLabel = entity.getLoginButtonLabel();
        if (loginButtonLabel != null) {
            stmt.bindString(5, loginButtonLabel);
        }
 
        String webLogoutUrl = entity.getWebLogoutUrl();
        if (webLogoutUrl != null) {
            stmt.bindString(6, webLogoutUrl);
        }
 
        Boolean supportsEmailLookup = entity.getSupportsEmailLookup();
        if (supportsEmailLookup != null) {
            stmt.bindLong(7, supportsEmailLookup ? 1L: 0L);
        }
 
        String profileCardTitle = entity.getProfileCardTitle();
        if (profileCardTitle != null) {
            stmt.bindString(8, profileCardTitle);
        }
 
        String profileDescription = entity.getProfileDescription();
        if (profileDescription != null) {
            stmt.bindString(9, profileDescription);
        }
 
        String cardDescriptionUnlinked = entity.getCardDescriptionUnlinked();
        if (cardDescriptionUnlinked != null) {
            stmt.bindString(10, cardDescriptionUnlinked);
        }
 
        String cardDescriptionLinked = entity.getCardDescriptionLinked();
        if (cardDescriptionLinked != null) {
            stmt.bindString(11, cardDescriptionLinked);
        }
 
        String loginOptions = entity.getLoginOptions();
        if (loginOptions != null) {
            stmt.bindString(12, loginOptions);
        }
 
        String authenticationMethod = entity.getAuthenticationMethod();
        if (authenticationMethod != null) {
            stmt.bindString(13, authenticationMethod);
        }
 
        String emailInstructions = entity.getEmailInstructions();
        if (emailInstructions != null) {
            stmt.bindString(14, emailInstructions);
        }
 
        String editProfileUrl = entity.getEditProfileUrl();
        if (editProfileUrl != null) {
            stmt.bindString(15, editProfileUrl);
        }
 
        String changePasswordUrl = entity.getChangePasswordUrl();
        if (changePasswordUrl != null) {
            // Parameter 16 is the last column (ordinal 15 plus one); each parameter index here is
            // the Properties ordinal plus one.
            stmt.bindString(16, changePasswordUrl);
        }
    }

    /**
     * Performs the same bindings as the DatabaseStatement overload, but against Android's
     * SQLiteStatement directly. Any change to column order or conversion must be made in both
     * methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, IdentitySource entity) {
        stmt.clearBindings();
 
        Long sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindLong(1, sourceId);
        }
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(2, tenantId);
        }
 
        Boolean supportsAuthentication = entity.getSupportsAuthentication();
        if (supportsAuthentication != null) {
            stmt.bindLong(3, supportsAuthentication ? 1L: 0L);
        }
 
        Boolean isIntegratedLogin = entity.getIsIntegratedLogin();
        if (isIntegratedLogin != null) {
            stmt.bindLong(4, isIntegratedLogin ? 1L: 0L);
        }
 
        String loginButtonLabel = entity.getLoginButtonLabel();
        if (loginButtonLabel != null) {
            stmt.bindString(5, loginButtonLabel);
        }
 
        String webLogoutUrl = entity.getWebLogoutUrl();
        if (webLogoutUrl != null) {
            stmt.bindString(6, webLogoutUrl);
        }
 
        Boolean supportsEmailLookup = entity.getSupportsEmailLookup();
        if (supportsEmailLookup != null) {
            stmt.bindLong(7, supportsEmailLookup ? 1L: 0L);
        }
 
        String profileCardTitle = entity.getProfileCardTitle();
        if (profileCardTitle != null) {
            stmt.bindString(8, profileCardTitle);
        }
 
        String profileDescription = entity.getProfileDescription();
        if (profileDescription != null) {
            stmt.bindString(9, profileDescription);
        }
 
        String cardDescriptionUnlinked = entity.getCardDescriptionUnlinked();
        if (cardDescriptionUnlinked != null) {
            stmt.bindString(10, cardDescriptionUnlinked);
        }
 
        String cardDescriptionLinked = entity.getCardDescriptionLinked();
        if (cardDescriptionLinked != null) {
            stmt.bindString(11, cardDescriptionLinked);
        }
 
        String loginOptions = entity.getLoginOptions();
        if (loginOptions != null) {
            stmt.bindString(12, loginOptions);
        }
 
        String authenticationMethod = entity.getAuthenticationMethod();
        if (authenticationMethod != null) {
            stmt.bindString(13, authenticationMethod);
        }
 
        String emailInstructions = entity.getEmailInstructions();
        if (emailInstructions != null) {
            stmt.bindString(14, emailInstructions);
        }
 
        String editProfileUrl = entity.getEditProfileUrl();
        if (editProfileUrl != null) {
            stmt.bindString(15, editProfileUrl);
        }
 
        String changePasswordUrl = entity.getChangePasswordUrl();
        if (changePasswordUrl != null) {
            stmt.bindString(16, changePasswordUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset and returns null when that column is SQL
        // NULL, without building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public IdentitySource readEntity(Cursor cursor, int offset) {
        // Columns are read starting at offset, so the entity's columns can begin anywhere in a
        // wider row. With offset 3, sourceId comes from column 3 and changePasswordUrl from column
        // 18. The constructor arguments must follow the ordinals exactly, because they are
        // positional.
        IdentitySource entity = new IdentitySource( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // sourceId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // tenantId
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // supportsAuthentication
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isIntegratedLogin
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // loginButtonLabel
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // webLogoutUrl
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // supportsEmailLookup
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // profileCardTitle
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // profileDescription
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // cardDescriptionUnlinked
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // cardDescriptionLinked
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // loginOptions
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // authenticationMethod
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // emailInstructions
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // editProfileUrl
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // changePasswordUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IdentitySource entity, int offset) {
        // Refills an existing instance in the same column order as the constructor path. Every
        // field is overwritten, including setting it to null when the column is NULL, so no
        // earlier value survives.
        entity.setSourceId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTenantId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSupportsAuthentication(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setIsIntegratedLogin(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setLoginButtonLabel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWebLogoutUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSupportsEmailLookup(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setProfileCardTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setProfileDescription(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCardDescriptionUnlinked(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCardDescriptionLinked(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLoginOptions(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAuthenticationMethod(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEmailInstructions(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setEditProfileUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setChangePasswordUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(IdentitySource entity, long rowId) {
        // Called after an insert with the row id SQLite reported. It writes that id back into the
        // entity and returns it as the key, which relies on SOURCE_ID aliasing the rowid.
        entity.setSourceId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(IdentitySource entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getSourceId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(IdentitySource entity) {
        // Key presence is decided only by whether sourceId is non-null; the other columns play no
        // part.
        return entity.getSourceId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type may be updated in place
        // by key.
        return true;
    }
    
}

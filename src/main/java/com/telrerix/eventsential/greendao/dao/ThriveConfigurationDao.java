/*
 * Maps ThriveConfiguration objects to rows of one SQLite table keyed by tenant id, working through
 * the greenDAO AbstractDao base class. createTable and dropTable manage the schema, and the
 * Properties constants describe each column for queries. The bindValues, readKey and readEntity
 * overrides convert between entity fields and statement parameters or cursor columns. All of them
 * share one column order: property ordinal n is cursor column offset + n and statement parameter n
 * + 1, so adding or moving a column means changing every one of them together.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.ThriveConfiguration;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "THRIVE_CONFIGURATION".
*/
public class ThriveConfigurationDao extends AbstractDao<ThriveConfiguration, Long> {

    /**
     * Unquoted table name; createTable and dropTable spell the same name in quoted form, so a
     * rename has to change all three.
     */
    public static final String TABLENAME = "THRIVE_CONFIGURATION";

    /**
     * Properties of entity ThriveConfiguration.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag makes tenantId the key that readKey, getKey and
         * updateKeyAfterInsert use; the last argument is the column name that query conditions put
         * into SQL.
         */
        public final static Property TenantId = new Property(0, Long.class, "tenantId", true, "TENANT_ID");
        public final static Property CommunitySiteUrl = new Property(1, String.class, "communitySiteUrl", false, "COMMUNITY_SITE_URL");
        public final static Property OidcClientId = new Property(2, String.class, "oidcClientId", false, "OIDC_CLIENT_ID");
        public final static Property WelcomeText = new Property(3, String.class, "welcomeText", false, "WELCOME_TEXT");
        public final static Property PrivacyPolicyUrl = new Property(4, String.class, "privacyPolicyUrl", false, "PRIVACY_POLICY_URL");
        public final static Property TermsAndConditionsUrl = new Property(5, String.class, "termsAndConditionsUrl", false, "TERMS_AND_CONDITIONS_URL");
        public final static Property CommunityGuidelinesUrl = new Property(6, String.class, "communityGuidelinesUrl", false, "COMMUNITY_GUIDELINES_URL");
        /**
         * Declared as Boolean but stored in an INTEGER column as 1 or 0, with null meaning the
         * flag was never set.
         */
        public final static Property SuppressEngagefullyLogin = new Property(7, Boolean.class, "suppressEngagefullyLogin", false, "SUPPRESS_ENGAGEFULLY_LOGIN");
    }


    public ThriveConfigurationDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the constructor above but also hands the DaoSession to the base class.
     */
    public ThriveConfigurationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix lets createTable run on every start without failing when the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TENANT_ID is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite makes it the rowid: a
        // row inserted without a tenant id gets a new rowid, while inserting a tenant id that is
        // already stored fails.
        db.execSQL("CREATE TABLE " + constraint + "\"THRIVE_CONFIGURATION\" (" +
                "\"TENANT_ID\" INTEGER PRIMARY KEY ," + // 0: tenantId
                "\"COMMUNITY_SITE_URL\" TEXT," + // 1: communitySiteUrl
                "\"OIDC_CLIENT_ID\" TEXT," + // 2: oidcClientId
                "\"WELCOME_TEXT\" TEXT," + // 3: welcomeText
                "\"PRIVACY_POLICY_URL\" TEXT," + // 4: privacyPolicyUrl
                "\"TERMS_AND_CONDITIONS_URL\" TEXT," + // 5: termsAndConditionsUrl
                "\"COMMUNITY_GUIDELINES_URL\" TEXT," + // 6: communityGuidelinesUrl
                "\"SUPPRESS_ENGAGEFULLY_LOGIN\" INTEGER);"); // 7: suppressEngagefullyLogin
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL fails when the table is not there; the table's rows go with
        // it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"THRIVE_CONFIGURATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ThriveConfiguration entity) {
        // The statement may be reused, and null fields below are skipped, so without clearing them
        // first they would keep the previous entity's values instead of becoming NULL.
        stmt.clearBindings();
 
        // Parameter indexes are 1-based, one above the property ordinal; a null tenantId stays
        // unbound so SQLite assigns the key on insert.
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(1, tenantId);
        }
 
        // Each null string is left unbound and is stored as SQL NULL; for example a null
        // welcomeText leaves parameter 4 as NULL.
        String communitySiteUrl = entity.getCommunitySiteUrl();
        if (communitySiteUrl != null) {
            stmt.bindString(2, communitySiteUrl);
        }
 
        String oidcClientId = entity.getOidcClientId();
        if (oidcClientId != null) {
            stmt.bindString(3, oidcClientId);
        }
 
        String welcomeText = entity.getWelcomeText();
        if (welcomeText != null) {
            stmt.bindString(4, welcomeText);
        }
 
        String privacyPolicyUrl = entity.getPrivacyPolicyUrl();
        if (privacyPolicyUrl != null) {
            stmt.bindString(5, privacyPolicyUrl);
        }
 
        String termsAndConditionsUrl = entity.getTermsAndConditionsUrl();
        if (termsAndConditionsUrl != null) {
            stmt.bindString(6, termsAndConditionsUrl);
        }
 
        String communityGuidelinesUrl = entity.getCommunityGuidelinesUrl();
        if (communityGuidelinesUrl != null) {
            stmt.bindString(7, communityGuidelinesUrl);
        }
 
        Boolean suppressEngagefullyLogin = entity.getSuppressEngagefullyLogin();
        if (suppressEngagefullyLogin != null) {
            // true is written as 1 and false as 0; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(8, suppressEngagefullyLogin ? 1L: 0L);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement version above, but on an Android SQLiteStatement;
     * both must stay identical so either path writes the same row.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ThriveConfiguration entity) {
        stmt.clearBindings();
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(1, tenantId);
        }
 
        String communitySiteUrl = entity.getCommunitySiteUrl();
        if (communitySiteUrl != null) {
            stmt.bindString(2, communitySiteUrl);
        }
 
        String oidcClientId = entity.getOidcClientId();
        if (oidcClientId != null) {
            stmt.bindString(3, oidcClientId);
        }
 
        String welcomeText = entity.getWelcomeText();
        if (welcomeText != null) {
            stmt.bindString(4, welcomeText);
        }
 
        String privacyPolicyUrl = entity.getPrivacyPolicyUrl();
        if (privacyPolicyUrl != null) {
            stmt.bindString(5, privacyPolicyUrl);
        }
 
        String termsAndConditionsUrl = entity.getTermsAndConditionsUrl();
        if (termsAndConditionsUrl != null) {
            stmt.bindString(6, termsAndConditionsUrl);
        }
 
        String communityGuidelinesUrl = entity.getCommunityGuidelinesUrl();
        if (communityGuidelinesUrl != null) {
            stmt.bindString(7, communityGuidelinesUrl);
        }
 
        Boolean suppressEngagefullyLogin = entity.getSuppressEngagefullyLogin();
        if (suppressEngagefullyLogin != null) {
            stmt.bindLong(8, suppressEngagefullyLogin ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key is read
        // correctly even when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ThriveConfiguration readEntity(Cursor cursor, int offset) {
        // Testing isNull before each getter turns SQL NULL into Java null rather than relying on
        // what getLong or getString return for a NULL cell.
        ThriveConfiguration entity = new ThriveConfiguration(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tenantId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // communitySiteUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // oidcClientId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // welcomeText
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // privacyPolicyUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // termsAndConditionsUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // communityGuidelinesUrl
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // suppressEngagefullyLogin
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ThriveConfiguration entity, int offset) {
        // Fills an existing instance using the same column-to-field mapping as the two-argument
        // readEntity, so the two must change together.
        entity.setTenantId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCommunitySiteUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOidcClientId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWelcomeText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPrivacyPolicyUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTermsAndConditionsUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCommunityGuidelinesUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // 0 gives false, any other stored number gives true, NULL gives null.
        entity.setSuppressEngagefullyLogin(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ThriveConfiguration entity, long rowId) {
        // rowId is the SQLite rowid of the new row, which here is the TENANT_ID value, so the
        // entity now holds the key that was stored even if it was null before the insert.
        entity.setTenantId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ThriveConfiguration entity) {
        // Returns null for a null entity instead of throwing; hasKey below has no such check and
        // needs a non-null entity.
        if(entity != null) {
            return entity.getTenantId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ThriveConfiguration entity) {
        // False means the key can only come from the insert, through updateKeyAfterInsert.
        return entity.getTenantId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that this entity can be changed in place, which
        // updateKeyAfterInsert and the three-argument readEntity do through its setters.
        return true;
    }
    
}

/*
 * Maps UserProfile objects to rows of the USER_PROFILE SQLite table for the greenDAO base class,
 * which calls these methods when inserting, loading and updating. The Property ordinals, the
 * column order in createTable, the 1-based bind indexes and the cursor offsets all follow one
 * order, id first and emailHash last, so adding or moving a column means changing all four
 * together. Every column is nullable TEXT except the string primary key, which comes from the
 * entity rather than from the database. Writes go through bindValues, reads through readKey and
 * the two readEntity methods, and the key methods give the base class the id that identifies an
 * entity.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.UserProfile;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_PROFILE".
*/
public class UserProfileDao extends AbstractDao<UserProfile, String> {

    /**
     * The table name as createTable creates it, without the quotes used in the SQL.
     */
    public static final String TABLENAME = "USER_PROFILE";

    /**
     * Properties of entity UserProfile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set. The ordinal is the column's position in the
         * row, so bindValues binds this field at index 1 and readEntity reads it at offset + 0.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property GivenName = new Property(2, String.class, "givenName", false, "GIVEN_NAME");
        public final static Property FamilyName = new Property(3, String.class, "familyName", false, "FAMILY_NAME");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Company = new Property(5, String.class, "company", false, "COMPANY");
        public final static Property EmailAddress = new Property(6, String.class, "emailAddress", false, "EMAIL_ADDRESS");
        public final static Property PictureUrl = new Property(7, String.class, "pictureUrl", false, "PICTURE_URL");
        public final static Property DisplayPictureUrl = new Property(8, String.class, "displayPictureUrl", false, "DISPLAY_PICTURE_URL");
        public final static Property Bio = new Property(9, String.class, "bio", false, "BIO");
        public final static Property WebsiteUrl = new Property(10, String.class, "websiteUrl", false, "WEBSITE_URL");
        public final static Property PhoneNumber = new Property(11, String.class, "phoneNumber", false, "PHONE_NUMBER");
        /**
         * Ordinal 12 is the last column, so a new property would take ordinal 13, bind index 14
         * and cursor offset + 13.
         */
        public final static Property EmailHash = new Property(12, String.class, "emailHash", false, "EMAIL_HASH");
    }

    /**
     * Used when the DAO is not attached to a DaoSession.
     */
    public UserProfileDao(DaoConfig config) {
        super(config);
    }
    
    public UserProfileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The keyword carries its own trailing space so the empty alternative still gives valid
        // SQL. For example, true gives CREATE TABLE IF NOT EXISTS "USER_PROFILE" (...), while
        // false gives CREATE TABLE "USER_PROFILE" (...), which fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Property ordinals. Because _id is TEXT PRIMARY KEY
        // NOT NULL, an insert whose id was left unbound fails with a constraint error; the
        // database does not generate a key.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_PROFILE\" (" + //
                "\"_id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"GIVEN_NAME\" TEXT," + // 2: givenName
                "\"FAMILY_NAME\" TEXT," + // 3: familyName
                "\"TITLE\" TEXT," + // 4: title
                "\"COMPANY\" TEXT," + // 5: company
                "\"EMAIL_ADDRESS\" TEXT," + // 6: emailAddress
                "\"PICTURE_URL\" TEXT," + // 7: pictureUrl
                "\"DISPLAY_PICTURE_URL\" TEXT," + // 8: displayPictureUrl
                "\"BIO\" TEXT," + // 9: bio
                "\"WEBSITE_URL\" TEXT," + // 10: websiteUrl
                "\"PHONE_NUMBER\" TEXT," + // 11: phoneNumber
                "\"EMAIL_HASH\" TEXT);"); // 12: emailHash
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_PROFILE\"";
        db.execSQL(sql);
    }

    /**
     * Binds one entity for an insert or update through greenDAO's statement wrapper. The
     * SQLiteStatement overload below binds the same values for the framework statement type, so
     * the two must change together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserProfile entity) {
        // Statements are reused across entities, and a skipped bind leaves its parameter NULL.
        // Clearing first makes each null field below stay NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        // SQL parameters are 1-based, so each field binds at its Property ordinal plus one: id
        // (ordinal 0) at 1 and emailHash (ordinal 12) at 13.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String givenName = entity.getGivenName();
        if (givenName != null) {
            stmt.bindString(3, givenName);
        }
 
        String familyName = entity.getFamilyName();
        if (familyName != null) {
            stmt.bindString(4, familyName);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(6, company);
        }
 
        String emailAddress = entity.getEmailAddress();
        if (emailAddress != null) {
            stmt.bindString(7, emailAddress);
        }
 
        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(8, pictureUrl);
        }
 
        String displayPictureUrl = entity.getDisplayPictureUrl();
        if (displayPictureUrl != null) {
            stmt.bindString(9, displayPictureUrl);
        }
 
        String bio = entity.getBio();
        if (bio != null) {
            stmt.bindString(10, bio);
        }
 
        String websiteUrl = entity.getWebsiteUrl();
        if (websiteUrl != null) {
            stmt.bindString(11, websiteUrl);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(12, phoneNumber);
        }
 
        String emailHash = entity.getEmailHash();
        if (emailHash != null) {
            stmt.bindString(13, emailHash);
        }
    }

    /**
     * Gives the same bindings as the DatabaseStatement overload, for code paths that pass an
     * Android SQLiteStatement directly.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserProfile entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String givenName = entity.getGivenName();
        if (givenName != null) {
            stmt.bindString(3, givenName);
        }
 
        String familyName = entity.getFamilyName();
        if (familyName != null) {
            stmt.bindString(4, familyName);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(6, company);
        }
 
        String emailAddress = entity.getEmailAddress();
        if (emailAddress != null) {
            stmt.bindString(7, emailAddress);
        }
 
        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(8, pictureUrl);
        }
 
        String displayPictureUrl = entity.getDisplayPictureUrl();
        if (displayPictureUrl != null) {
            stmt.bindString(9, displayPictureUrl);
        }
 
        String bio = entity.getBio();
        if (bio != null) {
            stmt.bindString(10, bio);
        }
 
        String websiteUrl = entity.getWebsiteUrl();
        if (websiteUrl != null) {
            stmt.bindString(11, websiteUrl);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(12, phoneNumber);
        }
 
        String emailHash = entity.getEmailHash();
        if (emailHash != null) {
            stmt.bindString(13, emailHash);
        }
    }

    /**
     * Reads only the primary key. The offset is where this table's columns start in the cursor,
     * which in a joined query comes after other tables' columns.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public UserProfile readEntity(Cursor cursor, int offset) {
        // Column n is read at offset + n; for example, with offset 5 the name comes from column 6
        // and emailHash from column 17. Each isNull check turns a SQL NULL into a Java null.
        UserProfile entity = new UserProfile( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // givenName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // familyName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // company
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // emailAddress
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pictureUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // displayPictureUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // bio
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // websiteUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // phoneNumber
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // emailHash
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing object from the cursor, so the object is refreshed in
     * place rather than replaced. It uses the same offsets as the constructor-based readEntity
     * above.
     */
    @Override
    public void readEntity(Cursor cursor, UserProfile entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGivenName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFamilyName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCompany(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEmailAddress(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPictureUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDisplayPictureUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBio(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWebsiteUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPhoneNumber(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEmailHash(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /**
     * The key is a string set on the entity, so the SQLite rowId of the insert is ignored and the
     * entity's own id is returned unchanged.
     */
    @Override
    protected final String updateKeyAfterInsert(UserProfile entity, long rowId) {
        return entity.getId();
    }
    
    /**
     * Returns null both for a null entity and for an entity without an id.
     */
    @Override
    public String getKey(UserProfile entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this expects a non-null entity, because it calls getId on it directly.
     */
    @Override
    public boolean hasKey(UserProfile entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets the base class update and refresh existing entity objects.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

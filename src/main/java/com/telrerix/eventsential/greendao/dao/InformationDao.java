/*
 * Maps Information objects to a nine-column SQLite table for greenDAO's AbstractDao. On save,
 * bindValues copies each field into a numbered statement parameter; on load, readEntity builds or
 * refills an object from a Cursor at a given column offset. After an insert, updateKeyAfterInsert
 * records the assigned row id on the entity. Text fields are stored as TEXT and the two flags as 1
 * or 0 in INTEGER columns. Because ordinals, table columns and bind and cursor positions all
 * follow one order, a new field has to be added in the same place in each.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.Information;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "INFORMATION".
*/
public class InformationDao extends AbstractDao<Information, Long> {

    /**
     * createTable and dropTable spell out this name literally, so changing it here alone does not
     * rename the table.
     */
    public static final String TABLENAME = "INFORMATION";

    /**
     * Properties of entity Information.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A Property's ordinal is its cursor offset in readEntity, and its bind index is the
         * ordinal plus one. ExtractedContent, at ordinal 6, is bound at 7 and read from offset +
         * 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property InformationType = new Property(3, String.class, "informationType", false, "INFORMATION_TYPE");
        public final static Property AboutContent = new Property(4, String.class, "aboutContent", false, "ABOUT_CONTENT");
        public final static Property ContentUrl = new Property(5, String.class, "contentUrl", false, "CONTENT_URL");
        public final static Property ExtractedContent = new Property(6, String.class, "extractedContent", false, "EXTRACTED_CONTENT");
        /**
         * Stored as INTEGER 1 or 0, with NULL when the field is null.
         */
        public final static Property IsGateway = new Property(7, Boolean.class, "isGateway", false, "IS_GATEWAY");
        public final static Property IsActive = new Property(8, Boolean.class, "isActive", false, "IS_ACTIVE");
    }


    public InformationDao(DaoConfig config) {
        super(config);
    }
    
    public InformationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so a second call on an existing table does nothing
        // rather than failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY is SQLite's rowid, so SQLite assigns it when it is left unbound.
        // Every other column is nullable, and no length limit is set on the TEXT columns.
        db.execSQL("CREATE TABLE " + constraint + "\"INFORMATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EVENT_ID\" INTEGER," + // 1: eventId
                "\"NAME\" TEXT," + // 2: name
                "\"INFORMATION_TYPE\" TEXT," + // 3: informationType
                "\"ABOUT_CONTENT\" TEXT," + // 4: aboutContent
                "\"CONTENT_URL\" TEXT," + // 5: contentUrl
                "\"EXTRACTED_CONTENT\" TEXT," + // 6: extractedContent
                "\"IS_GATEWAY\" INTEGER," + // 7: isGateway
                "\"IS_ACTIVE\" INTEGER);"); // 8: isActive
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INFORMATION\"";
        db.execSQL(sql);
    }

    /**
     * Fills parameters 1 to 9 in Properties order. The SQLiteStatement overload below repeats this
     * binding, so the two must change together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Information entity) {
        // Clearing resets every parameter to NULL, so a null field on this entity is stored as
        // NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // A null id stays unbound, which lets SQLite choose the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String informationType = entity.getInformationType();
        if (informationType != null) {
            stmt.bindString(4, informationType);
        }
 
        String aboutContent = entity.getAboutContent();
        if (aboutContent != null) {
            stmt.bindString(5, aboutContent);
        }
 
        String contentUrl = entity.getContentUrl();
        if (contentUrl != null) {
            stmt.bindString(6, contentUrl);
        }
 
        String extractedContent = entity.getExtractedContent();
        if (extractedContent != null) {
            stmt.bindString(7, extractedContent);
        }
 
        Boolean isGateway = entity.getIsGateway();
        if (isGateway != null) {
            // true is written as 1 and false as 0. Skipping the bind for null keeps a third, unset
            // state in the column.
            stmt.bindLong(8, isGateway ? 1L: 0L);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(9, isActive ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Information entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String informationType = entity.getInformationType();
        if (informationType != null) {
            stmt.bindString(4, informationType);
        }
 
        String aboutContent = entity.getAboutContent();
        if (aboutContent != null) {
            stmt.bindString(5, aboutContent);
        }
 
        String contentUrl = entity.getContentUrl();
        if (contentUrl != null) {
            stmt.bindString(6, contentUrl);
        }
 
        String extractedContent = entity.getExtractedContent();
        if (extractedContent != null) {
            stmt.bindString(7, extractedContent);
        }
 
        Boolean isGateway = entity.getIsGateway();
        if (isGateway != null) {
            stmt.bindLong(8, isGateway ? 1L: 0L);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(9, isActive ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from offset + 0 and returns null if that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Information readEntity(Cursor cursor, int offset) {
        // Reads nine columns starting at offset, which allows this entity's columns to follow
        // others in the same row. With offset 5, name comes from column 7 and isActive from column
        // 13. isNull is checked before each read, so NULLs become null fields.
        Information entity = new Information( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // informationType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // aboutContent
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // contentUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // extractedContent
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // isGateway
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0 // isActive
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Information entity, int offset) {
        // Refills the given entity in place from the same columns as the constructor form. Each
        // setter runs, so a NULL column overwrites an earlier value with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInformationType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAboutContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContentUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExtractedContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // getShort(...) != 0 makes any nonzero value true, so a stored 1 is true and 0 is false.
        entity.setIsGateway(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setIsActive(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Information entity, long rowId) {
        // Copies the insert's row id onto the entity, so hasKey reports true for it afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Information entity) {
        // Returns null both for a null entity and for one without an id, so the result alone does
        // not tell the two apart.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Information entity) {
        // Calls a method on entity without a null check, so the argument must not be null. A set
        // id counts as a key even if no matching row exists.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

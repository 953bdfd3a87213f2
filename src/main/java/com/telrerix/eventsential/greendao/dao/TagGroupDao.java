/*
 * Maps TagGroup objects to the TAG_GROUP table. createTable and dropTable handle the schema,
 * bindValues writes the six fields to statement parameters 1–6, and readKey and both readEntity
 * forms read them back from cursor columns starting at an offset. That offset lets TagDao read a
 * TagGroup from the columns that follow a Tag's in its joined query. The DAO keeps the DaoSession
 * it was built with and hands it to each entity it attaches. The Property ordinals, the CREATE
 * TABLE order and the binding indexes must stay aligned.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.TagGroup;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TAG_GROUP".
*/
public class TagGroupDao extends AbstractDao<TagGroup, Long> {

    /**
     * Table name; TagDao's joined query also names TAG_GROUP literally.
     */
    public static final String TABLENAME = "TAG_GROUP";

    /**
     * Properties of entity TagGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * EventId is a plain INTEGER column; no join or lookup on it is made here.
         */
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        public final static Property ItemType = new Property(2, String.class, "itemType", false, "ITEM_TYPE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Role = new Property(4, String.class, "role", false, "ROLE");
        /**
         * SortOrder is an Integer kept in an INTEGER column.
         */
        public final static Property SortOrder = new Property(5, Integer.class, "sortOrder", false, "SORT_ORDER");
    }

    /**
     * Set only by the two-argument constructor; attachEntity passes it to each entity.
     */
    private DaoSession daoSession;

    public TagGroupDao(DaoConfig config) {
        super(config);
    }
    
    public TagGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY is SQLite's row id, and TAG.GROUP_ID values are matched against
        // it.
        db.execSQL("CREATE TABLE " + constraint + "\"TAG_GROUP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EVENT_ID\" INTEGER," + // 1: eventId
                "\"ITEM_TYPE\" TEXT," + // 2: itemType
                "\"NAME\" TEXT," + // 3: name
                "\"ROLE\" TEXT," + // 4: role
                "\"SORT_ORDER\" INTEGER);"); // 5: sortOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAG_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TagGroup entity) {
        // Clearing first makes skipped null fields go in as NULL rather than as values left by a
        // previous entity; each index is the Property ordinal plus one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        String itemType = entity.getItemType();
        if (itemType != null) {
            stmt.bindString(3, itemType);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String role = entity.getRole();
        if (role != null) {
            stmt.bindString(5, role);
        }
 
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            // The Integer widens to long for binding; readEntity reads it back with getInt, which
            // fits because only int values are bound here.
            stmt.bindLong(6, sortOrder);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TagGroup entity) {
        // Mirrors the DatabaseStatement overload; change both together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        String itemType = entity.getItemType();
        if (itemType != null) {
            stmt.bindString(3, itemType);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String role = entity.getRole();
        if (role != null) {
            stmt.bindString(5, role);
        }
 
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(6, sortOrder);
        }
    }

    @Override
    protected final void attachEntity(TagGroup entity) {
        super.attachEntity(entity);
        // Each entity attached by this DAO gets the session the DAO was built with.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TagGroup readEntity(Cursor cursor, int offset) {
        // Reads six columns from offset on. In TagDao's joined query the group starts at column 4,
        // so there id is read from column 4 and sortOrder from column 9.
        TagGroup entity = new TagGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // itemType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // role
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // sortOrder
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TagGroup entity, int offset) {
        // Refills an existing instance with the same mapping as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setItemType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRole(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSortOrder(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TagGroup entity, long rowId) {
        // rowId is the id SQLite assigned; storing it lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TagGroup entity) {
        // A null entity yields null; hasKey below dereferences its argument instead.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TagGroup entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the base class update these entities and refill them in place.
        return true;
    }

}

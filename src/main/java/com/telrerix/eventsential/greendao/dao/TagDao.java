/*
 * Persists Tag rows in the TAG table and loads them either on their own or joined with their
 * TagGroup. Besides the column mapping shared by bindValues, readEntity and createTable, it keeps
 * the DaoSession so that attached entities receive it and the deep-load methods can reach
 * TagGroupDao. Deep loading builds one cached SELECT with a LEFT JOIN on GROUP_ID. It reads the
 * Tag from the first columns and the TagGroup from the columns that follow, then sets the group on
 * the Tag. _queryTagGroup_Tags serves the reverse direction, listing the tags whose GROUP_ID
 * equals a given group id.
 */
package com.telrerix.eventsential.greendao.dao;

import java.util.ArrayList;
import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.Tag;
import com.telrerix.eventsential.greendao.TagGroup;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "TAG".
*/
public class TagDao extends AbstractDao<Tag, Long> {

    public static final String TABLENAME = "TAG";

    /**
     * Properties of entity Tag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * GroupId holds the _id of a TAG_GROUP row; the deep-load join and _queryTagGroup_Tags
         * both match on this column.
         */
        public final static Property GroupId = new Property(1, Long.class, "groupId", false, "GROUP_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property SortLabel = new Property(3, String.class, "sortLabel", false, "SORT_LABEL");
    }

    /**
     * Set only by the two-argument constructor; attachEntity, getSelectDeep and loadCurrentDeep
     * read it.
     */
    private DaoSession daoSession;

    /**
     * Built once, on the first call to _queryTagGroup_Tags, and reused afterwards.
     */
    private Query<Tag> tagGroup_TagsQuery;

    public TagDao(DaoConfig config) {
        super(config);
    }
    
    public TagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GROUP_ID\" INTEGER," + // 1: groupId
                "\"NAME\" TEXT," + // 2: name
                "\"SORT_LABEL\" TEXT);"); // 3: sortLabel
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Tag entity) {
        // Clearing first makes skipped null fields bind as NULL instead of keeping the previous
        // entity's values; each index is the Property ordinal plus one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(2, groupId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String sortLabel = entity.getSortLabel();
        if (sortLabel != null) {
            stmt.bindString(4, sortLabel);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Tag entity) {
        // Same as the DatabaseStatement overload; keep both in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(2, groupId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String sortLabel = entity.getSortLabel();
        if (sortLabel != null) {
            stmt.bindString(4, sortLabel);
        }
    }

    @Override
    protected final void attachEntity(Tag entity) {
        // Runs the base attach first, then gives the entity this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Tag readEntity(Cursor cursor, int offset) {
        // Reads four columns from offset on; a NULL GROUP_ID gives a Tag whose groupId is null.
        Tag entity = new Tag( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // sortLabel
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Tag entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSortLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Tag entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so rowId is the id just assigned; the entity keeps it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Tag entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Tag entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "tags" to-many relationship of TagGroup. */
    public List<Tag> _queryTagGroup_Tags(Long groupId) {
        // The lock ensures that only one thread builds the shared query; the null passed to eq is
        // a placeholder parameter that each call fills in.
        synchronized (this) {
            if (tagGroup_TagsQuery == null) {
                QueryBuilder<Tag> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.GroupId.eq(null));
                tagGroup_TagsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the query, so setting parameter 0
        // here does not disturb other threads using the cached query.
        Query<Tag> query = tagGroup_TagsQuery.forCurrentThread();
        query.setParameter(0, groupId);
        return query.list();
    }

    /**
     * Cached text of the SELECT … FROM … LEFT JOIN prefix, built on the first call to
     * getSelectDeep.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            // Tag columns come first under alias T, then TagGroup columns under T0, so the
            // TagGroup part starts at a column index equal to Tag's column count, which is 4.
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getTagGroupDao().getAllColumns());
            builder.append(" FROM TAG T");
            // A LEFT JOIN keeps tags whose GROUP_ID is NULL or matches no group; their T0 columns
            // come back as NULL.
            builder.append(" LEFT JOIN TAG_GROUP T0 ON T.\"GROUP_ID\"=T0.\"_id\"");
            // The trailing space lets callers append WHERE or another clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Tag loadCurrentDeep(Cursor cursor, boolean lock) {
        // The Tag occupies columns 0–3 of the joined row; the lock flag is passed on to the base
        // loader.
        Tag entity = loadCurrent(cursor, 0, lock);
        // With Tag's four columns this is 4, the index of the first TagGroup column in the joined
        // row.
        int offset = getAllColumns().length;

        // loadCurrentOther reads the TagGroup through its own DAO, starting at that offset.
        TagGroup tagGroup = loadCurrentOther(daoSession.getTagGroupDao(), cursor, offset);
        entity.setTagGroup(tagGroup);

        return entity;    
    }

    public Tag loadDeep(Long key) {
        // Deep loading by key works only with a single-column primary key, which assertSinglePk
        // checks.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality condition on alias T's primary key with a ? parameter, which is
        // bound from keyArray as the key's decimal text.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null; more than one row for the key raises IllegalStateException.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passing lock as true lets the base loader take the identity-scope lock for this
            // single row.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Tag objects. */
    public List<Tag> loadAllDeepFromCursor(Cursor cursor) {
        // An empty cursor gives an empty list and never touches the identity scope.
        int count = cursor.getCount();
        List<Tag> list = new ArrayList<Tag>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole loop and sized for count entries; each
                // row is then loaded with lock false, because the lock is already held.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    // Runs even if reading a row throws, so the scope is never left locked.
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<Tag> loadDeepAllAndCloseCursor(Cursor cursor) {
        // This method owns the cursor and closes it after reading, even on failure.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Tag> queryDeep(String where, String... selectionArg) {
        // where is appended right after the join's trailing space, so it must begin with its own
        // keyword, such as WHERE. Columns should be qualified with T or T0, because both tables
        // have _id and NAME; selectionArg fills the ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}

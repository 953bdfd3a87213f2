/*
 * Maps TenantNavMenuItem objects to rows of the TENANT_NAV_MENU_ITEM table through greenDAO's
 * AbstractDao. bindValues writes an entity's sixteen fields into statement slots 1 to 16, and
 * readEntity reads them back from cursor columns offset+0 to offset+15, in the same order as
 * Properties and createTable. The DaoSession passed to the two-argument constructor is handed to
 * attached entities and is used to reach the Tenant and group DAOs. The deep path builds one
 * SELECT with two LEFT JOINs, and loadCurrentDeep splits each joined row into the item, its Tenant
 * and its group by counting columns.
 */
package com.telrerix.eventsential.greendao.dao;

import java.util.ArrayList;
import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.Tenant;
import com.telrerix.eventsential.greendao.TenantNavMenuItem;
import com.telrerix.eventsential.greendao.TenantNavMenuItemGroup;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TENANT_NAV_MENU_ITEM".
*/
public class TenantNavMenuItemDao extends AbstractDao<TenantNavMenuItem, Long> {

    /**
     * The same name is written out again, quoted, in createTable, dropTable and getSelectDeep, so
     * a rename has to change all of them.
     */
    public static final String TABLENAME = "TENANT_NAV_MENU_ITEM";

    /**
     * Properties of entity TenantNavMenuItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (the true flag) and maps to "_id". Each ordinal equals the
         * cursor offset used in readEntity and is one less than the bind slot in bindValues; for
         * example Name is ordinal 2, read at offset+2 and bound at slot 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TenantId = new Property(1, Long.class, "tenantId", false, "TENANT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Href = new Property(4, String.class, "href", false, "HREF");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property GroupId = new Property(6, Long.class, "groupId", false, "GROUP_ID");
        public final static Property OrgItemId = new Property(7, Long.class, "orgItemId", false, "ORG_ITEM_ID");
        public final static Property ItemType = new Property(8, String.class, "itemType", false, "ITEM_TYPE");
        public final static Property SortOrder = new Property(9, Integer.class, "sortOrder", false, "SORT_ORDER");
        /**
         * Boolean properties are stored in INTEGER columns as 1 or 0; see bindValues and
         * readEntity.
         */
        public final static Property IsEntry = new Property(10, Boolean.class, "isEntry", false, "IS_ENTRY");
        public final static Property Visibility = new Property(11, String.class, "visibility", false, "VISIBILITY");
        public final static Property AccessRequirements = new Property(12, String.class, "accessRequirements", false, "ACCESS_REQUIREMENTS");
        public final static Property ListDefinitionId = new Property(13, String.class, "listDefinitionId", false, "LIST_DEFINITION_ID");
        public final static Property IsGateway = new Property(14, Boolean.class, "isGateway", false, "IS_GATEWAY");
        public final static Property IsThrive = new Property(15, Boolean.class, "isThrive", false, "IS_THRIVE");
    }

    /**
     * Only the two-argument constructor sets this field. attachEntity and the deep-loading methods
     * read it, and the deep methods call it directly to reach the other DAOs, so they depend on
     * that constructor.
     */
    private DaoSession daoSession;

    public TenantNavMenuItemDao(DaoConfig config) {
        super(config);
    }
    
    public TenantNavMenuItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement reads CREATE TABLE IF NOT EXISTS
        // "TENANT_NAV_MENU_ITEM" (...), so running it against an existing table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals. Every column except _id
        // accepts NULL, and _id is INTEGER PRIMARY KEY, so SQLite assigns a row id when slot 1 is
        // left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"TENANT_NAV_MENU_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TENANT_ID\" INTEGER," + // 1: tenantId
                "\"NAME\" TEXT," + // 2: name
                "\"ICON\" TEXT," + // 3: icon
                "\"HREF\" TEXT," + // 4: href
                "\"CONTENT\" TEXT," + // 5: content
                "\"GROUP_ID\" INTEGER," + // 6: groupId
                "\"ORG_ITEM_ID\" INTEGER," + // 7: orgItemId
                "\"ITEM_TYPE\" TEXT," + // 8: itemType
                "\"SORT_ORDER\" INTEGER," + // 9: sortOrder
                "\"IS_ENTRY\" INTEGER," + // 10: isEntry
                "\"VISIBILITY\" TEXT," + // 11: visibility
                "\"ACCESS_REQUIREMENTS\" TEXT," + // 12: accessRequirements
                "\"LIST_DEFINITION_ID\" TEXT," + // 13: listDefinitionId
                "\"IS_GATEWAY\" INTEGER," + // 14: isGateway
                "\"IS_THRIVE\" INTEGER);"); // 15: isThrive
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TENANT_NAV_MENU_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TenantNavMenuItem entity) {
        // Bindings are cleared first because a null field leaves its slot unbound, which SQLite
        // reads as NULL. If the statement were reused without clearing, the previous entity's
        // value would stay in that slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(2, tenantId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(5, href);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(7, groupId);
        }
 
        Long orgItemId = entity.getOrgItemId();
        if (orgItemId != null) {
            stmt.bindLong(8, orgItemId);
        }
 
        String itemType = entity.getItemType();
        if (itemType != null) {
            stmt.bindString(9, itemType);
        }
 
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            // The Integer is widened to long, because bindLong is the only integer binder.
            stmt.bindLong(10, sortOrder);
        }
 
        Boolean isEntry = entity.getIsEntry();
        if (isEntry != null) {
            // true is stored as 1L and false as 0L, while null leaves the column NULL, so all
            // three states survive a round trip.
            stmt.bindLong(11, isEntry ? 1L: 0L);
        }
 
        String visibility = entity.getVisibility();
        if (visibility != null) {
            stmt.bindString(12, visibility);
        }
 
        String accessRequirements = entity.getAccessRequirements();
        if (accessRequirements != null) {
            stmt.bindString(13, accessRequirements);
        }
 
        String listDefinitionId = entity.getListDefinitionId();
        if (listDefinitionId != null) {
            stmt.bindString(14, listDefinitionId);
        }
 
        Boolean isGateway = entity.getIsGateway();
        if (isGateway != null) {
            stmt.bindLong(15, isGateway ? 1L: 0L);
        }
 
        Boolean isThrive = entity.getIsThrive();
        if (isThrive != null) {
            stmt.bindLong(16, isThrive ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TenantNavMenuItem entity) {
        // Binds the same slots as the DatabaseStatement overload above, so the two overloads must
        // be changed together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(2, tenantId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(5, href);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(7, groupId);
        }
 
        Long orgItemId = entity.getOrgItemId();
        if (orgItemId != null) {
            stmt.bindLong(8, orgItemId);
        }
 
        String itemType = entity.getItemType();
        if (itemType != null) {
            stmt.bindString(9, itemType);
        }
 
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(10, sortOrder);
        }
 
        Boolean isEntry = entity.getIsEntry();
        if (isEntry != null) {
            stmt.bindLong(11, isEntry ? 1L: 0L);
        }
 
        String visibility = entity.getVisibility();
        if (visibility != null) {
            stmt.bindString(12, visibility);
        }
 
        String accessRequirements = entity.getAccessRequirements();
        if (accessRequirements != null) {
            stmt.bindString(13, accessRequirements);
        }
 
        String listDefinitionId = entity.getListDefinitionId();
        if (listDefinitionId != null) {
            stmt.bindString(14, listDefinitionId);
        }
 
        Boolean isGateway = entity.getIsGateway();
        if (isGateway != null) {
            stmt.bindLong(15, isGateway ? 1L: 0L);
        }
 
        Boolean isThrive = entity.getIsThrive();
        if (isThrive != null) {
            stmt.bindLong(16, isThrive ? 1L: 0L);
        }
    }

    @Override
    protected final void attachEntity(TenantNavMenuItem entity) {
        // The base class registers the entity first; after that, the stored session is given to
        // the entity. The session is null if the one-argument constructor built this DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset+0. Checking isNull first turns a NULL _id into null instead of
        // the number getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TenantNavMenuItem readEntity(Cursor cursor, int offset) {
        // Each argument checks isNull first, so empty columns become null fields. The offset lets
        // this read the item from a joined row whose item columns start later. The constructor's
        // argument order must follow the column order.
        TenantNavMenuItem entity = new TenantNavMenuItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // tenantId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // href
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // groupId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // orgItemId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // itemType
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // sortOrder
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isEntry
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // visibility
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // accessRequirements
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // listDefinitionId
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isGateway
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0 // isThrive
        );
        // Always returns a new object; it never consults an identity scope.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TenantNavMenuItem entity, int offset) {
        // Refills an existing object in place, using the same column mapping as the constructor
        // form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTenantId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHref(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGroupId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setOrgItemId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setItemType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSortOrder(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        // The stored flag is read as a short, and any non-zero value means true: 1 gives true, 0
        // gives false and 2 also gives true.
        entity.setIsEntry(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setVisibility(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAccessRequirements(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setListDefinitionId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsGateway(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setIsThrive(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TenantNavMenuItem entity, long rowId) {
        // The row id SQLite reports becomes the entity's id, so an entity inserted with a null id
        // receives its generated key. For example, rowId 7 sets id to 7 and returns 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TenantNavMenuItem entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TenantNavMenuItem entity) {
        // True only when the id is set; a new entity with a null id has no key until an insert
        // assigns one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class reuse an existing entity object and refill it with
        // the three-argument readEntity.
        return true;
    }
    
    private String selectDeep;

    protected String getSelectDeep() {
        // Built once, on the first call. The selected columns come in a fixed order: the item's
        // under T, then the Tenant's under T0, then the group's under T1. loadCurrentDeep relies
        // on exactly that order.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getTenantDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getTenantNavMenuItemGroupDao().getAllColumns());
            builder.append(" FROM TENANT_NAV_MENU_ITEM T");
            // LEFT JOIN keeps items whose TENANT_ID or GROUP_ID is NULL or matches no row; in that
            // case the joined columns come back NULL.
            builder.append(" LEFT JOIN TENANT T0 ON T.\"TENANT_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN TENANT_NAV_MENU_ITEM_GROUP T1 ON T.\"GROUP_ID\"=T1.\"_id\"");
            // The trailing space lets callers append "WHERE ..." directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected TenantNavMenuItem loadCurrentDeep(Cursor cursor, boolean lock) {
        TenantNavMenuItem entity = loadCurrent(cursor, 0, lock);
        // The item's columns start at 0, so the Tenant's start right after them, at 16. The
        // group's then start at 16 plus the Tenant DAO's column count.
        int offset = getAllColumns().length;

        // Because of the LEFT JOIN, these columns may all be NULL for an item that has no tenant.
        Tenant tenant = loadCurrentOther(daoSession.getTenantDao(), cursor, offset);
        entity.setTenant(tenant);
        offset += daoSession.getTenantDao().getAllColumns().length;

        TenantNavMenuItemGroup group = loadCurrentOther(daoSession.getTenantNavMenuItemGroupDao(), cursor, offset);
        entity.setGroup(group);

        return entity;    
    }

    public TenantNavMenuItem loadDeep(Long key) {
        // The WHERE clause binds exactly one value, so this DAO must have a single-column key.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the key-equals-parameter condition on alias T, which the single string in
        // keyArray fills.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as its decimal string; for example 42L becomes "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null. More than one row throws, with the row count in the message.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because only one row is read; the list loader passes false and
            // locks the identity scope once around its loop instead.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new TenantNavMenuItem objects. */
    public List<TenantNavMenuItem> loadAllDeepFromCursor(Cursor cursor) {
        // The list is pre-sized to the row count. An empty cursor returns an empty list without
        // touching the identity scope.
        int count = cursor.getCount();
        List<TenantNavMenuItem> list = new ArrayList<TenantNavMenuItem>(count);
        
        if (cursor.moveToFirst()) {
            // Locking once and reserving room for count entries avoids locking per row. The
            // finally block unlocks even if a row fails to load.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // Rows are read in cursor order, so the list keeps the order of the SQL
                    // result.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * This method owns the cursor and closes it even when loading throws.
     */
    protected List<TenantNavMenuItem> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<TenantNavMenuItem> queryDeep(String where, String... selectionArg) {
        // where is appended right after the deep SELECT, so it must begin with its own keyword and
        // use the aliases T, T0 and T1. For example, queryDeep("WHERE T.\"NAME\"=?", "Home")
        // returns matching items with their tenant and group filled in.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}

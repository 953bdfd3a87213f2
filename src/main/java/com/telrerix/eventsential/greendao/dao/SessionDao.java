/*
 * Maps Session objects to the eighteen-column SESSION table and adds a deep loading path that also
 * fills in each session's parent from the same table. The plain path works like the other DAOs:
 * Properties ordinals fix the column order, bindValues writes fields into a statement, readEntity
 * rebuilds them, and updateKeyAfterInsert copies the SQLite row id into id. The deep path builds a
 * self-join on PARENT_SESSION_ID, reads the child's columns first and the parent's right after
 * them in the same row, and links the two with setParent. The session given to the two-argument
 * constructor is stored and used both when attaching entities and to reach the parent DAO, so deep
 * queries depend on that constructor.
 */
package com.telrerix.eventsential.greendao.dao;

import java.util.ArrayList;
import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.Session;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SESSION".
*/
public class SessionDao extends AbstractDao<Session, Long> {

    public static final String TABLENAME = "SESSION";

    /**
     * Properties of entity Session.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id is the key column. Ordinals 0 to 17 must match createTable's column order, the bind
         * indexes 1 to 18 and the cursor offsets in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property StartTime = new Property(3, java.util.Date.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(4, java.util.Date.class, "endTime", false, "END_TIME");
        public final static Property Location = new Property(5, String.class, "location", false, "LOCATION");
        public final static Property AboutContent = new Property(6, String.class, "aboutContent", false, "ABOUT_CONTENT");
        public final static Property Notes = new Property(7, String.class, "notes", false, "NOTES");
        public final static Property InterestLevel = new Property(8, Integer.class, "interestLevel", false, "INTEREST_LEVEL");
        public final static Property IsActive = new Property(9, Boolean.class, "isActive", false, "IS_ACTIVE");
        /**
         * Holds the _id of another SESSION row. getSelectDeep joins on it to load the parent, and
         * a NULL or unmatched value leaves the joined parent columns NULL.
         */
        public final static Property ParentSessionId = new Property(10, Long.class, "parentSessionId", false, "PARENT_SESSION_ID");
        /**
         * Plain text column that this DAO stores and returns as is, without parsing it.
         */
        public final static Property ChildSessionIds = new Property(11, String.class, "childSessionIds", false, "CHILD_SESSION_IDS");
        public final static Property RelationshipType = new Property(12, String.class, "relationshipType", false, "RELATIONSHIP_TYPE");
        public final static Property Visibility = new Property(13, String.class, "visibility", false, "VISIBILITY");
        public final static Property AccessRequirements = new Property(14, String.class, "accessRequirements", false, "ACCESS_REQUIREMENTS");
        public final static Property LockedItemInstructions = new Property(15, String.class, "lockedItemInstructions", false, "LOCKED_ITEM_INSTRUCTIONS");
        public final static Property RelatedCustomItemIds = new Property(16, String.class, "relatedCustomItemIds", false, "RELATED_CUSTOM_ITEM_IDS");
        public final static Property ReminderRequestCode = new Property(17, Integer.class, "reminderRequestCode", false, "REMINDER_REQUEST_CODE");
    }

    /**
     * Set only by the two-argument constructor and stays null with the one-argument one.
     * attachEntity passes it to each entity, and the deep-loading methods reach the parent DAO
     * through it.
     */
    private DaoSession daoSession;

    public SessionDao(DaoConfig config) {
        super(config);
    }
    
    public SessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column carries NOT NULL. _id is INTEGER PRIMARY KEY, the SQLite rowid alias, so
        // inserting with a null id lets SQLite choose one.
        db.execSQL("CREATE TABLE " + constraint + "\"SESSION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EVENT_ID\" INTEGER," + // 1: eventId
                "\"NAME\" TEXT," + // 2: name
                "\"START_TIME\" INTEGER," + // 3: startTime
                "\"END_TIME\" INTEGER," + // 4: endTime
                "\"LOCATION\" TEXT," + // 5: location
                "\"ABOUT_CONTENT\" TEXT," + // 6: aboutContent
                "\"NOTES\" TEXT," + // 7: notes
                "\"INTEREST_LEVEL\" INTEGER," + // 8: interestLevel
                "\"IS_ACTIVE\" INTEGER," + // 9: isActive
                "\"PARENT_SESSION_ID\" INTEGER," + // 10: parentSessionId
                "\"CHILD_SESSION_IDS\" TEXT," + // 11: childSessionIds
                "\"RELATIONSHIP_TYPE\" TEXT," + // 12: relationshipType
                "\"VISIBILITY\" TEXT," + // 13: visibility
                "\"ACCESS_REQUIREMENTS\" TEXT," + // 14: accessRequirements
                "\"LOCKED_ITEM_INSTRUCTIONS\" TEXT," + // 15: lockedItemInstructions
                "\"RELATED_CUSTOM_ITEM_IDS\" TEXT," + // 16: relatedCustomItemIds
                "\"REMINDER_REQUEST_CODE\" INTEGER);"); // 17: reminderRequestCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SESSION\"";
        db.execSQL(sql);
    }

    /**
     * Parameter numbers are ordinal plus one; for example, parentSessionId (ordinal 10) binds at
     * 11. Keep this overload in step with the SQLiteStatement one below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Session entity) {
        // Resets all 18 parameters to NULL, so each null field skipped below is written as NULL
        // rather than a value left from an earlier use of the statement.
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
 
        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) {
            // Dates are stored as epoch milliseconds, and readEntity turns them back with new
            // Date(long).
            stmt.bindLong(4, startTime.getTime());
        }
 
        java.util.Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(5, endTime.getTime());
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(6, location);
        }
 
        String aboutContent = entity.getAboutContent();
        if (aboutContent != null) {
            stmt.bindString(7, aboutContent);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(8, notes);
        }
 
        Integer interestLevel = entity.getInterestLevel();
        if (interestLevel != null) {
            // The Integer is widened to long for binding, and readEntity reads it back with
            // getInt, so values within int range round-trip.
            stmt.bindLong(9, interestLevel);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            // true binds 1 and false binds 0; on reading, any nonzero value counts as true.
            stmt.bindLong(10, isActive ? 1L: 0L);
        }
 
        Long parentSessionId = entity.getParentSessionId();
        if (parentSessionId != null) {
            stmt.bindLong(11, parentSessionId);
        }
 
        String childSessionIds = entity.getChildSessionIds();
        if (childSessionIds != null) {
            stmt.bindString(12, childSessionIds);
        }
 
        String relationshipType = entity.getRelationshipType();
        if (relationshipType != null) {
            stmt.bindString(13, relationshipType);
        }
 
        String visibility = entity.getVisibility();
        if (visibility != null) {
            stmt.bindString(14, visibility);
        }
 
        String accessRequirements = entity.getAccessRequirements();
        if (accessRequirements != null) {
            stmt.bindString(15, accessRequirements);
        }
 
        String lockedItemInstructions = entity.getLockedItemInstructions();
        if (lockedItemInstructions != null) {
            stmt.bindString(16, lockedItemInstructions);
        }
 
        String relatedCustomItemIds = entity.getRelatedCustomItemIds();
        if (relatedCustomItemIds != null) {
            stmt.bindString(17, relatedCustomItemIds);
        }
 
        Integer reminderRequestCode = entity.getReminderRequestCode();
        if (reminderRequestCode != null) {
            stmt.bindLong(18, reminderRequestCode);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, for the Android statement type; the two must
     * change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Session entity) {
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
 
        java.util.Date startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(4, startTime.getTime());
        }
 
        java.util.Date endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(5, endTime.getTime());
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(6, location);
        }
 
        String aboutContent = entity.getAboutContent();
        if (aboutContent != null) {
            stmt.bindString(7, aboutContent);
        }
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(8, notes);
        }
 
        Integer interestLevel = entity.getInterestLevel();
        if (interestLevel != null) {
            stmt.bindLong(9, interestLevel);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(10, isActive ? 1L: 0L);
        }
 
        Long parentSessionId = entity.getParentSessionId();
        if (parentSessionId != null) {
            stmt.bindLong(11, parentSessionId);
        }
 
        String childSessionIds = entity.getChildSessionIds();
        if (childSessionIds != null) {
            stmt.bindString(12, childSessionIds);
        }
 
        String relationshipType = entity.getRelationshipType();
        if (relationshipType != null) {
            stmt.bindString(13, relationshipType);
        }
 
        String visibility = entity.getVisibility();
        if (visibility != null) {
            stmt.bindString(14, visibility);
        }
 
        String accessRequirements = entity.getAccessRequirements();
        if (accessRequirements != null) {
            stmt.bindString(15, accessRequirements);
        }
 
        String lockedItemInstructions = entity.getLockedItemInstructions();
        if (lockedItemInstructions != null) {
            stmt.bindString(16, lockedItemInstructions);
        }
 
        String relatedCustomItemIds = entity.getRelatedCustomItemIds();
        if (relatedCustomItemIds != null) {
            stmt.bindString(17, relatedCustomItemIds);
        }
 
        Integer reminderRequestCode = entity.getReminderRequestCode();
        if (reminderRequestCode != null) {
            stmt.bindLong(18, reminderRequestCode);
        }
    }

    /**
     * After the base-class attach step, gives the entity the session stored in this DAO, which is
     * null if the one-argument constructor was used.
     */
    @Override
    protected final void attachEntity(Session entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Session readEntity(Cursor cursor, int offset) {
        // offset shifts every column index, so the same reader works wherever this entity's
        // columns start in the row; with offset 18 it reads columns 18 to 35. A NULL column
        // becomes null rather than a default number.
        Session entity = new Session( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // startTime
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // endTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // location
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // aboutContent
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // notes
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // interestLevel
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isActive
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // parentSessionId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // childSessionIds
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // relationshipType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // visibility
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // accessRequirements
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // lockedItemInstructions
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // relatedCustomItemIds
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17) // reminderRequestCode
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Session entity, int offset) {
        // Overwrites every field of the given object, setting a field to null where its column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStartTime(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setEndTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setLocation(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAboutContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNotes(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setInterestLevel(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setIsActive(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setParentSessionId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setChildSessionIds(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRelationshipType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVisibility(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAccessRequirements(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLockedItemInstructions(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRelatedCustomItemIds(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setReminderRequestCode(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Session entity, long rowId) {
        // rowId is the id SQLite assigned, so the caller's object carries its key after the
        // insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Session entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Session entity) {
        // Dereferences entity, so unlike getKey it needs a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Cached text of the deep SELECT, built on first use by getSelectDeep and null until then.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // "T" is the session itself and "T0" is its parent. Both alias the same SESSION table,
            // so only the alias tells their columns apart.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // The parent columns come from the session's SessionDao, which lists the same 18
            // columns, so each row carries 36 columns with the parent's starting at index 18.
            SqlUtils.appendColumns(builder, "T0", daoSession.getSessionDao().getAllColumns());
            builder.append(" FROM SESSION T");
            // LEFT JOIN keeps sessions that have no parent. When PARENT_SESSION_ID is NULL or
            // matches no _id, the row is still returned with every T0 column NULL.
            builder.append(" LEFT JOIN SESSION T0 ON T.\"PARENT_SESSION_ID\"=T0.\"_id\"");
            // The trailing space lets callers append a WHERE clause directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads one joined row at the cursor's current position: the session from the columns starting
     * at 0, then its parent from the columns that follow. lock is passed on to loadCurrent, and
     * loadAllDeepFromCursor passes false because it already holds the identity-scope lock.
     */
    protected Session loadCurrentDeep(Cursor cursor, boolean lock) {
        Session entity = loadCurrent(cursor, 0, lock);
        // getAllColumns().length is 18, so the parent part of the row begins at index 18.
        int offset = getAllColumns().length;

        Session parent = loadCurrentOther(daoSession.getSessionDao(), cursor, offset);
        // Only the child is linked to its parent here; nothing sets a list of children on the
        // parent.
        entity.setParent(parent);

        return entity;    
    }

    /**
     * Loads one session by primary key together with its parent. Returns null for a null key or
     * when no row matches.
     */
    public Session loadDeep(Long key) {
        // Checked first because exactly one key value is bound into the query below.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Compares T's primary-key column with a placeholder, so the key is passed as an argument
        // instead of being written into the SQL text.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key goes in as a string argument; for example, key 42 binds "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // No row means there is no session with this key. null is returned, and the finally
            // block still closes the cursor.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because, unlike in the list loader, no identity-scope lock is held at
            // this point.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Runs on every path, including the null return and the exception above.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Session objects. */
    public List<Session> loadAllDeepFromCursor(Cursor cursor) {
        // count sizes both the list and the identity scope's reserved room up front. An empty
        // cursor skips the loop and the lock and gives an empty list. The cursor is left open for
        // the caller to close.
        int count = cursor.getCount();
        List<Session> list = new ArrayList<Session>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // Takes one lock for the whole loop rather than one per row, which is why
                // loadCurrentDeep is called with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps an exception on any row from leaving the identity
                // scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<Session> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Delegates to loadAllDeepFromCursor, and the finally block closes the cursor even if
        // reading fails.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Session> queryDeep(String where, String... selectionArg) {
        // where is appended unchanged after the deep SELECT and its trailing space, so it must
        // start with WHERE (or another clause) and name columns through the T or T0 alias. For
        // example, queryDeep("WHERE T.\"EVENT_ID\"=?", "7") returns the sessions of event 7, each
        // with its parent; the arguments fill the ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}

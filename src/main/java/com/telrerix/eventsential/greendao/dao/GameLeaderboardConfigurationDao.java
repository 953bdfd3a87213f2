/*
 * Maps GameLeaderboardConfiguration objects to a three-column SQLite table whose integer primary
 * key is the eventId field itself, by filling in greenDAO's AbstractDao hooks. bindValues writes
 * eventId, sponsorTitle and sponsorImageUrl to parameters 1 to 3, and readEntity reads them back
 * in that order from a cursor starting at an offset. Since EVENT_ID is the SQLite rowid, the table
 * holds at most one row per eventId value. When eventId is null on insert, the row id SQLite
 * assigns is copied back into it.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.GameLeaderboardConfiguration;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GAME_LEADERBOARD_CONFIGURATION".
*/
public class GameLeaderboardConfigurationDao extends AbstractDao<GameLeaderboardConfiguration, Long> {

    public static final String TABLENAME = "GAME_LEADERBOARD_CONFIGURATION";

    /**
     * Properties of entity GameLeaderboardConfiguration.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set, so eventId serves as the key for readKey,
         * getKey, hasKey and updateKeyAfterInsert.
         */
        public final static Property EventId = new Property(0, Long.class, "eventId", true, "EVENT_ID");
        public final static Property SponsorTitle = new Property(1, String.class, "sponsorTitle", false, "SPONSOR_TITLE");
        public final static Property SponsorImageUrl = new Property(2, String.class, "sponsorImageUrl", false, "SPONSOR_IMAGE_URL");
    }


    public GameLeaderboardConfigurationDao(DaoConfig config) {
        super(config);
    }
    
    public GameLeaderboardConfigurationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the statement is a no-op on an existing table instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_LEADERBOARD_CONFIGURATION\" (" + //
                "\"EVENT_ID\" INTEGER PRIMARY KEY ," + // 0: eventId
                "\"SPONSOR_TITLE\" TEXT," + // 1: sponsorTitle
                "\"SPONSOR_IMAGE_URL\" TEXT);"); // 2: sponsorImageUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME_LEADERBOARD_CONFIGURATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GameLeaderboardConfiguration entity) {
        // Clearing first makes a field skipped below for being null bind as NULL, rather than keep
        // a value from an earlier use of the statement.
        stmt.clearBindings();
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            // Leaving this unbound when eventId is null lets SQLite choose the rowid, which
            // updateKeyAfterInsert then stores as the eventId.
            stmt.bindLong(1, eventId);
        }
 
        String sponsorTitle = entity.getSponsorTitle();
        if (sponsorTitle != null) {
            stmt.bindString(2, sponsorTitle);
        }
 
        String sponsorImageUrl = entity.getSponsorImageUrl();
        if (sponsorImageUrl != null) {
            stmt.bindString(3, sponsorImageUrl);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for a raw Android SQLiteStatement, so
     * the two must keep the same order and conversions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GameLeaderboardConfiguration entity) {
        stmt.clearBindings();
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(1, eventId);
        }
 
        String sponsorTitle = entity.getSponsorTitle();
        if (sponsorTitle != null) {
            stmt.bindString(2, sponsorTitle);
        }
 
        String sponsorImageUrl = entity.getSponsorImageUrl();
        if (sponsorImageUrl != null) {
            stmt.bindString(3, sponsorImageUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GameLeaderboardConfiguration readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order, each becoming null where the cursor holds
        // SQL NULL.
        GameLeaderboardConfiguration entity = new GameLeaderboardConfiguration( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // eventId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sponsorTitle
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // sponsorImageUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GameLeaderboardConfiguration entity, int offset) {
        // Overwrites an existing instance in place, with the same columns and null handling as the
        // two-argument readEntity.
        entity.setEventId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSponsorTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSponsorImageUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GameLeaderboardConfiguration entity, long rowId) {
        // For example, inserting with a null eventId that SQLite stores as row 12 sets eventId to
        // 12.
        entity.setEventId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GameLeaderboardConfiguration entity) {
        if(entity != null) {
            return entity.getEventId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GameLeaderboardConfiguration entity) {
        // Unlike getKey, this calls a method on entity directly, so entity must not be null.
        return entity.getEventId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

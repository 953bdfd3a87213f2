/*
 * Maps GameLeaderboardRanking objects to an eleven-column SQLite table with an autoincrementing
 * integer "_id" key, by filling in greenDAO's AbstractDao hooks. bindValues writes the fields to
 * parameters 1 to 11 in the order of Properties, and the readEntity methods read the same order
 * back from a cursor starting at an offset. Integer fields such as rank and score are bound as
 * longs and read with getInt. When id is null on insert, updateKeyAfterInsert copies the new row
 * id back into the entity. Every null field maps to SQL NULL in both directions.
 */
package com.telrerix.eventsential.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telrerix.eventsential.greendao.GameLeaderboardRanking;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GAME_LEADERBOARD_RANKING".
*/
public class GameLeaderboardRankingDao extends AbstractDao<GameLeaderboardRanking, Long> {

    public static final String TABLENAME = "GAME_LEADERBOARD_RANKING";

    /**
     * Properties of entity GameLeaderboardRanking.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set; the "_id" column is the key that readKey,
         * getKey, hasKey and updateKeyAfterInsert use.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EventId = new Property(1, Long.class, "eventId", false, "EVENT_ID");
        /**
         * Integer properties are stored in INTEGER columns; bindValues widens them to long, and
         * readEntity narrows them back with getInt.
         */
        public final static Property Rank = new Property(2, Integer.class, "rank", false, "RANK");
        public final static Property Score = new Property(3, Integer.class, "score", false, "SCORE");
        public final static Property UserId = new Property(4, String.class, "userId", false, "USER_ID");
        public final static Property EmailHash = new Property(5, String.class, "emailHash", false, "EMAIL_HASH");
        public final static Property GivenName = new Property(6, String.class, "givenName", false, "GIVEN_NAME");
        public final static Property FamilyName = new Property(7, String.class, "familyName", false, "FAMILY_NAME");
        public final static Property Title = new Property(8, String.class, "title", false, "TITLE");
        public final static Property Organization = new Property(9, String.class, "organization", false, "ORGANIZATION");
        /**
         * The last ordinal, 10, must match bind index 11 and cursor column offset + 10.
         */
        public final static Property PictureUrl = new Property(10, String.class, "pictureUrl", false, "PICTURE_URL");
    }


    public GameLeaderboardRankingDao(DaoConfig config) {
        super(config);
    }
    
    public GameLeaderboardRankingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the statement is a no-op on an existing table instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_LEADERBOARD_RANKING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EVENT_ID\" INTEGER," + // 1: eventId
                "\"RANK\" INTEGER," + // 2: rank
                "\"SCORE\" INTEGER," + // 3: score
                "\"USER_ID\" TEXT," + // 4: userId
                "\"EMAIL_HASH\" TEXT," + // 5: emailHash
                "\"GIVEN_NAME\" TEXT," + // 6: givenName
                "\"FAMILY_NAME\" TEXT," + // 7: familyName
                "\"TITLE\" TEXT," + // 8: title
                "\"ORGANIZATION\" TEXT," + // 9: organization
                "\"PICTURE_URL\" TEXT);"); // 10: pictureUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME_LEADERBOARD_RANKING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GameLeaderboardRanking entity) {
        // Clearing first makes every field skipped below for being null bind as NULL, rather than
        // keep a value from an earlier use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A non-null id is inserted as given; if it is left unbound, SQLite assigns the next
            // autoincrement value.
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            // The Integer is unboxed and widened to long; a rank of 3 is stored as 3.
            stmt.bindLong(3, rank);
        }
 
        Integer score = entity.getScore();
        if (score != null) {
            stmt.bindLong(4, score);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
 
        String emailHash = entity.getEmailHash();
        if (emailHash != null) {
            stmt.bindString(6, emailHash);
        }
 
        String givenName = entity.getGivenName();
        if (givenName != null) {
            stmt.bindString(7, givenName);
        }
 
        String familyName = entity.getFamilyName();
        if (familyName != null) {
            stmt.bindString(8, familyName);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
 
        String organization = entity.getOrganization();
        if (organization != null) {
            stmt.bindString(10, organization);
        }
 
        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(11, pictureUrl);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for a raw Android SQLiteStatement, so
     * the two must keep the same order and conversions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GameLeaderboardRanking entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindLong(2, eventId);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(3, rank);
        }
 
        Integer score = entity.getScore();
        if (score != null) {
            stmt.bindLong(4, score);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }
 
        String emailHash = entity.getEmailHash();
        if (emailHash != null) {
            stmt.bindString(6, emailHash);
        }
 
        String givenName = entity.getGivenName();
        if (givenName != null) {
            stmt.bindString(7, givenName);
        }
 
        String familyName = entity.getFamilyName();
        if (familyName != null) {
            stmt.bindString(8, familyName);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
 
        String organization = entity.getOrganization();
        if (organization != null) {
            stmt.bindString(10, organization);
        }
 
        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(11, pictureUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from a cursor whose ranking columns do not start at 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GameLeaderboardRanking readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order; for example, with offset 2, id comes from
        // column 2 and pictureUrl from column 12.
        GameLeaderboardRanking entity = new GameLeaderboardRanking( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // eventId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // rank
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // score
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // emailHash
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // givenName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // familyName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // organization
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // pictureUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GameLeaderboardRanking entity, int offset) {
        // Overwrites an existing instance in place, with the same column order and null handling
        // as the two-argument readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRank(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setScore(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmailHash(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGivenName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFamilyName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOrganization(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPictureUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GameLeaderboardRanking entity, long rowId) {
        // For example, inserting a ranking with a null id that gets row id 7 leaves getId()
        // returning 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GameLeaderboardRanking entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GameLeaderboardRanking entity) {
        // Unlike getKey, this calls a method on entity directly, so entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write values back into entity instances, such as the
        // id set after insert.
        return true;
    }
    
}

/*
 * Builds and opens the greenDAO schema for the app's local SQLite database. The static
 * createAllTables and dropAllTables run one CREATE or DROP per DAO, both over the same 69 DAOs in
 * the same alphabetical order. The open helpers call them when Android creates the file or finds
 * an older stored version. Constructing a DaoMaster registers every DAO class, which fills the
 * inherited daoConfigMap with one DaoConfig per table. newSession then hands that map and the
 * wrapped database to a DaoSession, so the usual path is helper, getWritableDb, DaoMaster,
 * newSession, then a DAO getter on the session.
 */
package com.telrerix.eventsential.greendao.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;


/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helpers pass this number to SQLite as the version the file should have. When a
     * device holds a smaller stored number, opening the database calls onUpgrade. If the helper is
     * a DevOpenHelper, raising this from 1 to 2 drops and rebuilds every table on first open, so
     * all local rows are lost unless another OpenHelper subclass migrates them.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, each statement is a plain CREATE TABLE and fails if the table
        // already exists. True adds IF NOT EXISTS, so the call can be repeated on a populated
        // file. A new DAO needs a line here, in dropAllTables and in the constructor, or its table
        // is never created.
        AlertDao.createTable(db, ifNotExists);
        AppointmentDao.createTable(db, ifNotExists);
        ContactlessInteractionDao.createTable(db, ifNotExists);
        CustomListDefinitionDao.createTable(db, ifNotExists);
        CustomListItemDao.createTable(db, ifNotExists);
        DashboardItemDao.createTable(db, ifNotExists);
        DiagnosticEventDao.createTable(db, ifNotExists);
        EventDao.createTable(db, ifNotExists);
        EventBagItemDao.createTable(db, ifNotExists);
        EventDirectoryEntryDao.createTable(db, ifNotExists);
        EventPushPreferencesDao.createTable(db, ifNotExists);
        EventTerminologyDao.createTable(db, ifNotExists);
        ExhibitorDao.createTable(db, ifNotExists);
        ExhibitorBoothDao.createTable(db, ifNotExists);
        ExhibitorLeadDao.createTable(db, ifNotExists);
        ExhibitorTagDao.createTable(db, ifNotExists);
        FavoritePersonDao.createTable(db, ifNotExists);
        FloorplanDao.createTable(db, ifNotExists);
        GameLeaderboardConfigurationDao.createTable(db, ifNotExists);
        GameLeaderboardRankingDao.createTable(db, ifNotExists);
        HandoutDao.createTable(db, ifNotExists);
        HostedAppointmentAttendeeDao.createTable(db, ifNotExists);
        HostedAppointmentConfigurationDao.createTable(db, ifNotExists);
        HostedAppointmentEligibleAttendeeDao.createTable(db, ifNotExists);
        HostedAppointmentHostDao.createTable(db, ifNotExists);
        HostedAppointmentHoursDao.createTable(db, ifNotExists);
        HostedAppointmentInvitationDao.createTable(db, ifNotExists);
        HostedAppointmentInvitationConfigDao.createTable(db, ifNotExists);
        HostedAppointmentOccupiedTimeSlotDao.createTable(db, ifNotExists);
        HostedAppointmentUnavailableTimeSlotDao.createTable(db, ifNotExists);
        IdentitySourceDao.createTable(db, ifNotExists);
        InformationDao.createTable(db, ifNotExists);
        MessageDao.createTable(db, ifNotExists);
        MutedUserDao.createTable(db, ifNotExists);
        NavMenuItemDao.createTable(db, ifNotExists);
        OrgExternalIdentityDao.createTable(db, ifNotExists);
        SelectedTenantDao.createTable(db, ifNotExists);
        SessionDao.createTable(db, ifNotExists);
        SessionExhibitorDao.createTable(db, ifNotExists);
        SessionSpeakerDao.createTable(db, ifNotExists);
        SessionTagDao.createTable(db, ifNotExists);
        SocialParticipationDao.createTable(db, ifNotExists);
        SocialProfileDao.createTable(db, ifNotExists);
        SpeakerDao.createTable(db, ifNotExists);
        SpeakerExhibitorDao.createTable(db, ifNotExists);
        TagDao.createTable(db, ifNotExists);
        TagGroupDao.createTable(db, ifNotExists);
        TenantDao.createTable(db, ifNotExists);
        TenantAlertDao.createTable(db, ifNotExists);
        TenantNavMenuItemDao.createTable(db, ifNotExists);
        TenantNavMenuItemGroupDao.createTable(db, ifNotExists);
        TenantNavMenuItemShortcutDao.createTable(db, ifNotExists);
        TenantPushPreferencesDao.createTable(db, ifNotExists);
        TenantSocialProfileDao.createTable(db, ifNotExists);
        ThriveBlogPushPreferencesDao.createTable(db, ifNotExists);
        ThriveCommunityPushPreferencesDao.createTable(db, ifNotExists);
        ThriveConfigurationDao.createTable(db, ifNotExists);
        ThriveDiscussionThreadPushPreferencesDao.createTable(db, ifNotExists);
        ThriveQuestionPushPreferencesDao.createTable(db, ifNotExists);
        TimelineCommentDao.createTable(db, ifNotExists);
        TimelineLikeDao.createTable(db, ifNotExists);
        TimelinePostDao.createTable(db, ifNotExists);
        TimelineSnapshotCommentDao.createTable(db, ifNotExists);
        TimelineSnapshotLikeDao.createTable(db, ifNotExists);
        TimelineSnapshotPostDao.createTable(db, ifNotExists);
        UserExternalIdentityDao.createTable(db, ifNotExists);
        UserProfileDao.createTable(db, ifNotExists);
        UserRoleDao.createTable(db, ifNotExists);
        WidgetDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, each DROP carries IF EXISTS, so a file missing some tables still
        // drops the rest. With false, a missing table makes execSQL throw and the later drops in
        // this list do not run. Dropping removes the rows along with the table structure.
        AlertDao.dropTable(db, ifExists);
        AppointmentDao.dropTable(db, ifExists);
        ContactlessInteractionDao.dropTable(db, ifExists);
        CustomListDefinitionDao.dropTable(db, ifExists);
        CustomListItemDao.dropTable(db, ifExists);
        DashboardItemDao.dropTable(db, ifExists);
        DiagnosticEventDao.dropTable(db, ifExists);
        EventDao.dropTable(db, ifExists);
        EventBagItemDao.dropTable(db, ifExists);
        EventDirectoryEntryDao.dropTable(db, ifExists);
        EventPushPreferencesDao.dropTable(db, ifExists);
        EventTerminologyDao.dropTable(db, ifExists);
        ExhibitorDao.dropTable(db, ifExists);
        ExhibitorBoothDao.dropTable(db, ifExists);
        ExhibitorLeadDao.dropTable(db, ifExists);
        ExhibitorTagDao.dropTable(db, ifExists);
        FavoritePersonDao.dropTable(db, ifExists);
        FloorplanDao.dropTable(db, ifExists);
        GameLeaderboardConfigurationDao.dropTable(db, ifExists);
        GameLeaderboardRankingDao.dropTable(db, ifExists);
        HandoutDao.dropTable(db, ifExists);
        HostedAppointmentAttendeeDao.dropTable(db, ifExists);
        HostedAppointmentConfigurationDao.dropTable(db, ifExists);
        HostedAppointmentEligibleAttendeeDao.dropTable(db, ifExists);
        HostedAppointmentHostDao.dropTable(db, ifExists);
        HostedAppointmentHoursDao.dropTable(db, ifExists);
        HostedAppointmentInvitationDao.dropTable(db, ifExists);
        HostedAppointmentInvitationConfigDao.dropTable(db, ifExists);
        HostedAppointmentOccupiedTimeSlotDao.dropTable(db, ifExists);
        HostedAppointmentUnavailableTimeSlotDao.dropTable(db, ifExists);
        IdentitySourceDao.dropTable(db, ifExists);
        InformationDao.dropTable(db, ifExists);
        MessageDao.dropTable(db, ifExists);
        MutedUserDao.dropTable(db, ifExists);
        NavMenuItemDao.dropTable(db, ifExists);
        OrgExternalIdentityDao.dropTable(db, ifExists);
        SelectedTenantDao.dropTable(db, ifExists);
        SessionDao.dropTable(db, ifExists);
        SessionExhibitorDao.dropTable(db, ifExists);
        SessionSpeakerDao.dropTable(db, ifExists);
        SessionTagDao.dropTable(db, ifExists);
        SocialParticipationDao.dropTable(db, ifExists);
        SocialProfileDao.dropTable(db, ifExists);
        SpeakerDao.dropTable(db, ifExists);
        SpeakerExhibitorDao.dropTable(db, ifExists);
        TagDao.dropTable(db, ifExists);
        TagGroupDao.dropTable(db, ifExists);
        TenantDao.dropTable(db, ifExists);
        TenantAlertDao.dropTable(db, ifExists);
        TenantNavMenuItemDao.dropTable(db, ifExists);
        TenantNavMenuItemGroupDao.dropTable(db, ifExists);
        TenantNavMenuItemShortcutDao.dropTable(db, ifExists);
        TenantPushPreferencesDao.dropTable(db, ifExists);
        TenantSocialProfileDao.dropTable(db, ifExists);
        ThriveBlogPushPreferencesDao.dropTable(db, ifExists);
        ThriveCommunityPushPreferencesDao.dropTable(db, ifExists);
        ThriveConfigurationDao.dropTable(db, ifExists);
        ThriveDiscussionThreadPushPreferencesDao.dropTable(db, ifExists);
        ThriveQuestionPushPreferencesDao.dropTable(db, ifExists);
        TimelineCommentDao.dropTable(db, ifExists);
        TimelineLikeDao.dropTable(db, ifExists);
        TimelinePostDao.dropTable(db, ifExists);
        TimelineSnapshotCommentDao.dropTable(db, ifExists);
        TimelineSnapshotLikeDao.dropTable(db, ifExists);
        TimelineSnapshotPostDao.dropTable(db, ifExists);
        UserExternalIdentityDao.dropTable(db, ifExists);
        UserProfileDao.dropTable(db, ifExists);
        UserRoleDao.dropTable(db, ifExists);
        WidgetDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file, and this is where onCreate or
        // DevOpenHelper.onUpgrade runs. On a schema bump, this single call erases all stored data
        // before any session exists.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        // The returned session uses IdentityScopeType.Session, so repeated loads of one key
        // through it return the same entity object.
        return daoMaster.newSession();
    }

    /**
     * Adapts a raw Android SQLiteDatabase to greenDAO's Database interface through
     * StandardDatabase, then runs the same registration as the other constructor.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The base class stores db and the schema version first, because registerDaoClass builds
        // each DaoConfig against this database.
        super(db, SCHEMA_VERSION);
        // Each call reads the DAO class's column properties and stores a DaoConfig under that
        // class in daoConfigMap. DaoSession later looks configs up by these same keys, so a DAO
        // missing here makes the session constructor fail on a null lookup.
        registerDaoClass(AlertDao.class);
        registerDaoClass(AppointmentDao.class);
        registerDaoClass(ContactlessInteractionDao.class);
        registerDaoClass(CustomListDefinitionDao.class);
        registerDaoClass(CustomListItemDao.class);
        registerDaoClass(DashboardItemDao.class);
        registerDaoClass(DiagnosticEventDao.class);
        registerDaoClass(EventDao.class);
        registerDaoClass(EventBagItemDao.class);
        registerDaoClass(EventDirectoryEntryDao.class);
        registerDaoClass(EventPushPreferencesDao.class);
        registerDaoClass(EventTerminologyDao.class);
        registerDaoClass(ExhibitorDao.class);
        registerDaoClass(ExhibitorBoothDao.class);
        registerDaoClass(ExhibitorLeadDao.class);
        registerDaoClass(ExhibitorTagDao.class);
        registerDaoClass(FavoritePersonDao.class);
        registerDaoClass(FloorplanDao.class);
        registerDaoClass(GameLeaderboardConfigurationDao.class);
        registerDaoClass(GameLeaderboardRankingDao.class);
        registerDaoClass(HandoutDao.class);
        registerDaoClass(HostedAppointmentAttendeeDao.class);
        registerDaoClass(HostedAppointmentConfigurationDao.class);
        registerDaoClass(HostedAppointmentEligibleAttendeeDao.class);
        registerDaoClass(HostedAppointmentHostDao.class);
        registerDaoClass(HostedAppointmentHoursDao.class);
        registerDaoClass(HostedAppointmentInvitationDao.class);
        registerDaoClass(HostedAppointmentInvitationConfigDao.class);
        registerDaoClass(HostedAppointmentOccupiedTimeSlotDao.class);
        registerDaoClass(HostedAppointmentUnavailableTimeSlotDao.class);
        registerDaoClass(IdentitySourceDao.class);
        registerDaoClass(InformationDao.class);
        registerDaoClass(MessageDao.class);
        registerDaoClass(MutedUserDao.class);
        registerDaoClass(NavMenuItemDao.class);
        registerDaoClass(OrgExternalIdentityDao.class);
        registerDaoClass(SelectedTenantDao.class);
        registerDaoClass(SessionDao.class);
        registerDaoClass(SessionExhibitorDao.class);
        registerDaoClass(SessionSpeakerDao.class);
        registerDaoClass(SessionTagDao.class);
        registerDaoClass(SocialParticipationDao.class);
        registerDaoClass(SocialProfileDao.class);
        registerDaoClass(SpeakerDao.class);
        registerDaoClass(SpeakerExhibitorDao.class);
        registerDaoClass(TagDao.class);
        registerDaoClass(TagGroupDao.class);
        registerDaoClass(TenantDao.class);
        registerDaoClass(TenantAlertDao.class);
        registerDaoClass(TenantNavMenuItemDao.class);
        registerDaoClass(TenantNavMenuItemGroupDao.class);
        registerDaoClass(TenantNavMenuItemShortcutDao.class);
        registerDaoClass(TenantPushPreferencesDao.class);
        registerDaoClass(TenantSocialProfileDao.class);
        registerDaoClass(ThriveBlogPushPreferencesDao.class);
        registerDaoClass(ThriveCommunityPushPreferencesDao.class);
        registerDaoClass(ThriveConfigurationDao.class);
        registerDaoClass(ThriveDiscussionThreadPushPreferencesDao.class);
        registerDaoClass(ThriveQuestionPushPreferencesDao.class);
        registerDaoClass(TimelineCommentDao.class);
        registerDaoClass(TimelineLikeDao.class);
        registerDaoClass(TimelinePostDao.class);
        registerDaoClass(TimelineSnapshotCommentDao.class);
        registerDaoClass(TimelineSnapshotLikeDao.class);
        registerDaoClass(TimelineSnapshotPostDao.class);
        registerDaoClass(UserExternalIdentityDao.class);
        registerDaoClass(UserProfileDao.class);
        registerDaoClass(UserRoleDao.class);
        registerDaoClass(WidgetDao.class);
    }

    /**
     * Shares the master's daoConfigMap with the session, which clones each entry. Many sessions
     * can therefore come from one master without sharing entity caches.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller choose the cache behaviour. For example, IdentityScopeType.None gives a
     * fresh entity object on every load instead of a cached one.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        /**
         * SCHEMA_VERSION becomes the version the helper compares with the file's stored one when
         * the database is first opened.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        /**
         * Same as above, plus a CursorFactory that the platform uses to build cursors for queries
         * on this database.
         */
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * The platform calls this only when the file reports version 0, meaning no tables have
         * been made yet, so creating without IF NOT EXISTS cannot collide. Subclasses supply their
         * own onUpgrade policy.
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Runs when the stored version is lower than SCHEMA_VERSION, for example oldVersion 1 and
         * newVersion 2. All 69 tables are dropped and onCreate rebuilds them empty, so no row
         * survives the upgrade.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS matters here because an older or partly built file may lack some of
            // today's tables.
            dropAllTables(db, true);
            // This must come after the drop, because onCreate creates tables without IF NOT EXISTS
            // and would fail on any table that remained.
            onCreate(db);
        }
    }

}

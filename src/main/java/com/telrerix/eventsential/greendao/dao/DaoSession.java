/*
 * Holds one unit of work over the database: a DAO per entity, each with its own copy of the
 * master's configuration and its own entity cache. The constructor runs three fixed phases: copy
 * and scope every DaoConfig, build every DAO on its copy, then register each DAO under its entity
 * class. The order matters, because a DAO takes its cache from its config when built, and the
 * generic session calls find DAOs only through registration. clear empties those caches without
 * touching the database. The getters expose the DAOs, which stay the same objects for the
 * session's life.
 */
package com.telrerix.eventsential.greendao.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.telrerix.eventsential.greendao.Alert;
import com.telrerix.eventsential.greendao.Appointment;
import com.telrerix.eventsential.greendao.ContactlessInteraction;
import com.telrerix.eventsential.greendao.CustomListDefinition;
import com.telrerix.eventsential.greendao.CustomListItem;
import com.telrerix.eventsential.greendao.DashboardItem;
import com.telrerix.eventsential.greendao.DiagnosticEvent;
import com.telrerix.eventsential.greendao.Event;
import com.telrerix.eventsential.greendao.EventBagItem;
import com.telrerix.eventsential.greendao.EventDirectoryEntry;
import com.telrerix.eventsential.greendao.EventPushPreferences;
import com.telrerix.eventsential.greendao.EventTerminology;
import com.telrerix.eventsential.greendao.Exhibitor;
import com.telrerix.eventsential.greendao.ExhibitorBooth;
import com.telrerix.eventsential.greendao.ExhibitorLead;
import com.telrerix.eventsential.greendao.ExhibitorTag;
import com.telrerix.eventsential.greendao.FavoritePerson;
import com.telrerix.eventsential.greendao.Floorplan;
import com.telrerix.eventsential.greendao.GameLeaderboardConfiguration;
import com.telrerix.eventsential.greendao.GameLeaderboardRanking;
import com.telrerix.eventsential.greendao.Handout;
import com.telrerix.eventsential.greendao.HostedAppointmentAttendee;
import com.telrerix.eventsential.greendao.HostedAppointmentConfiguration;
import com.telrerix.eventsential.greendao.HostedAppointmentEligibleAttendee;
import com.telrerix.eventsential.greendao.HostedAppointmentHost;
import com.telrerix.eventsential.greendao.HostedAppointmentHours;
import com.telrerix.eventsential.greendao.HostedAppointmentInvitation;
import com.telrerix.eventsential.greendao.HostedAppointmentInvitationConfig;
import com.telrerix.eventsential.greendao.HostedAppointmentOccupiedTimeSlot;
import com.telrerix.eventsential.greendao.HostedAppointmentUnavailableTimeSlot;
import com.telrerix.eventsential.greendao.IdentitySource;
import com.telrerix.eventsential.greendao.Information;
import com.telrerix.eventsential.greendao.Message;
import com.telrerix.eventsential.greendao.MutedUser;
import com.telrerix.eventsential.greendao.NavMenuItem;
import com.telrerix.eventsential.greendao.OrgExternalIdentity;
import com.telrerix.eventsential.greendao.SelectedTenant;
import com.telrerix.eventsential.greendao.Session;
import com.telrerix.eventsential.greendao.SessionExhibitor;
import com.telrerix.eventsential.greendao.SessionSpeaker;
import com.telrerix.eventsential.greendao.SessionTag;
import com.telrerix.eventsential.greendao.SocialParticipation;
import com.telrerix.eventsential.greendao.SocialProfile;
import com.telrerix.eventsential.greendao.Speaker;
import com.telrerix.eventsential.greendao.SpeakerExhibitor;
import com.telrerix.eventsential.greendao.Tag;
import com.telrerix.eventsential.greendao.TagGroup;
import com.telrerix.eventsential.greendao.Tenant;
import com.telrerix.eventsential.greendao.TenantAlert;
import com.telrerix.eventsential.greendao.TenantNavMenuItem;
import com.telrerix.eventsential.greendao.TenantNavMenuItemGroup;
import com.telrerix.eventsential.greendao.TenantNavMenuItemShortcut;
import com.telrerix.eventsential.greendao.TenantPushPreferences;
import com.telrerix.eventsential.greendao.TenantSocialProfile;
import com.telrerix.eventsential.greendao.ThriveBlogPushPreferences;
import com.telrerix.eventsential.greendao.ThriveCommunityPushPreferences;
import com.telrerix.eventsential.greendao.ThriveConfiguration;
import com.telrerix.eventsential.greendao.ThriveDiscussionThreadPushPreferences;
import com.telrerix.eventsential.greendao.ThriveQuestionPushPreferences;
import com.telrerix.eventsential.greendao.TimelineComment;
import com.telrerix.eventsential.greendao.TimelineLike;
import com.telrerix.eventsential.greendao.TimelinePost;
import com.telrerix.eventsential.greendao.TimelineSnapshotComment;
import com.telrerix.eventsential.greendao.TimelineSnapshotLike;
import com.telrerix.eventsential.greendao.TimelineSnapshotPost;
import com.telrerix.eventsential.greendao.UserExternalIdentity;
import com.telrerix.eventsential.greendao.UserProfile;
import com.telrerix.eventsential.greendao.UserRole;
import com.telrerix.eventsential.greendao.Widget;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Holds one copy per entity of the master's DaoConfig, owned by this session alone. Each copy
     * carries the table metadata and this session's identity scope, and clear() reaches the caches
     * through these fields.
     */
    private final DaoConfig alertDaoConfig;
    private final DaoConfig appointmentDaoConfig;
    private final DaoConfig contactlessInteractionDaoConfig;
    private final DaoConfig customListDefinitionDaoConfig;
    private final DaoConfig customListItemDaoConfig;
    private final DaoConfig dashboardItemDaoConfig;
    private final DaoConfig diagnosticEventDaoConfig;
    private final DaoConfig eventDaoConfig;
    private final DaoConfig eventBagItemDaoConfig;
    private final DaoConfig eventDirectoryEntryDaoConfig;
    private final DaoConfig eventPushPreferencesDaoConfig;
    private final DaoConfig eventTerminologyDaoConfig;
    private final DaoConfig exhibitorDaoConfig;
    private final DaoConfig exhibitorBoothDaoConfig;
    private final DaoConfig exhibitorLeadDaoConfig;
    private final DaoConfig exhibitorTagDaoConfig;
    private final DaoConfig favoritePersonDaoConfig;
    private final DaoConfig floorplanDaoConfig;
    private final DaoConfig gameLeaderboardConfigurationDaoConfig;
    private final DaoConfig gameLeaderboardRankingDaoConfig;
    private final DaoConfig handoutDaoConfig;
    private final DaoConfig hostedAppointmentAttendeeDaoConfig;
    private final DaoConfig hostedAppointmentConfigurationDaoConfig;
    private final DaoConfig hostedAppointmentEligibleAttendeeDaoConfig;
    private final DaoConfig hostedAppointmentHostDaoConfig;
    private final DaoConfig hostedAppointmentHoursDaoConfig;
    private final DaoConfig hostedAppointmentInvitationDaoConfig;
    private final DaoConfig hostedAppointmentInvitationConfigDaoConfig;
    private final DaoConfig hostedAppointmentOccupiedTimeSlotDaoConfig;
    private final DaoConfig hostedAppointmentUnavailableTimeSlotDaoConfig;
    private final DaoConfig identitySourceDaoConfig;
    private final DaoConfig informationDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig mutedUserDaoConfig;
    private final DaoConfig navMenuItemDaoConfig;
    private final DaoConfig orgExternalIdentityDaoConfig;
    private final DaoConfig selectedTenantDaoConfig;
    private final DaoConfig sessionDaoConfig;
    private final DaoConfig sessionExhibitorDaoConfig;
    private final DaoConfig sessionSpeakerDaoConfig;
    private final DaoConfig sessionTagDaoConfig;
    private final DaoConfig socialParticipationDaoConfig;
    private final DaoConfig socialProfileDaoConfig;
    private final DaoConfig speakerDaoConfig;
    private final DaoConfig speakerExhibitorDaoConfig;
    private final DaoConfig tagDaoConfig;
    private final DaoConfig tagGroupDaoConfig;
    private final DaoConfig tenantDaoConfig;
    private final DaoConfig tenantAlertDaoConfig;
    private final DaoConfig tenantNavMenuItemDaoConfig;
    private final DaoConfig tenantNavMenuItemGroupDaoConfig;
    private final DaoConfig tenantNavMenuItemShortcutDaoConfig;
    private final DaoConfig tenantPushPreferencesDaoConfig;
    private final DaoConfig tenantSocialProfileDaoConfig;
    private final DaoConfig thriveBlogPushPreferencesDaoConfig;
    private final DaoConfig thriveCommunityPushPreferencesDaoConfig;
    private final DaoConfig thriveConfigurationDaoConfig;
    private final DaoConfig thriveDiscussionThreadPushPreferencesDaoConfig;
    private final DaoConfig thriveQuestionPushPreferencesDaoConfig;
    private final DaoConfig timelineCommentDaoConfig;
    private final DaoConfig timelineLikeDaoConfig;
    private final DaoConfig timelinePostDaoConfig;
    private final DaoConfig timelineSnapshotCommentDaoConfig;
    private final DaoConfig timelineSnapshotLikeDaoConfig;
    private final DaoConfig timelineSnapshotPostDaoConfig;
    private final DaoConfig userExternalIdentityDaoConfig;
    private final DaoConfig userProfileDaoConfig;
    private final DaoConfig userRoleDaoConfig;
    private final DaoConfig widgetDaoConfig;

    /**
     * Each DAO is built once in the constructor over its matching config above and never replaced,
     * so callers may keep a DAO reference for as long as they use the session.
     */
    private final AlertDao alertDao;
    private final AppointmentDao appointmentDao;
    private final ContactlessInteractionDao contactlessInteractionDao;
    private final CustomListDefinitionDao customListDefinitionDao;
    private final CustomListItemDao customListItemDao;
    private final DashboardItemDao dashboardItemDao;
    private final DiagnosticEventDao diagnosticEventDao;
    private final EventDao eventDao;
    private final EventBagItemDao eventBagItemDao;
    private final EventDirectoryEntryDao eventDirectoryEntryDao;
    private final EventPushPreferencesDao eventPushPreferencesDao;
    private final EventTerminologyDao eventTerminologyDao;
    private final ExhibitorDao exhibitorDao;
    private final ExhibitorBoothDao exhibitorBoothDao;
    private final ExhibitorLeadDao exhibitorLeadDao;
    private final ExhibitorTagDao exhibitorTagDao;
    private final FavoritePersonDao favoritePersonDao;
    private final FloorplanDao floorplanDao;
    private final GameLeaderboardConfigurationDao gameLeaderboardConfigurationDao;
    private final GameLeaderboardRankingDao gameLeaderboardRankingDao;
    private final HandoutDao handoutDao;
    private final HostedAppointmentAttendeeDao hostedAppointmentAttendeeDao;
    private final HostedAppointmentConfigurationDao hostedAppointmentConfigurationDao;
    private final HostedAppointmentEligibleAttendeeDao hostedAppointmentEligibleAttendeeDao;
    private final HostedAppointmentHostDao hostedAppointmentHostDao;
    private final HostedAppointmentHoursDao hostedAppointmentHoursDao;
    private final HostedAppointmentInvitationDao hostedAppointmentInvitationDao;
    private final HostedAppointmentInvitationConfigDao hostedAppointmentInvitationConfigDao;
    private final HostedAppointmentOccupiedTimeSlotDao hostedAppointmentOccupiedTimeSlotDao;
    private final HostedAppointmentUnavailableTimeSlotDao hostedAppointmentUnavailableTimeSlotDao;
    private final IdentitySourceDao identitySourceDao;
    private final InformationDao informationDao;
    private final MessageDao messageDao;
    private final MutedUserDao mutedUserDao;
    private final NavMenuItemDao navMenuItemDao;
    private final OrgExternalIdentityDao orgExternalIdentityDao;
    private final SelectedTenantDao selectedTenantDao;
    private final SessionDao sessionDao;
    private final SessionExhibitorDao sessionExhibitorDao;
    private final SessionSpeakerDao sessionSpeakerDao;
    private final SessionTagDao sessionTagDao;
    private final SocialParticipationDao socialParticipationDao;
    private final SocialProfileDao socialProfileDao;
    private final SpeakerDao speakerDao;
    private final SpeakerExhibitorDao speakerExhibitorDao;
    private final TagDao tagDao;
    private final TagGroupDao tagGroupDao;
    private final TenantDao tenantDao;
    private final TenantAlertDao tenantAlertDao;
    private final TenantNavMenuItemDao tenantNavMenuItemDao;
    private final TenantNavMenuItemGroupDao tenantNavMenuItemGroupDao;
    private final TenantNavMenuItemShortcutDao tenantNavMenuItemShortcutDao;
    private final TenantPushPreferencesDao tenantPushPreferencesDao;
    private final TenantSocialProfileDao tenantSocialProfileDao;
    private final ThriveBlogPushPreferencesDao thriveBlogPushPreferencesDao;
    private final ThriveCommunityPushPreferencesDao thriveCommunityPushPreferencesDao;
    private final ThriveConfigurationDao thriveConfigurationDao;
    private final ThriveDiscussionThreadPushPreferencesDao thriveDiscussionThreadPushPreferencesDao;
    private final ThriveQuestionPushPreferencesDao thriveQuestionPushPreferencesDao;
    private final TimelineCommentDao timelineCommentDao;
    private final TimelineLikeDao timelineLikeDao;
    private final TimelinePostDao timelinePostDao;
    private final TimelineSnapshotCommentDao timelineSnapshotCommentDao;
    private final TimelineSnapshotLikeDao timelineSnapshotLikeDao;
    private final TimelineSnapshotPostDao timelineSnapshotPostDao;
    private final UserExternalIdentityDao userExternalIdentityDao;
    private final UserProfileDao userProfileDao;
    private final UserRoleDao userRoleDao;
    private final WidgetDao widgetDao;

    /**
     * Expects the map from a DaoMaster that registered every DAO class used below. For an
     * unregistered class, daoConfigMap.get returns null and the following clone throws
     * NullPointerException, so no session is produced.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps db for session-wide operations such as transactions and the insert,
        // load and delete calls that take an entity or entity class.
        super(db);

        // clone gives the session its own config, so initIdentityScope on the next line attaches a
        // cache to the copy. The master's shared entry stays unchanged for every other session
        // opened from it.
        alertDaoConfig = daoConfigMap.get(AlertDao.class).clone();
        // Session creates a cache keyed by primary key, so a row loaded twice yields the same
        // object. None leaves the config without a cache. For example, one session opened with
        // None and another with Session can coexist on the same master, each on its own copy.
        alertDaoConfig.initIdentityScope(type);

        appointmentDaoConfig = daoConfigMap.get(AppointmentDao.class).clone();
        appointmentDaoConfig.initIdentityScope(type);

        contactlessInteractionDaoConfig = daoConfigMap.get(ContactlessInteractionDao.class).clone();
        contactlessInteractionDaoConfig.initIdentityScope(type);

        customListDefinitionDaoConfig = daoConfigMap.get(CustomListDefinitionDao.class).clone();
        customListDefinitionDaoConfig.initIdentityScope(type);

        customListItemDaoConfig = daoConfigMap.get(CustomListItemDao.class).clone();
        customListItemDaoConfig.initIdentityScope(type);

        dashboardItemDaoConfig = daoConfigMap.get(DashboardItemDao.class).clone();
        dashboardItemDaoConfig.initIdentityScope(type);

        diagnosticEventDaoConfig = daoConfigMap.get(DiagnosticEventDao.class).clone();
        diagnosticEventDaoConfig.initIdentityScope(type);

        eventDaoConfig = daoConfigMap.get(EventDao.class).clone();
        eventDaoConfig.initIdentityScope(type);

        eventBagItemDaoConfig = daoConfigMap.get(EventBagItemDao.class).clone();
        eventBagItemDaoConfig.initIdentityScope(type);

        eventDirectoryEntryDaoConfig = daoConfigMap.get(EventDirectoryEntryDao.class).clone();
        eventDirectoryEntryDaoConfig.initIdentityScope(type);

        eventPushPreferencesDaoConfig = daoConfigMap.get(EventPushPreferencesDao.class).clone();
        eventPushPreferencesDaoConfig.initIdentityScope(type);

        eventTerminologyDaoConfig = daoConfigMap.get(EventTerminologyDao.class).clone();
        eventTerminologyDaoConfig.initIdentityScope(type);

        exhibitorDaoConfig = daoConfigMap.get(ExhibitorDao.class).clone();
        exhibitorDaoConfig.initIdentityScope(type);

        exhibitorBoothDaoConfig = daoConfigMap.get(ExhibitorBoothDao.class).clone();
        exhibitorBoothDaoConfig.initIdentityScope(type);

        exhibitorLeadDaoConfig = daoConfigMap.get(ExhibitorLeadDao.class).clone();
        exhibitorLeadDaoConfig.initIdentityScope(type);

        exhibitorTagDaoConfig = daoConfigMap.get(ExhibitorTagDao.class).clone();
        exhibitorTagDaoConfig.initIdentityScope(type);

        favoritePersonDaoConfig = daoConfigMap.get(FavoritePersonDao.class).clone();
        favoritePersonDaoConfig.initIdentityScope(type);

        floorplanDaoConfig = daoConfigMap.get(FloorplanDao.class).clone();
        floorplanDaoConfig.initIdentityScope(type);

        gameLeaderboardConfigurationDaoConfig = daoConfigMap.get(GameLeaderboardConfigurationDao.class).clone();
        gameLeaderboardConfigurationDaoConfig.initIdentityScope(type);

        gameLeaderboardRankingDaoConfig = daoConfigMap.get(GameLeaderboardRankingDao.class).clone();
        gameLeaderboardRankingDaoConfig.initIdentityScope(type);

        handoutDaoConfig = daoConfigMap.get(HandoutDao.class).clone();
        handoutDaoConfig.initIdentityScope(type);

        hostedAppointmentAttendeeDaoConfig = daoConfigMap.get(HostedAppointmentAttendeeDao.class).clone();
        hostedAppointmentAttendeeDaoConfig.initIdentityScope(type);

        hostedAppointmentConfigurationDaoConfig = daoConfigMap.get(HostedAppointmentConfigurationDao.class).clone();
        hostedAppointmentConfigurationDaoConfig.initIdentityScope(type);

        hostedAppointmentEligibleAttendeeDaoConfig = daoConfigMap.get(HostedAppointmentEligibleAttendeeDao.class).clone();
        hostedAppointmentEligibleAttendeeDaoConfig.initIdentityScope(type);

        hostedAppointmentHostDaoConfig = daoConfigMap.get(HostedAppointmentHostDao.class).clone();
        hostedAppointmentHostDaoConfig.initIdentityScope(type);

        hostedAppointmentHoursDaoConfig = daoConfigMap.get(HostedAppointmentHoursDao.class).clone();
        hostedAppointmentHoursDaoConfig.initIdentityScope(type);

        hostedAppointmentInvitationDaoConfig = daoConfigMap.get(HostedAppointmentInvitationDao.class).clone();
        hostedAppointmentInvitationDaoConfig.initIdentityScope(type);

        hostedAppointmentInvitationConfigDaoConfig = daoConfigMap.get(HostedAppointmentInvitationConfigDao.class).clone();
        hostedAppointmentInvitationConfigDaoConfig.initIdentityScope(type);

        hostedAppointmentOccupiedTimeSlotDaoConfig = daoConfigMap.get(HostedAppointmentOccupiedTimeSlotDao.class).clone();
        hostedAppointmentOccupiedTimeSlotDaoConfig.initIdentityScope(type);

        hostedAppointmentUnavailableTimeSlotDaoConfig = daoConfigMap.get(HostedAppointmentUnavailableTimeSlotDao.class).clone();
        hostedAppointmentUnavailableTimeSlotDaoConfig.initIdentityScope(type);

        identitySourceDaoConfig = daoConfigMap.get(IdentitySourceDao.class).clone();
        identitySourceDaoConfig.initIdentityScope(type);

        informationDaoConfig = daoConfigMap.get(InformationDao.class).clone();
        informationDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        mutedUserDaoConfig = daoConfigMap.get(MutedUserDao.class).clone();
        mutedUserDaoConfig.initIdentityScope(type);

        navMenuItemDaoConfig = daoConfigMap.get(NavMenuItemDao.class).clone();
        navMenuItemDaoConfig.initIdentityScope(type);

        orgExternalIdentityDaoConfig = daoConfigMap.get(OrgExternalIdentityDao.class).clone();
        orgExternalIdentityDaoConfig.initIdentityScope(type);

        selectedTenantDaoConfig = daoConfigMap.get(SelectedTenantDao.class).clone();
        selectedTenantDaoConfig.initIdentityScope(type);

        sessionDaoConfig = daoConfigMap.get(SessionDao.class).clone();
        sessionDaoConfig.initIdentityScope(type);

        sessionExhibitorDaoConfig = daoConfigMap.get(SessionExhibitorDao.class).clone();
        sessionExhibitorDaoConfig.initIdentityScope(type);

        sessionSpeakerDaoConfig = daoConfigMap.get(SessionSpeakerDao.class).clone();
        sessionSpeakerDaoConfig.initIdentityScope(type);

        sessionTagDaoConfig = daoConfigMap.get(SessionTagDao.class).clone();
        sessionTagDaoConfig.initIdentityScope(type);

        socialParticipationDaoConfig = daoConfigMap.get(SocialParticipationDao.class).clone();
        socialParticipationDaoConfig.initIdentityScope(type);

        socialProfileDaoConfig = daoConfigMap.get(SocialProfileDao.class).clone();
        socialProfileDaoConfig.initIdentityScope(type);

        speakerDaoConfig = daoConfigMap.get(SpeakerDao.class).clone();
        speakerDaoConfig.initIdentityScope(type);

        speakerExhibitorDaoConfig = daoConfigMap.get(SpeakerExhibitorDao.class).clone();
        speakerExhibitorDaoConfig.initIdentityScope(type);

        tagDaoConfig = daoConfigMap.get(TagDao.class).clone();
        tagDaoConfig.initIdentityScope(type);

        tagGroupDaoConfig = daoConfigMap.get(TagGroupDao.class).clone();
        tagGroupDaoConfig.initIdentityScope(type);

        tenantDaoConfig = daoConfigMap.get(TenantDao.class).clone();
        tenantDaoConfig.initIdentityScope(type);

        tenantAlertDaoConfig = daoConfigMap.get(TenantAlertDao.class).clone();
        tenantAlertDaoConfig.initIdentityScope(type);

        tenantNavMenuItemDaoConfig = daoConfigMap.get(TenantNavMenuItemDao.class).clone();
        tenantNavMenuItemDaoConfig.initIdentityScope(type);

        tenantNavMenuItemGroupDaoConfig = daoConfigMap.get(TenantNavMenuItemGroupDao.class).clone();
        tenantNavMenuItemGroupDaoConfig.initIdentityScope(type);

        tenantNavMenuItemShortcutDaoConfig = daoConfigMap.get(TenantNavMenuItemShortcutDao.class).clone();
        tenantNavMenuItemShortcutDaoConfig.initIdentityScope(type);

        tenantPushPreferencesDaoConfig = daoConfigMap.get(TenantPushPreferencesDao.class).clone();
        tenantPushPreferencesDaoConfig.initIdentityScope(type);

        tenantSocialProfileDaoConfig = daoConfigMap.get(TenantSocialProfileDao.class).clone();
        tenantSocialProfileDaoConfig.initIdentityScope(type);

        thriveBlogPushPreferencesDaoConfig = daoConfigMap.get(ThriveBlogPushPreferencesDao.class).clone();
        thriveBlogPushPreferencesDaoConfig.initIdentityScope(type);

        thriveCommunityPushPreferencesDaoConfig = daoConfigMap.get(ThriveCommunityPushPreferencesDao.class).clone();
        thriveCommunityPushPreferencesDaoConfig.initIdentityScope(type);

        thriveConfigurationDaoConfig = daoConfigMap.get(ThriveConfigurationDao.class).clone();
        thriveConfigurationDaoConfig.initIdentityScope(type);

        thriveDiscussionThreadPushPreferencesDaoConfig = daoConfigMap.get(ThriveDiscussionThreadPushPreferencesDao.class).clone();
        thriveDiscussionThreadPushPreferencesDaoConfig.initIdentityScope(type);

        thriveQuestionPushPreferencesDaoConfig = daoConfigMap.get(ThriveQuestionPushPreferencesDao.class).clone();
        thriveQuestionPushPreferencesDaoConfig.initIdentityScope(type);

        timelineCommentDaoConfig = daoConfigMap.get(TimelineCommentDao.class).clone();
        timelineCommentDaoConfig.initIdentityScope(type);

        timelineLikeDaoConfig = daoConfigMap.get(TimelineLikeDao.class).clone();
        timelineLikeDaoConfig.initIdentityScope(type);

        timelinePostDaoConfig = daoConfigMap.get(TimelinePostDao.class).clone();
        timelinePostDaoConfig.initIdentityScope(type);

        timelineSnapshotCommentDaoConfig = daoConfigMap.get(TimelineSnapshotCommentDao.class).clone();
        timelineSnapshotCommentDaoConfig.initIdentityScope(type);

        timelineSnapshotLikeDaoConfig = daoConfigMap.get(TimelineSnapshotLikeDao.class).clone();
        timelineSnapshotLikeDaoConfig.initIdentityScope(type);

        timelineSnapshotPostDaoConfig = daoConfigMap.get(TimelineSnapshotPostDao.class).clone();
        timelineSnapshotPostDaoConfig.initIdentityScope(type);

        userExternalIdentityDaoConfig = daoConfigMap.get(UserExternalIdentityDao.class).clone();
        userExternalIdentityDaoConfig.initIdentityScope(type);

        userProfileDaoConfig = daoConfigMap.get(UserProfileDao.class).clone();
        userProfileDaoConfig.initIdentityScope(type);

        userRoleDaoConfig = daoConfigMap.get(UserRoleDao.class).clone();
        userRoleDaoConfig.initIdentityScope(type);

        // This is the last of the 69 clone and scope pairs. A new entity needs its own pair here,
        // before the DAO construction phase, with a key matching its DaoMaster registration.
        widgetDaoConfig = daoConfigMap.get(WidgetDao.class).clone();
        widgetDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config is scoped, because each DAO reads the identity
        // scope from its config when constructed. Swapping the phases would leave the DAOs without
        // the cache that clear() later empties. Each DAO also keeps a reference to this session.
        // For example, loading the same Alert key twice through alertDao returns one object until
        // clear() runs.
        alertDao = new AlertDao(alertDaoConfig, this);
        appointmentDao = new AppointmentDao(appointmentDaoConfig, this);
        contactlessInteractionDao = new ContactlessInteractionDao(contactlessInteractionDaoConfig, this);
        customListDefinitionDao = new CustomListDefinitionDao(customListDefinitionDaoConfig, this);
        customListItemDao = new CustomListItemDao(customListItemDaoConfig, this);
        dashboardItemDao = new DashboardItemDao(dashboardItemDaoConfig, this);
        diagnosticEventDao = new DiagnosticEventDao(diagnosticEventDaoConfig, this);
        eventDao = new EventDao(eventDaoConfig, this);
        eventBagItemDao = new EventBagItemDao(eventBagItemDaoConfig, this);
        eventDirectoryEntryDao = new EventDirectoryEntryDao(eventDirectoryEntryDaoConfig, this);
        eventPushPreferencesDao = new EventPushPreferencesDao(eventPushPreferencesDaoConfig, this);
        eventTerminologyDao = new EventTerminologyDao(eventTerminologyDaoConfig, this);
        exhibitorDao = new ExhibitorDao(exhibitorDaoConfig, this);
        exhibitorBoothDao = new ExhibitorBoothDao(exhibitorBoothDaoConfig, this);
        exhibitorLeadDao = new ExhibitorLeadDao(exhibitorLeadDaoConfig, this);
        exhibitorTagDao = new ExhibitorTagDao(exhibitorTagDaoConfig, this);
        favoritePersonDao = new FavoritePersonDao(favoritePersonDaoConfig, this);
        floorplanDao = new FloorplanDao(floorplanDaoConfig, this);
        gameLeaderboardConfigurationDao = new GameLeaderboardConfigurationDao(gameLeaderboardConfigurationDaoConfig, this);
        gameLeaderboardRankingDao = new GameLeaderboardRankingDao(gameLeaderboardRankingDaoConfig, this);
        handoutDao = new HandoutDao(handoutDaoConfig, this);
        hostedAppointmentAttendeeDao = new HostedAppointmentAttendeeDao(hostedAppointmentAttendeeDaoConfig, this);
        hostedAppointmentConfigurationDao = new HostedAppointmentConfigurationDao(hostedAppointmentConfigurationDaoConfig, this);
        hostedAppointmentEligibleAttendeeDao = new HostedAppointmentEligibleAttendeeDao(hostedAppointmentEligibleAttendeeDaoConfig, this);
        hostedAppointmentHostDao = new HostedAppointmentHostDao(hostedAppointmentHostDaoConfig, this);
        hostedAppointmentHoursDao = new HostedAppointmentHoursDao(hostedAppointmentHoursDaoConfig, this);
        hostedAppointmentInvitationDao = new HostedAppointmentInvitationDao(hostedAppointmentInvitationDaoConfig, this);
        hostedAppointmentInvitationConfigDao = new HostedAppointmentInvitationConfigDao(hostedAppointmentInvitationConfigDaoConfig, this);
        hostedAppointmentOccupiedTimeSlotDao = new HostedAppointmentOccupiedTimeSlotDao(hostedAppointmentOccupiedTimeSlotDaoConfig, this);
        hostedAppointmentUnavailableTimeSlotDao = new HostedAppointmentUnavailableTimeSlotDao(hostedAppointmentUnavailableTimeSlotDaoConfig, this);
        identitySourceDao = new IdentitySourceDao(identitySourceDaoConfig, this);
        informationDao = new InformationDao(informationDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        mutedUserDao = new MutedUserDao(mutedUserDaoConfig, this);
        navMenuItemDao = new NavMenuItemDao(navMenuItemDaoConfig, this);
        orgExternalIdentityDao = new OrgExternalIdentityDao(orgExternalIdentityDaoConfig, this);
        selectedTenantDao = new SelectedTenantDao(selectedTenantDaoConfig, this);
        sessionDao = new SessionDao(sessionDaoConfig, this);
        sessionExhibitorDao = new SessionExhibitorDao(sessionExhibitorDaoConfig, this);
        sessionSpeakerDao = new SessionSpeakerDao(sessionSpeakerDaoConfig, this);
        sessionTagDao = new SessionTagDao(sessionTagDaoConfig, this);
        socialParticipationDao = new SocialParticipationDao(socialParticipationDaoConfig, this);
        socialProfileDao = new SocialProfileDao(socialProfileDaoConfig, this);
        speakerDao = new SpeakerDao(speakerDaoConfig, this);
        speakerExhibitorDao = new SpeakerExhibitorDao(speakerExhibitorDaoConfig, this);
        tagDao = new TagDao(tagDaoConfig, this);
        tagGroupDao = new TagGroupDao(tagGroupDaoConfig, this);
        tenantDao = new TenantDao(tenantDaoConfig, this);
        tenantAlertDao = new TenantAlertDao(tenantAlertDaoConfig, this);
        tenantNavMenuItemDao = new TenantNavMenuItemDao(tenantNavMenuItemDaoConfig, this);
        tenantNavMenuItemGroupDao = new TenantNavMenuItemGroupDao(tenantNavMenuItemGroupDaoConfig, this);
        tenantNavMenuItemShortcutDao = new TenantNavMenuItemShortcutDao(tenantNavMenuItemShortcutDaoConfig, this);
        tenantPushPreferencesDao = new TenantPushPreferencesDao(tenantPushPreferencesDaoConfig, this);
        tenantSocialProfileDao = new TenantSocialProfileDao(tenantSocialProfileDaoConfig, this);
        thriveBlogPushPreferencesDao = new ThriveBlogPushPreferencesDao(thriveBlogPushPreferencesDaoConfig, this);
        thriveCommunityPushPreferencesDao = new ThriveCommunityPushPreferencesDao(thriveCommunityPushPreferencesDaoConfig, this);
        thriveConfigurationDao = new ThriveConfigurationDao(thriveConfigurationDaoConfig, this);
        thriveDiscussionThreadPushPreferencesDao = new ThriveDiscussionThreadPushPreferencesDao(thriveDiscussionThreadPushPreferencesDaoConfig, this);
        thriveQuestionPushPreferencesDao = new ThriveQuestionPushPreferencesDao(thriveQuestionPushPreferencesDaoConfig, this);
        timelineCommentDao = new TimelineCommentDao(timelineCommentDaoConfig, this);
        timelineLikeDao = new TimelineLikeDao(timelineLikeDaoConfig, this);
        timelinePostDao = new TimelinePostDao(timelinePostDaoConfig, this);
        timelineSnapshotCommentDao = new TimelineSnapshotCommentDao(timelineSnapshotCommentDaoConfig, this);
        timelineSnapshotLikeDao = new TimelineSnapshotLikeDao(timelineSnapshotLikeDaoConfig, this);
        timelineSnapshotPostDao = new TimelineSnapshotPostDao(timelineSnapshotPostDaoConfig, this);
        userExternalIdentityDao = new UserExternalIdentityDao(userExternalIdentityDaoConfig, this);
        userProfileDao = new UserProfileDao(userProfileDaoConfig, this);
        userRoleDao = new UserRoleDao(userRoleDaoConfig, this);
        widgetDao = new WidgetDao(widgetDaoConfig, this);

        // registerDao maps each entity class to its DAO in the base class. That is how
        // session-level calls such as insert(alert) or load(Alert.class, key) find the right DAO
        // and table. An entity class left out here would be rejected by those calls, even though
        // its getter still works.
        registerDao(Alert.class, alertDao);
        registerDao(Appointment.class, appointmentDao);
        registerDao(ContactlessInteraction.class, contactlessInteractionDao);
        registerDao(CustomListDefinition.class, customListDefinitionDao);
        registerDao(CustomListItem.class, customListItemDao);
        registerDao(DashboardItem.class, dashboardItemDao);
        registerDao(DiagnosticEvent.class, diagnosticEventDao);
        registerDao(Event.class, eventDao);
        registerDao(EventBagItem.class, eventBagItemDao);
        registerDao(EventDirectoryEntry.class, eventDirectoryEntryDao);
        registerDao(EventPushPreferences.class, eventPushPreferencesDao);
        registerDao(EventTerminology.class, eventTerminologyDao);
        registerDao(Exhibitor.class, exhibitorDao);
        registerDao(ExhibitorBooth.class, exhibitorBoothDao);
        registerDao(ExhibitorLead.class, exhibitorLeadDao);
        registerDao(ExhibitorTag.class, exhibitorTagDao);
        registerDao(FavoritePerson.class, favoritePersonDao);
        registerDao(Floorplan.class, floorplanDao);
        registerDao(GameLeaderboardConfiguration.class, gameLeaderboardConfigurationDao);
        registerDao(GameLeaderboardRanking.class, gameLeaderboardRankingDao);
        registerDao(Handout.class, handoutDao);
        registerDao(HostedAppointmentAttendee.class, hostedAppointmentAttendeeDao);
        registerDao(HostedAppointmentConfiguration.class, hostedAppointmentConfigurationDao);
        registerDao(HostedAppointmentEligibleAttendee.class, hostedAppointmentEligibleAttendeeDao);
        registerDao(HostedAppointmentHost.class, hostedAppointmentHostDao);
        registerDao(HostedAppointmentHours.class, hostedAppointmentHoursDao);
        registerDao(HostedAppointmentInvitation.class, hostedAppointmentInvitationDao);
        registerDao(HostedAppointmentInvitationConfig.class, hostedAppointmentInvitationConfigDao);
        registerDao(HostedAppointmentOccupiedTimeSlot.class, hostedAppointmentOccupiedTimeSlotDao);
        registerDao(HostedAppointmentUnavailableTimeSlot.class, hostedAppointmentUnavailableTimeSlotDao);
        registerDao(IdentitySource.class, identitySourceDao);
        registerDao(Information.class, informationDao);
        registerDao(Message.class, messageDao);
        registerDao(MutedUser.class, mutedUserDao);
        registerDao(NavMenuItem.class, navMenuItemDao);
        registerDao(OrgExternalIdentity.class, orgExternalIdentityDao);
        registerDao(SelectedTenant.class, selectedTenantDao);
        // Session here is an entity class with its own table and DAO. It is unrelated to this
        // DaoSession.
        registerDao(Session.class, sessionDao);
        registerDao(SessionExhibitor.class, sessionExhibitorDao);
        registerDao(SessionSpeaker.class, sessionSpeakerDao);
        registerDao(SessionTag.class, sessionTagDao);
        registerDao(SocialParticipation.class, socialParticipationDao);
        registerDao(SocialProfile.class, socialProfileDao);
        registerDao(Speaker.class, speakerDao);
        registerDao(SpeakerExhibitor.class, speakerExhibitorDao);
        registerDao(Tag.class, tagDao);
        registerDao(TagGroup.class, tagGroupDao);
        registerDao(Tenant.class, tenantDao);
        registerDao(TenantAlert.class, tenantAlertDao);
        registerDao(TenantNavMenuItem.class, tenantNavMenuItemDao);
        registerDao(TenantNavMenuItemGroup.class, tenantNavMenuItemGroupDao);
        registerDao(TenantNavMenuItemShortcut.class, tenantNavMenuItemShortcutDao);
        registerDao(TenantPushPreferences.class, tenantPushPreferencesDao);
        registerDao(TenantSocialProfile.class, tenantSocialProfileDao);
        registerDao(ThriveBlogPushPreferences.class, thriveBlogPushPreferencesDao);
        registerDao(ThriveCommunityPushPreferences.class, thriveCommunityPushPreferencesDao);
        registerDao(ThriveConfiguration.class, thriveConfigurationDao);
        registerDao(ThriveDiscussionThreadPushPreferences.class, thriveDiscussionThreadPushPreferencesDao);
        registerDao(ThriveQuestionPushPreferences.class, thriveQuestionPushPreferencesDao);
        registerDao(TimelineComment.class, timelineCommentDao);
        registerDao(TimelineLike.class, timelineLikeDao);
        registerDao(TimelinePost.class, timelinePostDao);
        registerDao(TimelineSnapshotComment.class, timelineSnapshotCommentDao);
        registerDao(TimelineSnapshotLike.class, timelineSnapshotLikeDao);
        registerDao(TimelineSnapshotPost.class, timelineSnapshotPostDao);
        registerDao(UserExternalIdentity.class, userExternalIdentityDao);
        registerDao(UserProfile.class, userProfileDao);
        registerDao(UserRole.class, userRoleDao);
        registerDao(Widget.class, widgetDao);
    }
    
    /**
     * Empties every identity scope, so later loads read rows afresh from the database instead of
     * returning cached objects. No rows are written or deleted, and objects callers already hold
     * keep their old field values. When the session was opened with IdentityScopeType.None, the
     * configs have no scope and there is nothing to clear.
     */
    public void clear() {
        // Works on this session's clones only, so other sessions opened from the same master keep
        // their caches.
        alertDaoConfig.clearIdentityScope();
        appointmentDaoConfig.clearIdentityScope();
        contactlessInteractionDaoConfig.clearIdentityScope();
        customListDefinitionDaoConfig.clearIdentityScope();
        customListItemDaoConfig.clearIdentityScope();
        dashboardItemDaoConfig.clearIdentityScope();
        diagnosticEventDaoConfig.clearIdentityScope();
        eventDaoConfig.clearIdentityScope();
        eventBagItemDaoConfig.clearIdentityScope();
        eventDirectoryEntryDaoConfig.clearIdentityScope();
        eventPushPreferencesDaoConfig.clearIdentityScope();
        eventTerminologyDaoConfig.clearIdentityScope();
        exhibitorDaoConfig.clearIdentityScope();
        exhibitorBoothDaoConfig.clearIdentityScope();
        exhibitorLeadDaoConfig.clearIdentityScope();
        exhibitorTagDaoConfig.clearIdentityScope();
        favoritePersonDaoConfig.clearIdentityScope();
        floorplanDaoConfig.clearIdentityScope();
        gameLeaderboardConfigurationDaoConfig.clearIdentityScope();
        gameLeaderboardRankingDaoConfig.clearIdentityScope();
        handoutDaoConfig.clearIdentityScope();
        hostedAppointmentAttendeeDaoConfig.clearIdentityScope();
        hostedAppointmentConfigurationDaoConfig.clearIdentityScope();
        hostedAppointmentEligibleAttendeeDaoConfig.clearIdentityScope();
        hostedAppointmentHostDaoConfig.clearIdentityScope();
        hostedAppointmentHoursDaoConfig.clearIdentityScope();
        hostedAppointmentInvitationDaoConfig.clearIdentityScope();
        hostedAppointmentInvitationConfigDaoConfig.clearIdentityScope();
        hostedAppointmentOccupiedTimeSlotDaoConfig.clearIdentityScope();
        hostedAppointmentUnavailableTimeSlotDaoConfig.clearIdentityScope();
        identitySourceDaoConfig.clearIdentityScope();
        informationDaoConfig.clearIdentityScope();
        messageDaoConfig.clearIdentityScope();
        mutedUserDaoConfig.clearIdentityScope();
        navMenuItemDaoConfig.clearIdentityScope();
        orgExternalIdentityDaoConfig.clearIdentityScope();
        selectedTenantDaoConfig.clearIdentityScope();
        sessionDaoConfig.clearIdentityScope();
        sessionExhibitorDaoConfig.clearIdentityScope();
        sessionSpeakerDaoConfig.clearIdentityScope();
        sessionTagDaoConfig.clearIdentityScope();
        socialParticipationDaoConfig.clearIdentityScope();
        socialProfileDaoConfig.clearIdentityScope();
        speakerDaoConfig.clearIdentityScope();
        speakerExhibitorDaoConfig.clearIdentityScope();
        tagDaoConfig.clearIdentityScope();
        tagGroupDaoConfig.clearIdentityScope();
        tenantDaoConfig.clearIdentityScope();
        tenantAlertDaoConfig.clearIdentityScope();
        tenantNavMenuItemDaoConfig.clearIdentityScope();
        tenantNavMenuItemGroupDaoConfig.clearIdentityScope();
        tenantNavMenuItemShortcutDaoConfig.clearIdentityScope();
        tenantPushPreferencesDaoConfig.clearIdentityScope();
        tenantSocialProfileDaoConfig.clearIdentityScope();
        thriveBlogPushPreferencesDaoConfig.clearIdentityScope();
        thriveCommunityPushPreferencesDaoConfig.clearIdentityScope();
        thriveConfigurationDaoConfig.clearIdentityScope();
        thriveDiscussionThreadPushPreferencesDaoConfig.clearIdentityScope();
        thriveQuestionPushPreferencesDaoConfig.clearIdentityScope();
        timelineCommentDaoConfig.clearIdentityScope();
        timelineLikeDaoConfig.clearIdentityScope();
        timelinePostDaoConfig.clearIdentityScope();
        timelineSnapshotCommentDaoConfig.clearIdentityScope();
        timelineSnapshotLikeDaoConfig.clearIdentityScope();
        timelineSnapshotPostDaoConfig.clearIdentityScope();
        userExternalIdentityDaoConfig.clearIdentityScope();
        userProfileDaoConfig.clearIdentityScope();
        userRoleDaoConfig.clearIdentityScope();
        // A config added to the constructor also needs a line in this list, or its cached entities
        // survive clear().
        widgetDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO made in the constructor; every call gives back the same instance. Entities
     * it loads are cached in this session's scope when the session uses IdentityScopeType.Session.
     */
    public AlertDao getAlertDao() {
        return alertDao;
    }

    public AppointmentDao getAppointmentDao() {
        return appointmentDao;
    }

    public ContactlessInteractionDao getContactlessInteractionDao() {
        return contactlessInteractionDao;
    }

    public CustomListDefinitionDao getCustomListDefinitionDao() {
        return customListDefinitionDao;
    }

    public CustomListItemDao getCustomListItemDao() {
        return customListItemDao;
    }

    public DashboardItemDao getDashboardItemDao() {
        return dashboardItemDao;
    }

    public DiagnosticEventDao getDiagnosticEventDao() {
        return diagnosticEventDao;
    }

    /**
     * Two sessions from one master return different EventDao objects, and their caches do not see
     * each other's loaded entities.
     */
    public EventDao getEventDao() {
        return eventDao;
    }

    public EventBagItemDao getEventBagItemDao() {
        return eventBagItemDao;
    }

    public EventDirectoryEntryDao getEventDirectoryEntryDao() {
        return eventDirectoryEntryDao;
    }

    public EventPushPreferencesDao getEventPushPreferencesDao() {
        return eventPushPreferencesDao;
    }

    public EventTerminologyDao getEventTerminologyDao() {
        return eventTerminologyDao;
    }

    public ExhibitorDao getExhibitorDao() {
        return exhibitorDao;
    }

    public ExhibitorBoothDao getExhibitorBoothDao() {
        return exhibitorBoothDao;
    }

    public ExhibitorLeadDao getExhibitorLeadDao() {
        return exhibitorLeadDao;
    }

    public ExhibitorTagDao getExhibitorTagDao() {
        return exhibitorTagDao;
    }

    public FavoritePersonDao getFavoritePersonDao() {
        return favoritePersonDao;
    }

    public FloorplanDao getFloorplanDao() {
        return floorplanDao;
    }

    public GameLeaderboardConfigurationDao getGameLeaderboardConfigurationDao() {
        return gameLeaderboardConfigurationDao;
    }

    public GameLeaderboardRankingDao getGameLeaderboardRankingDao() {
        return gameLeaderboardRankingDao;
    }

    public HandoutDao getHandoutDao() {
        return handoutDao;
    }

    public HostedAppointmentAttendeeDao getHostedAppointmentAttendeeDao() {
        return hostedAppointmentAttendeeDao;
    }

    public HostedAppointmentConfigurationDao getHostedAppointmentConfigurationDao() {
        return hostedAppointmentConfigurationDao;
    }

    public HostedAppointmentEligibleAttendeeDao getHostedAppointmentEligibleAttendeeDao() {
        return hostedAppointmentEligibleAttendeeDao;
    }

    public HostedAppointmentHostDao getHostedAppointmentHostDao() {
        return hostedAppointmentHostDao;
    }

    public HostedAppointmentHoursDao getHostedAppointmentHoursDao() {
        return hostedAppointmentHoursDao;
    }

    public HostedAppointmentInvitationDao getHostedAppointmentInvitationDao() {
        return hostedAppointmentInvitationDao;
    }

    public HostedAppointmentInvitationConfigDao getHostedAppointmentInvitationConfigDao() {
        return hostedAppointmentInvitationConfigDao;
    }

    public HostedAppointmentOccupiedTimeSlotDao getHostedAppointmentOccupiedTimeSlotDao() {
        return hostedAppointmentOccupiedTimeSlotDao;
    }

    public HostedAppointmentUnavailableTimeSlotDao getHostedAppointmentUnavailableTimeSlotDao() {
        return hostedAppointmentUnavailableTimeSlotDao;
    }

    public IdentitySourceDao getIdentitySourceDao() {
        return identitySourceDao;
    }

    public InformationDao getInformationDao() {
        return informationDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public MutedUserDao getMutedUserDao() {
        return mutedUserDao;
    }

    public NavMenuItemDao getNavMenuItemDao() {
        return navMenuItemDao;
    }

    public OrgExternalIdentityDao getOrgExternalIdentityDao() {
        return orgExternalIdentityDao;
    }

    public SelectedTenantDao getSelectedTenantDao() {
        return selectedTenantDao;
    }

    public SessionDao getSessionDao() {
        return sessionDao;
    }

    public SessionExhibitorDao getSessionExhibitorDao() {
        return sessionExhibitorDao;
    }

    public SessionSpeakerDao getSessionSpeakerDao() {
        return sessionSpeakerDao;
    }

    public SessionTagDao getSessionTagDao() {
        return sessionTagDao;
    }

    public SocialParticipationDao getSocialParticipationDao() {
        return socialParticipationDao;
    }

    public SocialProfileDao getSocialProfileDao() {
        return socialProfileDao;
    }

    public SpeakerDao getSpeakerDao() {
        return speakerDao;
    }

    public SpeakerExhibitorDao getSpeakerExhibitorDao() {
        return speakerExhibitorDao;
    }

    public TagDao getTagDao() {
        return tagDao;
    }

    public TagGroupDao getTagGroupDao() {
        return tagGroupDao;
    }

    /**
     * After clear(), this is still the same DAO; only the entities cached behind it are gone.
     */
    public TenantDao getTenantDao() {
        return tenantDao;
    }

    public TenantAlertDao getTenantAlertDao() {
        return tenantAlertDao;
    }

    public TenantNavMenuItemDao getTenantNavMenuItemDao() {
        return tenantNavMenuItemDao;
    }

    public TenantNavMenuItemGroupDao getTenantNavMenuItemGroupDao() {
        return tenantNavMenuItemGroupDao;
    }

    public TenantNavMenuItemShortcutDao getTenantNavMenuItemShortcutDao() {
        return tenantNavMenuItemShortcutDao;
    }

    public TenantPushPreferencesDao getTenantPushPreferencesDao() {
        return tenantPushPreferencesDao;
    }

    public TenantSocialProfileDao getTenantSocialProfileDao() {
        return tenantSocialProfileDao;
    }

    public ThriveBlogPushPreferencesDao getThriveBlogPushPreferencesDao() {
        return thriveBlogPushPreferencesDao;
    }

    public ThriveCommunityPushPreferencesDao getThriveCommunityPushPreferencesDao() {
        return thriveCommunityPushPreferencesDao;
    }

    public ThriveConfigurationDao getThriveConfigurationDao() {
        return thriveConfigurationDao;
    }

    public ThriveDiscussionThreadPushPreferencesDao getThriveDiscussionThreadPushPreferencesDao() {
        return thriveDiscussionThreadPushPreferencesDao;
    }

    public ThriveQuestionPushPreferencesDao getThriveQuestionPushPreferencesDao() {
        return thriveQuestionPushPreferencesDao;
    }

    public TimelineCommentDao getTimelineCommentDao() {
        return timelineCommentDao;
    }

    public TimelineLikeDao getTimelineLikeDao() {
        return timelineLikeDao;
    }

    public TimelinePostDao getTimelinePostDao() {
        return timelinePostDao;
    }

    public TimelineSnapshotCommentDao getTimelineSnapshotCommentDao() {
        return timelineSnapshotCommentDao;
    }

    public TimelineSnapshotLikeDao getTimelineSnapshotLikeDao() {
        return timelineSnapshotLikeDao;
    }

    public TimelineSnapshotPostDao getTimelineSnapshotPostDao() {
        return timelineSnapshotPostDao;
    }

    public UserExternalIdentityDao getUserExternalIdentityDao() {
        return userExternalIdentityDao;
    }

    public UserProfileDao getUserProfileDao() {
        return userProfileDao;
    }

    public UserRoleDao getUserRoleDao() {
        return userRoleDao;
    }

    /**
     * This is the last accessor. An entity added to the schema needs a config field, a DAO field,
     * the clone and scope pair, construction, registration, a clear line and a getter here, plus
     * its create, drop and register lines in DaoMaster.
     */
    public WidgetDao getWidgetDao() {
        return widgetDao;
    }
}

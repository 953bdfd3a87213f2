/*
 * Opens the local greenDAO database once at start-up and holds the app-wide selection and display
 * state that screens read through the static `instance`. Every download or upload goes through
 * `sync`, which runs a work block on a background IO scope and then broadcasts each listed action
 * with its outcome. Each block calls an API object, turns the JSON reply into entities through the
 * reflective `upsert`, `fillFields` and `convert` helpers, and stores them in one database
 * transaction. All of these share the single `daoSession`, so `onCreate` must have run before any
 * method here or any read of `instance`.
 */
package com.telrerix.eventsential

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import com.telrerix.eventsential.api.ef.ContactlessApi
import com.telrerix.eventsential.api.ef.DirectoryApi
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.EventAgendaApi
import com.telrerix.eventsential.api.ef.EventsApi
import com.telrerix.eventsential.api.ef.ExhibitorsApi
import com.telrerix.eventsential.api.ef.GameLeaderboardApi
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.ef.OrganizationsApi
import com.telrerix.eventsential.api.ef.PrivateMessagingApi
import com.telrerix.eventsential.api.ef.UserSelectionsApi
import com.telrerix.eventsential.greendao.Appointment
import com.telrerix.eventsential.greendao.ContactlessInteraction
import com.telrerix.eventsential.greendao.Alert
import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.greendao.EventTerminology
import com.telrerix.eventsential.greendao.SelectedTenant
import com.telrerix.eventsential.greendao.Session
import com.telrerix.eventsential.greendao.Speaker
import com.telrerix.eventsential.greendao.Tenant
import com.telrerix.eventsential.greendao.TenantAlert
import com.telrerix.eventsential.greendao.UserRole
import com.telrerix.eventsential.greendao.dao.AppointmentDao
import com.telrerix.eventsential.greendao.dao.CustomListDefinitionDao
import com.telrerix.eventsential.greendao.dao.DaoMaster
import com.telrerix.eventsential.greendao.dao.DaoSession
import com.telrerix.eventsential.greendao.dao.EventDao
import com.telrerix.eventsential.greendao.dao.ExhibitorLeadDao
import com.telrerix.eventsential.greendao.dao.GameLeaderboardRankingDao
import com.telrerix.eventsential.greendao.dao.IdentitySourceDao
import com.telrerix.eventsential.greendao.dao.MessageDao
import com.telrerix.eventsential.greendao.dao.NavMenuItemDao
import com.telrerix.eventsential.greendao.dao.SelectedTenantDao
import com.telrerix.eventsential.greendao.dao.SessionDao
import com.telrerix.eventsential.greendao.dao.TenantNavMenuItemDao
import com.telrerix.eventsential.greendao.dao.TenantNavMenuItemGroupDao
import com.telrerix.eventsential.greendao.dao.UserRoleDao
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.util.AlarmScheduler
import com.telrerix.eventsential.util.EFAirshipNotificationFactory
import com.telrerix.eventsential.util.SettingsManager
import com.telrerix.eventsential.util.Tools
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.UAirship
import java.lang.reflect.ParameterizedType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import javax.net.ssl.SSLContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.greenrobot.greendao.AbstractDao
import org.greenrobot.greendao.Property
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

/**
 * The Application: opens the greenDAO database, holds the selected organization and event and a
 * few screen-wide values, and runs the background downloads and uploads whose completion the
 * screens learn from `RD_Palermo_*` broadcasts (extras `Success`, `EventID`, `TenantID`).
 */
class EFApp : Application() {

    /**
     * `app` is assigned in `onCreate`; reading `instance` or calling `getInstance()` before then
     * throws, because the property is `lateinit`.
     */
    companion object {
        private lateinit var app: EFApp

        val instance: EFApp
            get() = app

        /**
         * The `instance` getter already compiles to `getInstance()` on the JVM, so this function
         * gets another JVM name to avoid a signature clash. Kotlin callers still write
         * `getInstance()`.
         */
        @JvmName("requireInstance")
        fun getInstance(): EFApp = app
    }

    /**
     * Assigned only in `onCreate`; a single session is shared by every method and caller.
     */
    lateinit var daoSession: DaoSession
        private set
    /**
     * Kept in memory only; `logOrganizationSessionStart` reads it, and `setSelectedOrg` writes it.
     */
    var selectedOrg: Tenant? = null
    /**
     * `selectedEventTerminology` is looked up from this event's id.
     */
    var selectedEvent: Event? = null
    /**
     * Worked out once in `onCreate` from the smallest screen width, so it does not follow later
     * configuration changes.
     */
    var isTabletMode = false
    /**
     * Screen density (dpi divided by 160), so a 320 dpi screen gives 2.0; stays 1 until `onCreate`
     * runs.
     */
    var displayScaleFactor = 1f
    var rebuildNavMenu = false
    var shouldUpdateOrgCatalogOnNextEventOpened = false
    /**
     * True in release builds and false in debug builds.
     */
    val isProduction: Boolean
        get() = !BuildConfig.DEBUG
    /**
     * Runs a database load on every read, with no caching. It is null when no event is selected or
     * the event has no terminology row.
     */
    val selectedEventTerminology: EventTerminology?
        get() = selectedEvent?.id?.let { daoSession.eventTerminologyDao.load(it) }
    /**
     * Held for the life of the process; this class never fills or clears it.
     */
    val relatedSessionsCache = mutableListOf<Session>()
    val relatedSpeakersCache = mutableListOf<Speaker>()

    /**
     * With the SupervisorJob, one failing job does not cancel the others. The scope is never
     * cancelled, so jobs can outlive the screen that started them.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Ids of reminder-scheduling runs. It is added to and removed from on different threads, so
     * every access is `synchronized` on the set.
     */
    private val runningTasks = mutableSetOf<UUID>()

    /**
     * As with `requireInstance`, this function and the next four accessors are renamed on the JVM,
     * where the property accessors already hold the plain `get`/`set`/`is` names.
     */
    @JvmName("daoSessionOf")
    fun getDaoSession(): DaoSession = daoSession

    @JvmName("selectedOrgOf")
    fun getSelectedOrg(): Tenant? = selectedOrg

    @JvmName("selectOrg")
    fun setSelectedOrg(org: Tenant?) {
        selectedOrg = org
    }

    @JvmName("selectedEventOf")
    fun getSelectedEvent(): Event? = selectedEvent

    @JvmName("selectEvent")
    fun setSelectedEvent(event: Event?) {
        selectedEvent = event
    }

    @JvmName("tabletMode")
    fun isTabletMode(): Boolean = isTabletMode

    override fun onCreate() {
        super.onCreate()
        // This must come first so that anything started below can already reach `instance`.
        app = this
        // Plants the debug tree only once, even if `onCreate` runs again in the same process.
        if (Timber.treeCount == 0) Timber.plant(Timber.DebugTree())
        // Opens or creates the "palermo-db" file on the main thread and makes the single session
        // used everywhere.
        daoSession = DaoMaster(DaoMaster.DevOpenHelper(this, "palermo-db").writableDb).newSession()
        // 550 dp is the tablet cut-off: a 600 dp screen gives true, a 411 dp phone gives false.
        isTabletMode = resources.configuration.smallestScreenWidthDp >= 550
        displayScaleFactor = resources.displayMetrics.density
        // The channels exist before the push SDK starts, so the first push already has a channel
        // to post to.
        createNotificationChannels()
        // Pushes are shown through the app's own factory, which picks their channel and screen.
        UAirship.takeOff(this, AirshipConfigOptions()) { airship ->
            airship.pushManager.notificationProvider = EFAirshipNotificationFactory(this, airship.airshipConfigOptions)
        }
    }

    /** The channels that session reminders and push notifications are posted to (a device drops a post to a missing one). */
    private fun createNotificationChannels() {
        // Re-creating a channel that already exists does not change the importance the device
        // holds for it, so editing these levels affects only channels not yet created.
        val high = NotificationManager.IMPORTANCE_HIGH
        val normal = NotificationManager.IMPORTANCE_DEFAULT
        getSystemService(NotificationManager::class.java).createNotificationChannels(listOf(
            NotificationChannel("session-reminder", getString(R.string.NotificationChannelSessionReminders), high),
            NotificationChannel("privateMessage", getString(R.string.NotificationChannelMessages), high),
            NotificationChannel("announcement", getString(R.string.NotificationChannelEventAnnouncements), normal),
            NotificationChannel("org-announce", getString(R.string.NotificationChannelOrgAnnouncements), normal),
            NotificationChannel("registrant-bag", getString(R.string.NotificationChannelEventBag), normal),
            NotificationChannel("community-activity", getString(R.string.NotificationChannelCommunityActivity), normal),
            NotificationChannel("hosted-appointment", getString(R.string.NotificationChannelAppointments), high),
            NotificationChannel("thrive", getString(R.string.NotificationChannelCommunity), normal)))
    }

    // region Organizations

    /** Downloads the organization catalog; broadcasts `RD_Palermo_TenantsUpdated`. */
    fun fetchOrganizationCatalog(ctx: Context, previewCodes: String?) =
        sync("organization catalog", listOf(Constants.INTENT_FILTER_TENANTS)) {
            // Accepts a rider token; the catalog is fetched even when the user is not logged in.
            val response = OrganizationsApi.getOrganizations(ctx, token(ctx, true), previewCodes)
            // A failed call, no body, or a non-array body ends the job with false, which is
            // broadcast as `Success` false.
            val orgs = response.data?.takeIf { response.success }?.let { JSONArray(it) } ?: return@sync false
            // Each catalog entry is upserted in one transaction. Organizations missing from the
            // catalog are not deleted, and entries with no positive id are skipped by
            // `parseOrganization`.
            daoSession.runInTx { orgs.objects().forEach { parseOrganization(it.toString(), null) } }
            // Both the timestamp and the flag change only after a successful store.
            SettingsManager.setLastUpdatedOrgCatalog(ctx, System.currentTimeMillis())
            shouldUpdateOrgCatalogOnNextEventOpened = false
            true
        }

    /**
     * Downloads an organization's details (events, menu, announcements, identity sources, roles,
     * Thrive settings) and broadcasts `RD_Palermo_OrgLoaded` and `TenantAlertsUpdated`; Bologna and
     * preview organizations then get their content too.
     */
    fun fetchOrganizationDetails(orgId: Long, previewCode: String?) = sync("organization $orgId details",
        listOf(Constants.INTENT_FILTER_ORG_LOADED, Constants.INTENT_FILTER_TENANT_ALERTS), orgId = orgId) {
            // An explicit preview code wins; otherwise the code stored on the tenant is reused, so
            // preview organizations keep loading their preview data.
            val code = previewCode ?: daoSession.tenantDao.load(orgId)?.previewCode
            val response = OrganizationsApi.getOrganizationDetails(this, token(this, true), orgId, code)
            val json = response.data?.takeIf { response.success }?.let { JSONObject(it) } ?: return@sync false
            // `parseOrganization` returns null when the JSON has no positive id; the transaction
            // then yields null and the job reports failure.
            val tenant = daoSession.callInTx { storeOrganizationDetails(json, code) } ?: return@sync false
            // Content is fetched in its own job with its own broadcast, so this job reports
            // success without waiting for it.
            if (tenant.hasBologna == true || !code.isNullOrBlank()) fetchOrganizationContent(tenant)
            true
        }

    /**
     * Runs inside the caller's transaction, so any exception rolls back every write below.
     */
    private fun storeOrganizationDetails(json: JSONObject, previewCode: String?): Tenant? {
        val tenant = parseOrganization(json.toString(), previewCode) ?: return null
        val id = tenant.id
        // Events are upserted, not replaced, so events missing from this list stay stored.
        json.optJSONArray("events")?.objects()?.forEach { parseAbbreviatedEvent(it, id) }
        // Menu groups, menu items, custom list definitions and identity sources are replaced: the
        // tenant's old rows are deleted before the new ones are written.
        json.optJSONArray("menuItemGroups")?.let { replace(daoSession.tenantNavMenuItemGroupDao, TenantNavMenuItemGroupDao.Properties.TenantId, id, it) }
        json.optJSONArray("menuItems")?.let { items ->
            // The menu and its shortcuts read an item's roles "|"-separated.
            items.objects().forEach { item ->
                item.optJSONArray("accessRequirements")?.let { roles ->
                    item.put("accessRequirements", (0 until roles.length()).joinToString("|") { roles.optString(it) })
                }
            }
            replace(daoSession.tenantNavMenuItemDao, TenantNavMenuItemDao.Properties.TenantId, id, items)
        }
        json.optJSONArray("customListDefinitions")?.let { replace(daoSession.customListDefinitionDao, CustomListDefinitionDao.Properties.TenantId, id, it) }
        json.optJSONArray("identitySources")?.let { replace(daoSession.identitySourceDao, IdentitySourceDao.Properties.TenantId, id, it) }
        // Alerts are upserted, so a stored alert keeps its `seen` flag unless the JSON carries
        // one.
        json.optJSONArray("alerts")?.objects()?.forEach {
            // A new announcement is unseen, as the unread list and badges count it.
            val alert = upsert(daoSession.tenantAlertDao, it, "tenantId", id) as TenantAlert
            if (alert.seen == null) {
                alert.seen = false
                daoSession.tenantAlertDao.update(alert)
            }
        }
        // Organization-level roles are replaced as a whole set.
        json.optJSONArray("userRoles")?.let { storeRoles(it, id, null) }
        json.optJSONObject("thriveConfiguration")?.let { upsert(daoSession.thriveConfigurationDao, it, "tenantId", id) }
        tenant.lastUpdated = Date()
        tenant.isComplete = true
        daoSession.tenantDao.update(tenant)
        // Clears the tenant's cached to-many list of events, so the next read queries the events
        // stored above.
        tenant.resetEvents()
        return tenant
    }

    /** Downloads an organization's content pages; broadcasts `RD_Palermo_UpdateStreamUpdated`. */
    private fun fetchOrganizationContent(tenant: Tenant) =
        sync("organization ${tenant.id} content", listOf(Constants.INTENT_FILTER_UPDATE_STREAM), orgId = tenant.id) {
            // Null asks for the first page; each later page is named by the previous reply.
            var nextUrl: String? = null
            do {
                val response = OrganizationsApi.getOrganizationContent(this, token(this, true), tenant.id,
                    tenant.previewCode, tenant.latestLocalContentVersion, tenant.changesAfterVersion, nextUrl)
                val dto = response.data?.takeIf { response.success } ?: return@sync false
                // An item with no `isActive` value counts as active; only an explicit false
                // deletes it.
                val (active, inactive) = dto.items.partition { it.isActive != false }
                daoSession.runInTx {
                    // Each page is applied in its own transaction. If a later page fails, the
                    // earlier pages and their version stay stored and the job reports false.
                    daoSession.customListItemDao.deleteInTx(inactive)
                    daoSession.customListItemDao.insertOrReplaceInTx(active)
                    // A page without a version keeps the previous one.
                    tenant.latestLocalContentVersion = dto.version ?: tenant.latestLocalContentVersion
                    daoSession.tenantDao.update(tenant)
                }
                // A blank or missing next-page URL ends the loop.
                nextUrl = dto.nextPageUrl?.takeIf { it.isNotBlank() }
            } while (nextUrl != null)
            true
        }

    /**
     * Parses an organization object and saves it as a [Tenant], keeping the local fields of a
     * stored one; [previewCode] is stored when given, and [addToSelected] also adds the
     * organization to the user's selected ones.
     */
    fun parseOrganization(json: String?, previewCode: String?, addToSelected: Boolean = false): Tenant? {
        // Malformed JSON throws here; inside `sync` that becomes `Success` false.
        val obj = json?.let { JSONObject(it) } ?: return null
        // A missing id reads as 0, so such objects are rejected.
        if (obj.optLong("id") <= 0) return null
        // `upsert` starts from the stored row, so local fields not present in the JSON keep their
        // values.
        val tenant = upsert(daoSession.tenantDao, obj) as Tenant
        if (!previewCode.isNullOrBlank()) {
            tenant.previewCode = previewCode
            daoSession.tenantDao.update(tenant)
        }
        // A row is inserted only when none exists, so an organization the user already chose keeps
        // its stored state.
        if (addToSelected && daoSession.selectedTenantDao.load(tenant.id) == null) {
            daoSession.selectedTenantDao.insert(SelectedTenant(tenant.id, true, Date(), true, false))
        }
        return tenant
    }

    /** Sends the selected organization and its selected events to the API when a user is logged in. */
    fun logOrganizationSessionStart() {
        // With no selected organization nothing is logged or sent.
        val org = selectedOrg ?: return
        Timber.i("Organization session started: ${org.id} (${org.name})")
        scope.launch {
            // Needs a user token (no rider); without one nothing is sent. No broadcast follows
            // either way.
            val token = token(this@EFApp, false) ?: return@launch
            val events = daoSession.eventDao.queryBuilder()
                .where(EventDao.Properties.TenantId.eq(org.id), EventDao.Properties.IsSelected.eq(true)).list()
            UserSelectionsApi.notifyAPIOfSelectedEventsAndOrgs(this@EFApp, token, events.map { it.id }, listOf(org.id))
        }
    }

    fun updateTenantAlertFlag(alertId: Long?, seen: Boolean?) {
        // A null id or an unknown alert leaves everything unchanged. `seen` may be set back to
        // null.
        val alert = alertId?.let { daoSession.tenantAlertDao.load(it) } ?: return
        alert.seen = seen
        daoSession.tenantAlertDao.update(alert)
    }

    fun fetchOrgMessages(ctx: Context, orgId: Long) = fetchMessages(ctx, orgId, null)

    // endregion

    // region Events

    /**
     * Parses the short form of an event (organization details, preview verification) and saves
     * it, keeping the local state (selection, versions) of a stored one.
     */
    fun parseAbbreviatedEvent(json: JSONObject, orgId: Long): Event? {
        val id = json.optLong("id")
        if (id <= 0) return null
        val dao = daoSession.eventDao
        // Only a brand-new event gets these defaults; a stored one keeps its selection and
        // versions unless the JSON names those fields.
        val event = dao.load(id) ?: Event(id).apply {
            isSelected = false
            syncEnabled = false
            catchUpFrom = 1
        }
        // Copies only the JSON keys that match event properties, ignoring case.
        fillFields(dao, event, json)
        // A non-positive `orgId` leaves the stored organization link as it was.
        if (orgId > 0) event.tenantId = orgId
        // The API's `eventCode` is kept as the event's preview code.
        Tools.optString(json, "eventCode")?.let { event.previewCode = it }
        // Keywords are stored in lower case so that lower-cased search text can match them.
        event.searchKeywords = event.searchKeywords?.lowercase(Locale.getDefault())
        json.optJSONObject("socialDefaults")?.let {
            event.socialDirectoryDefault = it.optBoolean("directoryOption")
            event.socialMessagingDefault = it.optBoolean("messagingOption")
            event.socialShowEmailDefault = it.optBoolean("showEmail")
        }
        // This only ever turns the flag on; an event the API no longer marks as selected keeps a
        // stored true.
        if (json.optBoolean("selectedByUser")) event.isSelectedInApi = true
        // `insertOrReplace` writes the row whether it was loaded or newly made.
        dao.insertOrReplace(event)
        return event
    }

    /**
     * Downloads an event's details or, with [lastVersion], the changes since then, stores them and
     * broadcasts `RD_Palermo_EventLoaded` (or `PreviewEventLoaded`), `EventDetailsUpdated`,
     * `ScheduleUpdated`, `ExhibitorsUpdated`, `SpeakersUpdated` and `AlertsUpdated`. [isForced]
     * downloads everything again; [tag] names the caller in the log.
     */
    fun fetchEventDetails(
        ctx: Context?, eventId: Long, isPreview: Boolean?, previewCode: String?, lastVersion: String?,
        isForced: Boolean, catchUpFrom: Int?, caughtUpThrough: String?, tag: String
    ) {
        Timber.d("Fetching event $eventId (from $tag)")
        // Uses the application context, so no activity is held by the background job; null falls
        // back to the app.
        val context = ctx?.applicationContext ?: this
        // The catalog job runs alongside this one and is not awaited.
        if (shouldUpdateOrgCatalogOnNextEventOpened) fetchOrganizationCatalog(context, null)
        // The preview path is taken only with both the flag and a non-blank code; otherwise the
        // event is fetched by id.
        val preview = isPreview == true && !previewCode.isNullOrBlank()
        // Every action is broadcast once with the same outcome; only the first action depends on
        // the preview path.
        val actions = listOf(
            if (preview) Constants.INTENT_FILTER_PREVIEW_EVENT_LOADED else Constants.INTENT_FILTER_EVENT_LOADED,
            Constants.INTENT_FILTER_EVENT_DETAILS, Constants.INTENT_FILTER_SCHEDULE, Constants.INTENT_FILTER_EXHIBITORS,
            Constants.INTENT_FILTER_SPEAKERS, Constants.INTENT_FILTER_EVENT_ALERTS
        )
        sync("event $eventId details", actions, eventId = eventId) {
            // A forced fetch sends no version, so the whole event comes back instead of the
            // changes.
            val version = lastVersion.takeUnless { isForced }
            val token = token(context, true)
            // `preview` implies a non-blank code, so `!!` cannot throw here.
            val response = if (preview) EventsApi.getPreviewEvent(context, token, previewCode!!, version, catchUpFrom, caughtUpThrough)
                else EventsApi.getEvent(context, token, eventId, version, catchUpFrom, caughtUpThrough)
            val json = response.data?.takeIf { response.success }?.let { JSONObject(it) } ?: return@sync false
            // All of the event's rows are written in one transaction; an exception rolls them all
            // back.
            daoSession.runInTx { storeEventDetails(eventId, json) }
            // The user's social participation (approval, messaging) for reports and messages, and
            // the event's people for messaging and profiles.
            if (!preview && token != null) {
                EFAccountManager.pullSocialParticipationFromAPI(context, eventId)
                // The directory is fetched in its own job with its own broadcast; this job does
                // not wait for it.
                fetchEventDirectory(context, eventId)
            }
            // Reminders are rescheduled only after the new sessions are stored.
            scheduleReminders(eventId)
            true
        }
    }

    /**
     * Downloads the changes to an event's directory since its `lastDirectoryVersion`, page by page,
     * and broadcasts `RD_Palermo_Directory`.
     */
    private fun fetchEventDirectory(ctx: Context, eventId: Long) =
        sync("event $eventId directory", listOf(Constants.INTENT_FILTER_DIRECTORY), eventId) {
            // Without a stored event there is no version to start from, so the job fails.
            val event = daoSession.eventDao.load(eventId) ?: return@sync false
            var nextUrl: String? = null
            do {
                // Each request sends the version saved by the previous page along with the
                // next-page URL.
                val response = DirectoryApi.getEventDirectory(ctx, token(ctx, true), eventId, event.lastDirectoryVersion, nextUrl)
                val dto = response.data?.takeIf { response.success } ?: return@sync false
                daoSession.runInTx {
                    daoSession.eventDirectoryEntryDao.insertOrReplaceInTx(dto.entries)
                    // Entries deleted on the server are removed by id in the same transaction as
                    // the new entries.
                    Tools.deleteEventDirectoryEntriesById(daoSession, eventId, dto.deletedIds)
                    event.lastDirectoryVersion = dto.version ?: event.lastDirectoryVersion
                    daoSession.eventDao.update(event)
                }
                nextUrl = dto.nextPageUrl?.takeIf { it.isNotBlank() }
            } while (nextUrl != null)
            true
        }

    /** The JSON arrays of an event's details and the DAOs that store their rows. */
    private fun eventCollections(): Map<String, AbstractDao<*, *>> = with(daoSession) {
        // A new map is built on each call. Each listed array is upserted row by row, so rows
        // missing from the JSON are not deleted.
        mapOf(
            "sessions" to sessionDao, "speakers" to speakerDao, "exhibitors" to exhibitorDao,
            "exhibitorBooths" to exhibitorBoothDao, "exhibitorTags" to exhibitorTagDao,
            "sessionSpeakers" to sessionSpeakerDao, "sessionExhibitors" to sessionExhibitorDao,
            "sessionTags" to sessionTagDao, "speakerExhibitors" to speakerExhibitorDao,
            "tagGroups" to tagGroupDao, "tags" to tagDao, "information" to informationDao, "alerts" to alertDao,
            "floorplans" to floorplanDao, "handouts" to handoutDao, "dashboardItems" to dashboardItemDao,
            "customListItems" to customListItemDao,
            "hostedAppointmentConfigurations" to hostedAppointmentConfigurationDao,
            "hostedAppointmentHours" to hostedAppointmentHoursDao,
            "hostedAppointmentInvitationConfigs" to hostedAppointmentInvitationConfigDao,
            "hostedAppointmentHosts" to hostedAppointmentHostDao,
            "hostedAppointmentEligibleAttendees" to hostedAppointmentEligibleAttendeeDao,
            "hostedAppointmentInvitations" to hostedAppointmentInvitationDao,
            "hostedAppointmentUnavailableTimeSlots" to hostedAppointmentUnavailableTimeSlotDao,
            "hostedAppointmentOccupiedTimeSlots" to hostedAppointmentOccupiedTimeSlotDao,
            "hostedAppointmentAttendees" to hostedAppointmentAttendeeDao
        )
    }

    private fun storeEventDetails(eventId: Long, json: JSONObject) {
        // An event not yet stored is created from the details alone.
        val event = daoSession.eventDao.load(eventId) ?: Event(eventId)
        fillFields(daoSession.eventDao, event, json)
        // `fillFields` may have copied the JSON's own id, so the requested id is put back; the row
        // is stored under `eventId`.
        event.id = eventId
        // Only an event without an organization gets one here; a missing or zero `organizationID`
        // leaves it null.
        if (event.tenantId == null) event.tenantId = json.optLong("organizationID").takeIf { it > 0 }
        event.lastUpdated = Date()
        daoSession.eventDao.insertOrReplace(event)
        for ((key, dao) in eventCollections()) {
            json.optJSONArray(key)?.objects()?.forEach {
                // `upsert` fills `eventId` on each row whose JSON lacks it.
                val row = upsert(dao, it, "eventId", eventId)
                // A new announcement is unseen, as the unread list and badges count it.
                if (row is Alert && row.seen == null) {
                    row.seen = false
                    daoSession.alertDao.update(row)
                }
            }
        }
        json.optJSONArray("hostedAppointments")?.objects()?.forEach { storeHostedAppointment(it) }
        // The event's menu is replaced as a whole, unlike the collections above.
        json.optJSONArray("navMenuItems")?.let { replace(daoSession.navMenuItemDao, NavMenuItemDao.Properties.EventId, eventId, it) }
        json.optJSONObject("eventTerminology")?.let { upsert(daoSession.eventTerminologyDao, it, "eventId", eventId) }
        // Event-level roles are replaced as a whole set.
        json.optJSONArray("userRoles")?.let { storeRoles(it, null, eventId) }
    }

    /**
     * Saves a hosted appointment that the user booked or hosts. It is matched by its API id (the
     * JSON's "id"), so a stored one keeps its own id; one new to this device is unseen.
     */
    private fun storeHostedAppointment(json: JSONObject) {
        val dao = daoSession.appointmentDao
        val apiId = json.optLong("id")
        // `unique()` throws if two rows share this API id. That aborts the surrounding
        // transaction, and the job reports false.
        val appointment = dao.queryBuilder().where(AppointmentDao.Properties.AppointmentType.eq("HostedAppointment"),
            AppointmentDao.Properties.ApiId.eq(apiId)).unique() ?: Appointment().apply { seen = false }
        // For example, with JSON id 812 and local id 5, `fillFields` sets `id` to 812, the next
        // lines put 5 back and store 812 as `apiId`. A new appointment keeps a null id, and the
        // database assigns one.
        val id = appointment.id
        fillFields(dao, appointment, json)
        appointment.id = id
        appointment.apiId = apiId
        dao.insertOrReplace(appointment)
    }

    /** Refreshes an event's announcements, which come with the event's changes. */
    fun fetchEventAnnouncements(eventId: Long) {
        val event = daoSession.eventDao.load(eventId) ?: return
        // Passes the stored version and is not forced, so only changes are downloaded; all of the
        // event-details broadcasts follow.
        fetchEventDetails(null, eventId, event.isPreview, event.previewCode, event.lastVersion, false,
            event.catchUpFrom, event.caughtUpThrough, "fetchEventAnnouncements")
    }

    fun fetchEventMessages(ctx: Context, eventId: Long) = fetchMessages(ctx, null, eventId)

    /** Downloads the messages newer than the newest stored one; broadcasts `RD_Palermo_Messages`. */
    private fun fetchMessages(ctx: Context, orgId: Long?, eventId: Long?) =
        sync("messages", listOf(Constants.INTENT_FILTER_MESSAGES), eventId, orgId) {
            // Without a user token the job fails and `Success` false is broadcast.
            val token = token(ctx, false) ?: return@sync false
            // Reads the newest stored message so that only newer ones are requested.
            val newest = daoSession.messageDao.queryBuilder().orderDesc(MessageDao.Properties.Timestamp).limit(1)
            // Event messages are matched by event. Organization messages are the tenant's rows
            // with no event, so event messages do not move the organization's starting point.
            if (eventId != null) newest.where(MessageDao.Properties.EventId.eq(eventId))
            else newest.where(MessageDao.Properties.TenantId.eq(orgId), MessageDao.Properties.EventId.isNull())
            // With no stored messages `since` is null, and every message is requested.
            val since = newest.unique()?.timestamp
            val response = PrivateMessagingApi.getMessages(ctx, token, orgId, eventId, null, since, null, null)
            val dto = response.data?.takeIf { response.success } ?: return@sync false
            // Messages are written by key, so a message received again replaces its stored copy.
            daoSession.messageDao.insertOrReplaceInTx(dto.messages)
            true
        }

    fun updateAlertFlag(alertId: Long?, seen: Boolean) {
        // A null id or unknown alert is ignored.
        val alert = alertId?.let { daoSession.alertDao.load(it) } ?: return
        alert.seen = seen
        daoSession.alertDao.update(alert)
    }

    /** Downloads an event's game leaderboard; broadcasts `RD_Palermo_GameLeaderboardUpdated`. */
    fun updateGameLeaderboard(ctx: Context, eventId: Long) =
        sync("game leaderboard", listOf(Constants.INTENT_FILTER_GAME_LEADERBOARD), eventId) {
            val response = GameLeaderboardApi.getGameLeaderboardData(ctx, token(ctx, true), eventId)
            val dto = response.data?.takeIf { response.success } ?: return@sync false
            val rankings = daoSession.gameLeaderboardRankingDao
            daoSession.runInTx {
                // A reply with no configuration keeps the stored one.
                dto.configuration?.let { daoSession.gameLeaderboardConfigurationDao.insertOrReplace(it) }
                // The event's rankings are cleared and rewritten in one transaction, so dropped
                // players disappear.
                rankings.deleteInTx(rankings.queryBuilder().where(GameLeaderboardRankingDao.Properties.EventId.eq(eventId)).list())
                rankings.insertOrReplaceInTx(dto.rankings)
            }
            true
        }

    /**
     * Sends the exhibitor's unsent scans, refreshes the event bag from [lastEventBagVersion] and,
     * with [refreshLeads], sends edited leads and downloads new ones; broadcasts
     * `RD_Palermo_ExhibitorLeadsUpdated`.
     */
    fun updateContactlessInteractions(
        ctx: Context, eventId: Long, lastEventBagVersion: String?,
        interactions: List<ContactlessInteraction>, refreshLeads: Boolean
    ) = sync("contactless interactions", listOf(Constants.INTENT_FILTER_EXHIBITOR_LEADS_UPDATED), eventId) {
        // The outcomes of sending scans and updating the event bag are not checked; only the leads
        // refresh decides `Success`.
        if (interactions.isNotEmpty()) EFAccountManager.sendContactlessInteractions(ctx, eventId, interactions)
        EFAccountManager.updateEventBag(ctx, eventId, lastEventBagVersion, mutableListOf())
        // Without `refreshLeads` the job reports true without touching the leads.
        !refreshLeads || refreshExhibitorLeads(ctx, eventId)
    }

    private fun refreshExhibitorLeads(ctx: Context, eventId: Long): Boolean {
        val event = daoSession.eventDao.load(eventId) ?: return false
        // The representation is stored as JSON text. With none the refresh fails; a missing
        // `exhibitorID` reads as 0 and the refresh continues with it.
        val exhibitorId = event.exhibitorRepresentation?.let { JSONObject(it).optLong("exhibitorID") } ?: return false
        // Leads need a user token; rider sessions fail here.
        val token = token(ctx, false) ?: return false
        val leadDao = daoSession.exhibitorLeadDao
        val edited = leadDao.queryBuilder().where(ExhibitorLeadDao.Properties.EventId.eq(eventId),
            ExhibitorLeadDao.Properties.ExhibitorId.eq(exhibitorId), ExhibitorLeadDao.Properties.IsModified.eq(true)).list()
        if (edited.isNotEmpty()) {
            // A failed upload stops before any download, and the edits stay marked modified for
            // the next run.
            if (!ContactlessApi.updateExhibitorLeads(ctx, token, eventId, exhibitorId, event.lastExhibitorLeadsVersion, null, edited).success) return false
            // Flags are cleared only after the API accepted the edits.
            edited.forEach { it.isModified = false }
            leadDao.updateInTx(edited)
        }
        var nextUrl: String? = null
        do {
            // Each page carries the version saved after the previous page.
            val response = ContactlessApi.getExhibitorLeads(ctx, token, eventId, exhibitorId, event.lastExhibitorLeadsVersion, nextUrl)
            val dto = response.data?.takeIf { response.success } ?: return false
            daoSession.runInTx {
                leadDao.insertOrReplaceInTx(dto.leads)
                event.lastExhibitorLeadsVersion = dto.version ?: event.lastExhibitorLeadsVersion
                daoSession.eventDao.update(event)
            }
            nextUrl = dto.nextPageUrl?.takeIf { it.isNotBlank() }
        } while (nextUrl != null)
        return true
    }

    fun logExhibitorView(ctx: Context?, exhibitorId: Long) {
        val context = ctx ?: this
        // Without a user token the view is not sent.
        val token = token(context, false) ?: return
        ExhibitorsApi.sendExhibitorViewEvent(context, token, exhibitorId)
    }

    // endregion

    // region Agenda and appointments

    fun updateSessionFlag(sessionId: Long, eventId: Long, interestLevel: Int) {
        // An unknown session is ignored, and nothing is sent.
        val session = daoSession.sessionDao.load(sessionId) ?: return
        session.interestLevel = interestLevel
        daoSession.sessionDao.update(session)
        // The local change is saved first; the upload runs in the background, and a failure is
        // only logged.
        sendAgendaSelections(eventId, listOf(agendaItem(eventId, sessionId, "Session", interestLevel)))
        // `scheduleReminders` cancels the reminder of any session whose level is not 1.
        scheduleReminders(eventId)
    }

    /** Gives the child sessions of [parentSessionId] the parent's interest level. */
    fun bulkUpdateSessionFlags(sessions: List<Session>, parentSessionId: Long, eventId: Long, interestLevel: Int) {
        // Changes the passed entities themselves, so callers see the new level.
        sessions.forEach { it.interestLevel = interestLevel }
        daoSession.sessionDao.updateInTx(sessions)
        sendAgendaSelections(eventId, sessions.map {
            // `put` returns the same object, so the parent id is added to each item.
            agendaItem(eventId, it.id, "Session", interestLevel).put("parentSessionID", parentSessionId)
        })
        scheduleReminders(eventId)
    }

    fun updateExhibitorFlag(exhibitorId: Long, eventId: Long, interestLevel: Int) {
        // Unlike sessions, exhibitors have no reminders to reschedule.
        val exhibitor = daoSession.exhibitorDao.load(exhibitorId) ?: return
        exhibitor.interestLevel = interestLevel
        daoSession.exhibitorDao.update(exhibitor)
        sendAgendaSelections(eventId, listOf(agendaItem(eventId, exhibitorId, "Exhibitor", interestLevel)))
    }

    /**
     * For example (42, 7, "Session", 1) gives
     * {"eventID":42,"itemID":7,"itemType":"Session","interestLevel":1}.
     */
    private fun agendaItem(eventId: Long, itemId: Long, itemType: String, interestLevel: Int) = JSONObject()
        .put("eventID", eventId).put("itemID", itemId).put("itemType", itemType).put("interestLevel", interestLevel)

    private fun sendAgendaSelections(eventId: Long, items: List<JSONObject>) {
        // Sent in one request on the background scope; nothing is retried, and no broadcast
        // follows.
        scope.launch {
            // Without a user token the selections stay local only.
            val token = token(this@EFApp, false) ?: return@launch
            val response = EventAgendaApi.updateAgendaItem(this@EFApp, token, JSONArray(items).toString())
            if (!response.success) Timber.w("Agenda selections for event $eventId were not sent (${response.statusCode})")
        }
    }

    /** Saves a personal appointment and sends it to the API; broadcasts `RD_Palermo_ScheduleUpdated`. */
    fun addOrUpdateAppointment(appointment: Appointment) {
        // `updatedOn` must be set before `appointmentJson`, which formats it.
        appointment.updatedOn = Date()
        // Stays true until the API accepts the appointment.
        appointment.isModified = true
        // A new appointment gets its local id from this insert.
        daoSession.appointmentDao.insertOrReplace(appointment)
        syncAppointment(appointment) { token ->
            EventAgendaApi.createOrUpdateAppointment(this, token, appointmentJson(appointment).toString())
        }
    }

    /** Marks a personal appointment inactive and deletes it in the API; broadcasts `RD_Palermo_ScheduleUpdated`. */
    fun deactivateAppointment(appointment: Appointment?) {
        // A null appointment is ignored.
        appointment ?: return
        // Soft delete: the row stays stored, marked inactive.
        appointment.isActive = false
        appointment.updatedOn = Date()
        appointment.isModified = true
        daoSession.appointmentDao.update(appointment)
        syncAppointment(appointment) { token ->
            EventAgendaApi.deleteAppointment(this, token, appointment.clientIdentifier?.let { UUID.fromString(it) })
        }
    }

    private fun syncAppointment(appointment: Appointment, send: (String) -> NetworkResponse<String>) =
        sync("appointment ${appointment.clientIdentifier}", listOf(Constants.INTENT_FILTER_SCHEDULE), appointment.eventId) {
            // Without a user token the job reports true, and `isModified` stays true.
            val token = token(this, false) ?: return@sync true
            val response = send(token)
            // Whatever the reply, the job returns true; after a failed send `isModified` stays
            // true.
            if (response.success) {
                // Only a reply that is a JSON object is read; for example {"id":901,"version":"3"}
                // sets `apiId` 901 and `version` "3".
                response.data?.takeIf { it.trim().startsWith("{") }?.let { JSONObject(it) }?.let { reply ->
                    if (reply.has("id")) appointment.apiId = reply.optLong("id")
                    Tools.optString(reply, "version")?.let { appointment.version = it }
                }
                appointment.isModified = false
                daoSession.appointmentDao.update(appointment)
            }
            true
        }

    private fun appointmentJson(a: Appointment): JSONObject {
        // A new formatter on each call, because SimpleDateFormat keeps internal state and is not
        // thread-safe. Times are written in UTC with a literal Z.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        // org.json drops a key whose value is null, so a null name, location or times are left
        // out. `id` is sent as JSON null so the key is always present.
        return JSONObject()
            .put("clientIdentifier", a.clientIdentifier).put("id", a.apiId ?: JSONObject.NULL)
            .put("eventID", a.eventId).put("appointmentType", a.appointmentType).put("name", a.name)
            .put("startTime", a.startTime?.let { format.format(it) }).put("endTime", a.endTime?.let { format.format(it) })
            .put("location", a.location).put("aboutContent", a.aboutContent).put("notes", a.notes)
            .put("isActive", a.isActive).put("version", a.version).put("updatedOn", format.format(a.updatedOn))
    }

    /** Cancels the reminders of an event's sessions no longer starred, then schedules the alarms of an event whose reminders are turned on. */
    private fun scheduleReminders(eventId: Long) {
        // A non-null request code marks a session whose alarm was set; each such session whose
        // level is no longer 1 has its alarm cancelled.
        daoSession.sessionDao.queryBuilder().where(SessionDao.Properties.EventId.eq(eventId), SessionDao.Properties.ReminderRequestCode.isNotNull())
            .list().filter { it.interestLevel != 1 }.forEach { AlarmScheduler.cancelOne(this, it, null) }
        // With reminders off for the event, the cancellations above still happen, but nothing new
        // is scheduled.
        if (!SettingsManager.getSessionRemindersEnabled(this, eventId)) return
        // The id is recorded before the job starts, so `updateTaskFinished` can remove it whenever
        // the job ends.
        val taskId = UUID.randomUUID()
        synchronized(runningTasks) { runningTasks.add(taskId) }
        // The scheduler is given only the task id, not the event id.
        scope.launch { AlarmScheduler.scheduleAll(this@EFApp, taskId) }
    }

    fun updateTaskFinished(taskId: UUID) {
        // Removing an unknown id changes nothing; the count left is only logged.
        val remaining = synchronized(runningTasks) { runningTasks.remove(taskId); runningTasks.size }
        Timber.v("Task $taskId finished ($remaining still running)")
    }

    // endregion

    // region Platform

    /** Whether the device offers TLS 1.2, which the API requires; [log] writes the protocols found to the log. */
    fun deviceSupportsRequiredTLSVersions(log: Boolean): Boolean {
        // Any failure reading the defaults counts as no protocols, so the check returns false.
        val protocols = try {
            SSLContext.getDefault().supportedSSLParameters.protocols.toList()
        } catch (e: Exception) {
            Timber.e(e, "Unable to read the supported TLS protocols")
            emptyList()
        }
        if (log) Timber.i("Supported TLS protocols: $protocols")
        // Needs the exact name "TLSv1.2"; a list without it, even one offering only TLSv1.3,
        // returns false.
        return "TLSv1.2" in protocols
    }

    /** Works out the push tags from the selected organizations and the stored push preferences and hands them to the push SDK. */
    fun updateUAProperties(context: Context?) {
        // A null context falls back to the app.
        val thriveOrgs = SettingsManager.getThriveLoggedInOrgs(context ?: this)
        // The sorted set removes duplicate tags and keeps their order stable. For example, active
        // organization 12 with announcements on gives "org_12" and "org_12_announcements".
        val tags = sortedSetOf<String>()
        daoSession.selectedTenantDao.queryBuilder().where(SelectedTenantDao.Properties.IsActive.eq(true)).list()
            .forEach { tags += "org_${it.tenantId}" }
        daoSession.tenantPushPreferencesDao.loadAll().forEach {
            if (it.announcements == true) tags += "org_${it.tenantId}_announcements"
            if (it.privateMessages == true) tags += "org_${it.tenantId}_messages"
        }
        daoSession.eventPushPreferencesDao.loadAll().forEach {
            if (it.announcements == true) tags += "event_${it.eventId}_announcements"
            if (it.privateMessages == true) tags += "event_${it.eventId}_messages"
        }
        // Community preferences count only for organizations where the user is logged in; each
        // flag that is true adds one tag.
        daoSession.thriveCommunityPushPreferencesDao.loadAll().filter { it.tenantId in thriveOrgs }.forEach { p ->
            listOf("threads" to p.notifyNewThreads, "myreplies" to p.notifyRepliesToMyContent, "replies" to p.notifyAllReplies,
                "announcements" to p.notifyAnnouncements, "questions" to p.notifyQuestions, "blogs" to p.notifyBlogs)
                .filter { it.second == true }.forEach { tags += "thrive_${p.communityKey}_${it.first}" }
        }
        daoSession.thriveBlogPushPreferencesDao.loadAll()
            .filter { it.tenantId in thriveOrgs && it.notifyAllComments == true }.forEach { tags += "thrive_blog_${it.blogKey}" }
        daoSession.thriveDiscussionThreadPushPreferencesDao.loadAll()
            .filter { it.tenantId in thriveOrgs && it.notifyAllReplies == true }.forEach { tags += "thrive_thread_${it.discussionThreadKey}" }
        daoSession.thriveQuestionPushPreferencesDao.loadAll()
            .filter { it.tenantId in thriveOrgs && it.notifyAllAnswers == true }.forEach { tags += "thrive_question_${it.questionKey}" }
        Timber.i("Push tags: $tags")
        // Assigns the whole set, so a preference turned off drops its tag from the channel.
        UAirship.shared().channel.tags = tags
    }

    // endregion

    // region Helpers

    private fun token(ctx: Context, acceptRider: Boolean): String? = EFAccountManager.getToken(ctx, acceptRider)?.authToken

    /** Runs [work] on the IO dispatcher, then sends each of [actions] with its outcome. */
    private fun sync(what: String, actions: List<String>, eventId: Long? = null, orgId: Long? = null, work: () -> Boolean) {
        // Returns at once; callers learn the outcome only from the broadcasts. `work` runs on an
        // IO thread, so it must not touch views.
        scope.launch {
            // Any exception from the work, including JSON or database errors, counts as failure.
            val success = try {
                work()
            } catch (e: Exception) {
                Timber.e(e, "Failed to update $what")
                false
            }
            if (!success) Timber.w("Update of $what did not succeed")
            // Every action is sent once per run, on success or failure.
            for (action in actions) {
                // `setPackage` keeps the broadcast inside this app.
                val intent = Intent(action).setPackage(packageName).putExtra("Success", success)
                // The id extras are added only when given, so receivers must allow them to be
                // missing.
                eventId?.let { intent.putExtra("EventID", it) }
                orgId?.let { intent.putExtra("TenantID", it) }
                sendBroadcast(intent)
            }
        }
    }

    /**
     * Entries that are not objects are skipped; [{"id":1}, 5, null] yields one object.
     */
    private fun JSONArray.objects(): List<JSONObject> = (0 until length()).mapNotNull { optJSONObject(it) }

    private fun storeRoles(roles: JSONArray, tenantId: Long?, eventId: Long?) {
        val dao = daoSession.userRoleDao
        val query = dao.queryBuilder()
        // Event roles are matched by event. Organization roles are the tenant's rows with no
        // event, so replacing one set never touches the other.
        if (eventId != null) query.where(UserRoleDao.Properties.EventId.eq(eventId))
        else query.where(UserRoleDao.Properties.TenantId.eq(tenantId), UserRoleDao.Properties.EventId.isNull())
        // The old roles are deleted before the new ones are inserted.
        dao.deleteInTx(query.list())
        // For example, ["Speaker","Staff"] gives two rows with null ids, so the database assigns
        // them. Entries `Tools.optString` returns null for are dropped.
        dao.insertInTx((0 until roles.length()).mapNotNull { Tools.optString(roles, it) }.map { UserRole(null, tenantId, eventId, it) })
    }

    /** Replaces the rows of [dao] whose [parent] column holds [parentId] with [rows]. */
    @Suppress("UNCHECKED_CAST")
    private fun replace(dao: AbstractDao<*, *>, parent: Property, parentId: Long, rows: JSONArray) {
        // The star-projected DAO cannot take entities, so it is cast to the raw form.
        val d = dao as AbstractDao<Any, Any>
        // The parent's old rows are deleted before the JSON rows are written, so rows missing from
        // the JSON disappear.
        d.deleteInTx(d.queryBuilder().where(parent.eq(parentId)).list())
        // `parent.name` is the entity field name, for example `tenantId`, which `upsert` fills.
        rows.objects().forEach { upsert(d, it, parent.name, parentId) }
    }

    /**
     * Saves one row given as JSON: the stored row with the same key (or a new entity) gets the
     * values of [json], and the [parent] property gets [parentId] when the JSON has none.
     */
    @Suppress("UNCHECKED_CAST")
    private fun upsert(dao: AbstractDao<*, *>, json: JSONObject, parent: String? = null, parentId: Long? = null): Any {
        val d = dao as AbstractDao<Any, Any>
        val pk = d.pkProperty
        // The key is read from the JSON key that matches the primary key's name, ignoring case.
        // When there is none and the key property is the parent column itself (one row per
        // parent), the parent id becomes the key.
        val key = json.keys().asSequence().firstOrNull { it.equals(pk.name, ignoreCase = true) }?.let { convert(json.opt(it), pk.type) }
            ?: parentId.takeIf { pk.name == parent }
        // Reads the entity class from the DAO's `AbstractDao<Entity, Key>` superclass. This needs
        // a DAO that extends AbstractDao directly and an entity with a no-argument constructor.
        val type = (d.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
        // A missing key or an unknown key gives a new entity, which the database keys on insert if
        // the key is still null.
        val entity = key?.let { d.load(it) } ?: type.getDeclaredConstructor().newInstance()
        fillFields(d, entity, json)
        // The parent is filled only when the entity has that property and the JSON left it null,
        // so a parent value given in the JSON wins.
        if (parent != null && d.properties.any { it.name == parent }) {
            val field = type.getDeclaredField(parent).apply { isAccessible = true }
            if (field.get(entity) == null) field.set(entity, parentId)
        }
        // Writes the entity whether it was loaded or new.
        d.insertOrReplace(entity)
        return entity
    }

    /**
     * Copies each value of [json] whose key names a property of [dao]'s entity onto [entity]; keys
     * match ignoring case, so the API's `logoURL` fills `logoUrl`.
     */
    private fun fillFields(dao: AbstractDao<*, *>, entity: Any, json: JSONObject) {
        // If two JSON keys differ only in case, the one seen last wins.
        val keys = json.keys().asSequence().associateBy { it.lowercase(Locale.US) }
        for (property in dao.properties) {
            // Properties absent from the JSON keep their current values, which lets updates keep
            // local fields.
            val key = keys[property.name.lowercase(Locale.US)] ?: continue
            val value = convert(json.opt(key), property.type)
            // A null cannot be stored in a primitive field, so such a field keeps its value.
            if (value == null && property.type.isPrimitive) continue
            // The field must be declared on the entity class itself, with exactly the property's
            // name.
            entity.javaClass.getDeclaredField(property.name).apply { isAccessible = true }.set(entity, value)
        }
    }

    /** Converts a JSON value to a property type: dates from ISO-8601 text or epoch milliseconds, colours from `#RRGGBB`. */
    private fun convert(value: Any?, type: Class<*>): Any? {
        // JSON null counts as no value.
        if (value == null || value == JSONObject.NULL) return null
        val text = value.toString()
        // Maps primitive classes to their boxed ones, so `long` and `Long` properties convert
        // alike.
        return when (type.kotlin.javaObjectType) {
            String::class.javaObjectType -> text
            // Numbers are truncated (3.9 gives 3); numeric text such as "42" is parsed.
            Long::class.javaObjectType -> (value as? Number)?.toLong() ?: text.toLongOrNull()
            Int::class.javaObjectType -> (value as? Number)?.toInt() ?: text.toIntOrNull()
                ?: runCatching { Color.parseColor("#" + text.removePrefix("#")) }.getOrNull()
            Double::class.javaObjectType -> (value as? Number)?.toDouble() ?: text.toDoubleOrNull()
            // Only the exact texts "true" and "false" convert; "1" gives null.
            Boolean::class.javaObjectType -> value as? Boolean ?: text.toBooleanStrictOrNull()
            // Numbers are epoch milliseconds, so 1000 is one second after the epoch; text goes to
            // `parseDate`.
            Date::class.java -> (value as? Number)?.let { Date(it.toLong()) } ?: parseDate(text)
            else -> null
        }
    }

    /**
     * The formats are tried in order, and the first that parses wins. Text with an offset such as
     * Z matches one of the first two formats; text without one falls through to the third and is
     * read in the device's time zone.
     */
    private fun parseDate(text: String): Date? =
        listOf("yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd").firstNotNullOfOrNull {
            runCatching { SimpleDateFormat(it, Locale.US).parse(text) }.getOrNull()
        }

    // endregion
}

/*
 * Keeps the app's small pieces of persistent state, such as last-viewed screens, timestamps,
 * one-time flags, per-event and per-organization options and an installation ID, in one private
 * SharedPreferences file. Every method opens that file by name, then either reads one key with a
 * fallback default or writes one key through an editor. Most writes use apply();
 * setInstallReferrer, setUserMustRelogin, setEngagefullyNextMenuListStyle and clearAllData use
 * commit(). Values tied to an event, tenant or organization use a composed key: a fixed constant
 * joined to the ID. clearAllData wipes the whole file, so afterwards every getter returns its
 * default and getInstallationId makes a new ID.
 */
package com.telrerix.eventsential.util

import android.content.Context
import java.util.UUID
import timber.log.Timber

/**
 * A singleton with no cached fields. Each call fetches the preferences from the given Context
 * again, so every caller reads and writes the same file and there is no state here to keep in
 * step.
 */
object SettingsManager {

    /**
     * Every method opens this one file. Renaming it would leave all earlier values behind in the
     * old file, where nothing here reads them.
     */
    private const val preferencesFilename: String = "palermo"

    // Settings names

    // Keys of values already stored on devices must not change, or the values stored under the old
    // keys will no longer be found.
    private const val installationIdKey = "INSTALLATIONID"
    /**
     * The tenant and event getters return 0 when nothing is stored, and the setters store 0 for a
     * null ID. A caller therefore cannot tell "never set" from "set to null".
     */
    private const val lastViewedTenantKey = "LASTVIEWEDTENANT"
    private const val lastViewedTenantNameKey = "LASTVIEWEDTENANTNAME"
    private const val lastViewedEventKey = "LASTVIEWEDEVENT"
    /**
     * The stored text of this key does not match the constant's name. Under the rule above, the
     * text must stay as it is even if the constant is renamed.
     */
    private const val lastViewedEventMenuItemKey = "LASTVIEWEDFRAGMENT"
    private const val lastViewedOrgMenuItemKey = "LASTVIEWEDORGFRAGMENT"
    /**
     * The key text differs from the constant's name here too. Only the text matters for finding
     * stored values.
     */
    private const val lastCheckedForAppUpdatesKey = "LASTNOTIFIEDOFAPPUPDATE"
    private const val lastCheckedAllMessagesKey = "LASTCHECKEDMESSAGES"
    private const val lastOutgoingMessageKey = "LASTOUTGOINGMESSAGE"
    private const val lastUpdatedOrgCatalogKey = "LASTUPDATEDORGCATALOG"
    /**
     * These flags each mark a one-time step as done. Their getters default to false, so on a fresh
     * install, or after clearAllData, every flag reads as not yet done.
     */
    private const val hasRedownloadedMapsForES2022_v3_2_Key = "HASREDOWNLOADEDMAPSFORES2022V32"
    private const val hasResetEventDataForES2019_4_Key = "HASRESETEVENTDATAFORES20194"
    private const val hasResetEventDataForES2020_2_Key = "HASRESETEVENTDATAFORES20202"
    private const val hasResetOrgContentForES2020_2_Key = "HASRESETORGCONTENTFORES20202"
    private const val hasResetOrgAlertsForES2021_6_Key = "HASRESETORGALERTSFORES20216"
    private const val hasResetOrgContentForES2023_5_Key = "HASRESETORGCONTENTFORES20235"
    /**
     * The key text is spelled differently from the constant's pattern. It must still stay exactly
     * as written so that values already stored are found.
     */
    private const val hasResetOrgTimestampsForES2024_2_Key = "HASRSETORGSFORES20242"
    /**
     * Used only as a prefix. The event ID is appended, for example event 42 gives
     * "PENDINGTIMELINEPOSTS_42".
     */
    private const val pendingTimelinePostsKey = "PENDINGTIMELINEPOSTS"
    private const val campaignTrackingReferrerKey = "CAMPAIGNTRACKINGREFERRER"
    private const val hasSentAnalyticsForSelectedOrgsForES2018_4_Key = "HASSENTANALYTICSFORES20184"
    /**
     * These two org keys put the org ID before the constant ("5_ORGACCOUNTLINKALERTSTATUS"),
     * unlike the other composed keys, which put the constant first.
     */
    private const val orgAccountLinkAlertStatusKey = "ORGACCOUNTLINKALERTSTATUS"
    private const val orgAccountLinkAlertPromptKey = "ORGACCOUNTLINKALERTPROMPT"
    private const val eventTimezoneDisplayKey = "EVENTTIMEZONEPREF"
    private const val userMustReloginKey = "USERMUSTRELOGIN"
    private const val shouldShowExactAlarmsPromptKey = "SHOULDSHOWEXACTALARMSPROMPT"
    private const val sessionRemindersEnabledKey = "SESSIONREMINDERSENABLED"
    private const val engagefullyNextMenuShowListStyleKey = "ENMENUSHOWLISTSTYLE"
    private const val engagefullyNextHasCreatedDefaultShortcutsKey = "ENHASCREATEDDEFAULTSHORTCUTS"
    /**
     * These four constants lack the Key suffix but are key text all the same. The first two are
     * used as whole keys; the last two get "_orgId" appended.
     */
    private const val thriveLoggedInOrgs = "THRIVELOGGEDINORGS"
    private const val thriveShowSignatures = "THRIVESHOWSIGNATURES"
    private const val thriveShowNotificationBanner = "THRIVESHOWNOTIFICATIONOPTIN"
    private const val thriveReportedItems = "THRIVEREPORTEDITEMS"

    /**
     * Creates the ID lazily on the first call and returns the stored one on every later call.
     */
    fun getInstallationId(context: Context): String {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)

        // The contains() check is what keeps the ID stable: without it, each call would overwrite
        // the ID with a fresh random one.
        if (!sharedPrefs.contains(installationIdKey)) {
            val suffix = "; Android"
            // A random UUID plus the suffix, giving a string of the form "<uuid>; Android".
            val newInstallationId = UUID.randomUUID().toString() + suffix
            // apply() updates the in-memory copy at once and writes to disk in the background. A
            // later call in the same process therefore sees the key and returns this same value.
            sharedPrefs.edit().putString(installationIdKey, newInstallationId).apply()
            return newInstallationId
        }
        else {
            // Reached only when the key exists. The empty-string fallbacks only cover getString's
            // nullable return type.
            return sharedPrefs.getString(installationIdKey, "") ?: ""
        }
    }

    /**
     * A null tenantId is stored as 0, which is also the value getLastViewedTenant returns when
     * nothing is stored.
     */
    fun setLastViewedTenant(context: Context, tenantId: Long?) {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        val prefsEditor = sharedPrefs.edit()

        prefsEditor.putLong(lastViewedTenantKey, tenantId ?: 0)
        prefsEditor.apply()
    }

    fun getLastViewedTenant(context: Context): Long {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        return sharedPrefs.getLong(lastViewedTenantKey, 0)
    }

    /**
     * Passing null to putString removes the key, so getLastViewedTenantName returns null again.
     */
    fun setLastViewedTenantName(context: Context, tenantName: String?) {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        val prefsEditor = sharedPrefs.edit()

        prefsEditor.putString(lastViewedTenantNameKey, tenantName)
        prefsEditor.apply()
    }

    fun getLastViewedTenantName(context: Context): String? {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        return sharedPrefs.getString(lastViewedTenantNameKey, null)
    }

    /**
     * Same null-to-0 rule as setLastViewedTenant, so a cleared event and an absent event both read
     * back as 0.
     */
    fun setLastViewedEvent(context: Context, eventId: Long?) {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        val prefsEditor = sharedPrefs.edit()

        prefsEditor.putLong(lastViewedEventKey, eventId ?: 0)
        prefsEditor.apply()
    }

    fun getLastViewedEvent(context: Context): Long {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        return sharedPrefs.getLong(lastViewedEventKey, 0)
    }

    /**
     * There is one entry per event, joined with a hyphen rather than an underscore. For example,
     * event 42 gives "LASTVIEWEDFRAGMENT-42". A null href removes that event's entry.
     */
    fun setLastViewedEventMenuItem(context: Context, eventId: Long, href: String?) {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        val prefsEditor = sharedPrefs.edit()

        prefsEditor.putString("$lastViewedEventMenuItemKey-$eventId", href)
        prefsEditor.apply()
    }

    /**
     * The key must be built exactly as in setLastViewedEventMenuItem. It returns null when that
     * event has no entry.
     */
    fun getLastViewedEventMenuItem(context: Context, eventId: Long): String? {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        return sharedPrefs.getString("$lastViewedEventMenuItemKey-$eventId", null)
    }

    /**
     * Per-tenant entry, for example tenant 7 gives "LASTVIEWEDORGFRAGMENT-7". The getter returns 0
     * for a tenant with no entry.
     */
    fun setLastViewedOrgMenuItem(context: Context, tenantId: Long, menuItemId: Long) {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        val prefsEditor = sharedPrefs.edit()

        prefsEditor.putLong("$lastViewedOrgMenuItemKey-$tenantId", menuItemId)
        prefsEditor.apply()
    }

    fun getLastViewedOrgMenuItem(context: Context, tenantId: Long): Long {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        return sharedPrefs.getLong("$lastViewedOrgMenuItemKey-$tenantId", 0)
    }

    /**
     * The value is a millisecond timestamp supplied by the caller. The getter returns 0 when it
     * was never stored.
     */
    fun setLastCheckedAllMessagesTimestamp(context: Context, timeInMillis: Long) {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        val prefsEditor = sharedPrefs.edit()

        prefsEditor.putLong(lastCheckedAllMessagesKey, timeInMillis)
        prefsEditor.apply()
    }

    fun getLastCheckedAllMessagesTimestamp(context: Context): Long {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        return sharedPrefs.getLong(lastCheckedAllMessagesKey, 0)
    }

    /**
     * The key combines event and other party. A null eventId is written into the text as "null":
     * eventId null with otherPartyId "abc" gives "LASTOUTGOINGMESSAGE_null_abc". Each pair
     * therefore has its own timestamp, and the null-event case is a separate key of its own.
     */
    fun setLastOutgoingMessageTimestamp(context: Context, eventId: Long?, otherPartyId: String, timeInMillis: Long) {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        val prefsEditor = sharedPrefs.edit()

        prefsEditor.putLong("${lastOutgoingMessageKey}_${eventId}_${otherPartyId}", timeInMillis)
        prefsEditor.apply()
    }

    /**
     * It must build the identical key text as the setter, including the "null" case. The getter
     * returns 0 when that pair has no entry.
     */
    fun getLastOutgoingMessageTimestamp(context: Context, eventId: Long?, otherPartyId: String): Long {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        return sharedPrefs.getLong("${lastOutgoingMessageKey}_${eventId}_${otherPartyId}", 0)
    }

    /**
     * The timestamp is stored as given. The getter returns 0 until the first call.
     */
    fun setLastUpdatedOrgCatalog(context: Context, timeInMillis: Long) {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        val prefsEditor = sharedPrefs.edit()

        prefsEditor.putLong(lastUpdatedOrgCatalogKey, timeInMillis)
        prefsEditor.apply()
    }

    fun getLastUpdatedOrgCatalog(context: Context): Long {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        return sharedPrefs.getLong(lastUpdatedOrgCatalogKey, 0)
    }

    /**
     * Same shape as the other timestamps: the getter yields 0 until a value is stored.
     */
    fun setLastCheckedForAppUpdates(context: Context, timeInMillis: Long) {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        val prefsEditor = sharedPrefs.edit()

        prefsEditor.putLong(lastCheckedForAppUpdatesKey, timeInMillis)
        prefsEditor.apply()
    }

    fun getLastCheckedForAppUpdates(context: Context): Long {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        return sharedPrefs.getLong(lastCheckedForAppUpdatesKey, 0)
    }

    /**
     * Called with true once the map download step has run. The getter then keeps returning true,
     * so the step is not repeated.
     */
    fun setHasRedownloadedMapsForES_2022_v3_2(context: Context, hasRedownloadedMaps: Boolean) {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        val prefsEditor = sharedPrefs.edit()

        prefsEditor.putBoolean(hasRedownloadedMapsForES2022_v3_2_Key, hasRedownloadedMaps)
        prefsEditor.apply()
    }

    fun getHasRedownloadedMapsForES_2022_v3_2(context: Context): Boolean {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        return sharedPrefs.getBoolean(hasRedownloadedMapsForES2022_v3_2_Key, false)
    }

    /**
     * Like the other one-time flags, this reads false until set and stays set until clearAllData.
     */
    fun setHasSentAnalyticsForSelectedOrgsForES2018_4(context: Context, hasSent: Boolean) {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        val prefsEditor = sharedPrefs.edit()

        prefsEditor.putBoolean(hasSentAnalyticsForSelectedOrgsForES2018_4_Key, hasSent)
        prefsEditor.apply()
    }

    fun getHasSentAnalyticsForSelectedOrgsForES2018_4(context: Context): Boolean {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        return sharedPrefs.getBoolean(hasSentAnalyticsForSelectedOrgsForES2018_4_Key, false)
    }

    /**
     * Each reset flag below has its own key, so setting one has no effect on the others.
     */
    fun setHasResetEventDataForES_2019_4(context: Context, hasResetData: Boolean) {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        val prefsEditor = sharedPrefs.edit()

        prefsEditor.putBoolean(hasResetEventDataForES2019_4_Key, hasResetData)
        prefsEditor.apply()
    }

    fun getHasResetEventDataForES_2019_4(context: Context): Boolean {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        return sharedPrefs.getBoolean(hasResetEventDataForES2019_4_Key, false)
    }

    fun setHasResetEventDataForES_2020_2(context: Context, hasResetData: Boolean) {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        val prefsEditor = sharedPrefs.edit()

        prefsEditor.putBoolean(hasResetEventDataForES2020_2_Key, hasResetData)
        prefsEditor.apply()
    }

    fun getHasResetEventDataForES_2020_2(context: Context): Boolean {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        return sharedPrefs.getBoolean(hasResetEventDataForES2020_2_Key, false)
    }

    fun setHasResetOrgContentForES_2020_2(context: Context, hasResetData: Boolean) {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        val prefsEditor = sharedPrefs.edit()

        prefsEditor.putBoolean(hasResetOrgContentForES2020_2_Key, hasResetData)
        prefsEditor.apply()
    }

    fun getHasResetOrgContentForES_2020_2(context: Context): Boolean {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        return sharedPrefs.getBoolean(hasResetOrgContentForES2020_2_Key, false)
    }

    fun setHasResetOrgAlertsForES_2021_6(context: Context, hasResetData: Boolean) {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        val prefsEditor = sharedPrefs.edit()

        prefsEditor.putBoolean(hasResetOrgAlertsForES2021_6_Key, hasResetData)
        prefsEditor.apply()
    }

    fun getHasResetOrgAlertsForES_2021_6(context: Context): Boolean {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        return sharedPrefs.getBoolean(hasResetOrgAlertsForES2021_6_Key, false)
    }

    /**
     * The getter appears before its setter here, but both use the same key, so their order in the
     * file does not matter.
     */
    fun getHasResetOrgContentForES_2023_5(context: Context): Boolean {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        return sharedPrefs.getBoolean(hasResetOrgContentForES2023_5_Key, false)
    }

    fun setHasResetOrgContentForES_2023_5(context: Context, hasResetData: Boolean) {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        val prefsEditor = sharedPrefs.edit()

        prefsEditor.putBoolean(hasResetOrgContentForES2023_5_Key, hasResetData)
        prefsEditor.apply()
    }

    /**
     * The method name says LastUpdated while the constant says Timestamps. Both the getter and the
     * setter use that one constant, so they always agree.
     */
    fun getHasResetOrgLastUpdatedForES_2024_2(context: Context): Boolean {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        return sharedPrefs.getBoolean(hasResetOrgTimestampsForES2024_2_Key, false)
    }

    fun setHasResetOrgLastUpdatedForES_2024_2(context: Context, hasResetData: Boolean) {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        val prefsEditor = sharedPrefs.edit()

        prefsEditor.putBoolean(hasResetOrgTimestampsForES2024_2_Key, hasResetData)
        prefsEditor.apply()
    }

    /**
     * The given set replaces any set already stored for that event. An empty set is stored as an
     * empty entry, not removed.
     */
    fun setPendingTimelinePostIds(context: Context, eventId: Long?, pendingTimelinePostIds: Set<String>) {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        val prefsEditor = sharedPrefs.edit()

        prefsEditor.putStringSet("${pendingTimelinePostsKey}_${eventId}", pendingTimelinePostIds)
        prefsEditor.apply()
    }

    fun getPendingTimelinePostIds(context: Context, eventId: Long?): Set<String> {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        // The result is wrapped in a new HashSet. The instance that getStringSet returns must not
        // be modified, and the copy lets callers change the result freely. When the event has no
        // entry, an empty set is returned.
        return HashSet(sharedPrefs.getStringSet("${pendingTimelinePostsKey}_${eventId}", HashSet<String>()))
    }

    /**
     * commit() writes synchronously. Its boolean result is not checked, and any exception is
     * logged and swallowed, so the caller gets no sign of failure.
     */
    fun setInstallReferrer(context: Context, referrer: String) {
        try {
            val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
            val prefsEditor = sharedPrefs.edit()

            prefsEditor.putString(campaignTrackingReferrerKey, referrer)
            prefsEditor.commit()
        }
        catch (e: Exception) {
            Timber.e(e, "Exception caught in SettingsManager.setInstallReferrer()")
        }
    }

    /**
     * Returns null both when no referrer is stored and when reading fails.
     */
    fun getInstallReferrer(context: Context): String? {
        try {
            val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
            return sharedPrefs.getString(campaignTrackingReferrerKey, null)
        }
        catch (e: Exception) {
            Timber.e(e, "Exception caught in SettingsManager.getInstallReferrer()")
            return null
        }
    }

    /**
     * After this call, getInstallReferrer returns null until setInstallReferrer is called again.
     */
    fun clearInstallReferrer(context: Context) {
        try {
            val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
            val prefsEditor = sharedPrefs.edit()

            prefsEditor.remove(campaignTrackingReferrerKey)
            prefsEditor.apply()
        }
        catch (e: Exception) {
            Timber.e(e, "Exception caught in SettingsManager.clearInstallReferrer()")
        }
    }

    /**
     * Stores the account link alert status for an organization.
     *
     * @param orgId the organization to which the status will be applied
     * @param active whether the account status is active or inactive
     */
    fun setOrgAccountLinkAlertStatus(context: Context, orgId: Long, active: Boolean) {
        try {
            val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
            val prefsEditor = sharedPrefs.edit()

            // For example, orgId 5 gives the key "5_ORGACCOUNTLINKALERTSTATUS". The getter must
            // build this same text.
            prefsEditor.putBoolean("${orgId}_${orgAccountLinkAlertStatusKey}", active)
            prefsEditor.apply()
        }
        catch (e: Exception) {
            Timber.e(e, "Exception caught in SettingsManager.setOrgAccountLinkAlertStatus()")
        }
    }

    /**
     * Defaults to true (i.e. `active`) when no status has been stored or it cannot be read.
     *
     * @param orgId the organization for which the status applies
     * @return whether the account status is active or inactive
     */
    fun getOrgAccountLinkAlertStatus(context: Context, orgId: Long): Boolean {
        try {
            val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
            return sharedPrefs.getBoolean("${orgId}_${orgAccountLinkAlertStatusKey}", true)
        }
        catch (e: Exception) {
            Timber.e(e, "Exception caught in SettingsManager.setOrgAccountLinkAlertStatus()")
            return true
        }
    }

    /**
     * Uses the same org-first key form as the status flag, but with a different constant, so the
     * two flags are kept apart.
     */
    fun setHasShownOrgAccountLinkPrompt(context: Context, orgId: Long, hasShown: Boolean) {
        try {
            val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
            val prefsEditor = sharedPrefs.edit()

            prefsEditor.putBoolean("${orgId}_${orgAccountLinkAlertPromptKey}", hasShown)
            prefsEditor.apply()
        }
        catch (e: Exception) {
            Timber.e(e, "Exception caught in SettingsManager.setHasShownOrgAccountLinkPrompt()")
        }
    }

    /**
     * The default is false when nothing is stored. A failed read returns true, which makes an
     * error look like the prompt was already shown.
     */
    fun hasShownOrgAccountLinkPrompt(context: Context, orgId: Long): Boolean {
        try {
            val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
            return sharedPrefs.getBoolean("${orgId}_${orgAccountLinkAlertPromptKey}", false)
        }
        catch (e: Exception) {
            Timber.e(e, "Exception caught in SettingsManager.hasShownOrgAccountLinkPrompt()")
            return true
        }
    }

    /**
     * The value is stored as free text with no check. Any string the caller passes is what the
     * getter later returns.
     */
    fun setEventTimezoneDisplayPreference(context: Context, eventId: Long, timeDisplay: String) {
        try {
            val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
            val prefsEditor = sharedPrefs.edit()

            prefsEditor.putString("${eventTimezoneDisplayKey}_$eventId", timeDisplay)
            prefsEditor.apply()
        }
        catch (e: Exception) {
            Timber.e(e, "Exception caught in SettingsManager.setEventTimezoneDisplayPreference()")
        }
    }

    /**
     * Three cases all fall back to "EventTimeZone": a missing key, a null value and a read error.
     * To tell "not chosen" apart from "chose EventTimeZone", use
     * hasSetEventTimezoneDisplayPreference.
     */
    fun getEventTimezoneDisplayPreference(context: Context, eventId: Long): String {
        try {
            val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
            return sharedPrefs.getString("${eventTimezoneDisplayKey}_$eventId", "EventTimeZone") ?: "EventTimeZone"
        }
        catch (e: Exception) {
            Timber.e(e, "Exception caught in SettingsManager.getEventTimezoneDisplayPreference()")
            return "EventTimeZone"
        }
    }

    /**
     * This checks only whether the key exists, whatever its value. It returns false on a read
     * error.
     */
    fun hasSetEventTimezoneDisplayPreference(context: Context, eventId: Long): Boolean {
        try {
            val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
            return sharedPrefs.contains("${eventTimezoneDisplayKey}_$eventId")
        }
        catch (e: Exception) {
            Timber.e(e, "Exception caught in SettingsManager.hasSetEventTimezoneDisplayPreference()")
            return false
        }
    }

    /**
     * Every call is logged with its source. The value is written, and passed to
     * Tools.logDiagnosticEvent, only when it differs from the stored one. For example, stored
     * false and enabled true leads to a diagnostic and a write; a second call with true only logs
     * at verbose level.
     */
    fun setUserMustRelogin(context: Context, enabled: Boolean, source: String?) {
        try {
            Timber.i("setUserMustRelogin($enabled) from $source")

            // Reads through getUserMustRelogin, so a read error counts as false. A call with
            // enabled false then skips the write.
            val existingValue = getUserMustRelogin(context)
            if (existingValue != enabled) {
                Tools.logDiagnosticEvent(context, "setUserMustRelogin($enabled) [$source]")

                val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
                val prefsEditor = sharedPrefs.edit()
                prefsEditor.putBoolean(userMustReloginKey, enabled)

                // commit() rather than apply(), so the changed value is written before the next
                // instruction runs, even when several calls happen in quick succession.
                prefsEditor.commit()
            }
            else {
                Timber.v("userMustRelogin value is already set to $existingValue, so not setting it again.")
            }
        }
        catch (e: Exception) {
            Timber.e(e, "Exception caught in SettingsManager.setUserMustRelogin()")
        }
    }

    /**
     * Returns false both when unset and on a read error.
     */
    fun getUserMustRelogin(context: Context): Boolean {
        try {
            val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
            return sharedPrefs.getBoolean(userMustReloginKey, false)
        }
        catch (e: Exception) {
            Timber.e(e, "Exception caught in SettingsManager.getUserMustRelogin()")
            return false
        }
    }

    /**
     * Whether the app should prompt the user for exact alarm access. Defaults to true when no value
     * has been stored, and to false when the value cannot be read.
     *
     * @param context application context
     */
    fun getShouldShowExactAlarmsPrompt(context: Context): Boolean {
        try {
            val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
            return sharedPrefs.getBoolean(shouldShowExactAlarmsPromptKey, true)
        }
        catch (e: Exception) {
            Timber.e(e, "Exception caught in SettingsManager.getShouldShowExactAlarmsPrompt()")
            return false
        }
    }

    /**
     * apply() updates memory at once. A getShouldShowExactAlarmsPrompt call right after this one
     * sees the new value.
     */
    fun setShouldShowExactAlarmsPrompt(context: Context, shouldShow: Boolean) {
        try {
            val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
            sharedPrefs.edit().putBoolean(shouldShowExactAlarmsPromptKey, shouldShow).apply()
        }
        catch (e: Exception) {
            Timber.e(e, "Exception caught in SettingsManager.setShouldShowExactAlarmsPrompt()")
        }
    }

    /**
     * Per-event key, for example event 42 gives "SESSIONREMINDERSENABLED_42". An unset key reads
     * true, but a read error reads false.
     */
    fun getSessionRemindersEnabled(context: Context, eventId: Long): Boolean {
        try {
            val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
            return sharedPrefs.getBoolean("${sessionRemindersEnabledKey}_$eventId", true)
        }
        catch (e: Exception) {
            Timber.e(e, "Exception caught in SettingsManager.getSessionRemindersEnabled()")
            return false
        }
    }

    /**
     * Writes only this event's entry. The other events keep their own values or the default of
     * true.
     */
    fun setSessionRemindersEnabled(context: Context, eventId: Long, enabled: Boolean) {
        try {
            val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
            sharedPrefs.edit().putBoolean("${sessionRemindersEnabledKey}_$eventId", enabled).apply()
        }
        catch (e: Exception) {
            Timber.e(e, "Exception caught in SettingsManager.setSessionRemindersEnabled()")
        }
    }

    /**
     * Per-org key. It returns false both when unset and on a read error.
     */
    fun getEngagefullyNextMenuListStyle(ctx: Context, orgId: Long) : Boolean {
        return try {
            val sharedPrefs = ctx.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
            sharedPrefs.getBoolean("${engagefullyNextMenuShowListStyleKey}_$orgId", false)
        }
        catch (e: Exception) {
            Timber.e(e, "Exception caught in SettingsManager.getEngagefullyNextMenuListStyle()")
            false
        }
    }

    fun setEngagefullyNextMenuListStyle(ctx: Context, orgId: Long, showList: Boolean) {
        try {
            val sharedPrefs = ctx.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
            // commit() writes the value synchronously rather than in the background.
            sharedPrefs.edit().putBoolean("${engagefullyNextMenuShowListStyleKey}_$orgId", showList).commit()
        }
        catch (e: Exception) {
            Timber.e(e, "Exception caught in SettingsManager.setEngagefullyNextMenuListStyle()")
        }
    }

    /**
     * Per-org flag, false until setHasCreatedDefaultEngagefullyNextShortcuts stores true for that
     * org.
     */
    fun getHasCreatedDefaultEngagefullyNextShortcuts(ctx: Context, orgId: Long) : Boolean {
        return try {
            val sharedPrefs = ctx.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
            sharedPrefs.getBoolean("${engagefullyNextHasCreatedDefaultShortcutsKey}_$orgId", false)
        }
        catch (e: Exception) {
            Timber.e(e, "Exception caught in SettingsManager.getHasCreatedDefaultEngagefullyNextShortcuts()")
            false
        }
    }

    fun setHasCreatedDefaultEngagefullyNextShortcuts(ctx: Context, orgId: Long, hasCreated: Boolean) {
        try {
            val sharedPrefs = ctx.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
            sharedPrefs.edit().putBoolean("${engagefullyNextHasCreatedDefaultShortcutsKey}_$orgId", hasCreated).apply()
        }
        catch (e: Exception) {
            Timber.e(e, "Exception caught in SettingsManager.setHasCreatedDefaultEngagefullyNextShortcuts()")
        }
    }

    /**
     * Org IDs are stored as strings and parsed back here. Entries that fail toLong() are logged
     * and skipped, for example {"12", "x"} gives {12}. The result is always a new HashSet, so
     * callers may change it without touching what is stored.
     */
    fun getThriveLoggedInOrgs(ctx: Context) : MutableSet<Long> {
        return try {
            val sharedPrefs = ctx.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
            val orgList = sharedPrefs.getStringSet(thriveLoggedInOrgs, HashSet<String>())
            // getStringSet returns the non-null default when the key is missing. This branch only
            // covers its nullable return type.
            if (orgList == null) {
                HashSet()
            }
            else {
                val result = HashSet<Long>()
                for (orgId in orgList) {
                    try {
                        result.add(orgId.toLong())
                    }
                    catch (e: Exception) {
                        Timber.e(e, "Failed to parse org ID string to long in SettingsManager.getThriveLoggedInOrgs()")
                    }
                }
                result
            }
        }
        catch (e: Exception) {
            Timber.e(e, "Exception caught in SettingsManager.getThriveLoggedInOrgs()")
            HashSet()
        }
    }

    /**
     * Each ID is written as a decimal string, for example {12, 34} gives {"12", "34"}. The whole
     * stored set is replaced, not merged.
     */
    fun setThriveLoggedInOrgs(ctx: Context, orgIds: Set<Long>) {
        try {
            val sharedPrefs = ctx.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)

            sharedPrefs.edit().putStringSet(thriveLoggedInOrgs, orgIds.map{ it.toString() }.toSet()).apply()
        }
        catch (e: Exception) {
            Timber.e(e, "Exception caught in SettingsManager.setThriveLoggedInOrgs()")
        }
    }

    /**
     * A single global flag, not per org. It reads false when unset or on error.
     */
    fun getThriveShowSignatures(ctx: Context) : Boolean {
        return try {
            val sharedPrefs = ctx.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
            sharedPrefs.getBoolean(thriveShowSignatures, false)
        }
        catch (e: Exception) {
            Timber.e(e, "Exception caught in SettingsManager.getThriveShowSignatures()")
            false
        }
    }

    fun setThriveShowSignatures(ctx: Context, showSignatures: Boolean) {
        try {
            val sharedPrefs = ctx.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
            sharedPrefs.edit().putBoolean(thriveShowSignatures, showSignatures).apply()
        }
        catch (e: Exception) {
            Timber.e(e, "Exception caught in SettingsManager.setThriveShowSignatures()")
        }
    }

    /**
     * Per-org key. An unset key reads true, so the banner shows by default, while a read error
     * reads false.
     */
    fun getThriveShowNotificationBanner(ctx: Context, orgId: Long) : Boolean {
        return try {
            val sharedPrefs = ctx.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
            sharedPrefs.getBoolean("${thriveShowNotificationBanner}_$orgId", true)
        }
        catch (e: Exception) {
            Timber.e(e, "Exception caught in SettingsManager.getThriveShowNotificationBanner()")
            false
        }
    }

    fun setThriveShowNotificationBanner(ctx: Context, orgId: Long, showBanner: Boolean) {
        try {
            val sharedPrefs = ctx.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
            sharedPrefs.edit().putBoolean("${thriveShowNotificationBanner}_$orgId", showBanner).apply()
        }
        catch (e: Exception) {
            Timber.e(e, "Exception caught in SettingsManager.setThriveShowNotificationBanner()")
        }
    }

    /**
     * Unlike getPendingTimelinePostIds, this returns the set from getStringSet without copying it.
     * The Kotlin Set type offers callers no mutators.
     */
    fun getThriveReportedItemKeys(ctx: Context, orgId: Long) : Set<String> {
        return try {
            val sharedPrefs = ctx.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
            sharedPrefs.getStringSet("${thriveReportedItems}_$orgId", setOf()) ?: setOf()
        }
        catch (e: Exception) {
            Timber.e(e, "Exception caught in SettingsManager.getThriveReportedItemKeys()")
            setOf()
        }
    }

    /**
     * A read-modify-write of the org's set. The stored instance must not be modified, so it is
     * copied into a new HashSet, the key is added, and the copy is put back. Adding a key that is
     * already there leaves the set unchanged.
     */
    fun addThriveReportedItemKey(ctx: Context, orgId: Long, itemKey: String) {
        try {
            val sharedPrefs = ctx.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
            val originalItemKeys = sharedPrefs.getStringSet("${thriveReportedItems}_$orgId", setOf()) ?: setOf()
            val mutableItemKeys = HashSet(originalItemKeys)
            mutableItemKeys.add(itemKey)
            sharedPrefs.edit().putStringSet("${thriveReportedItems}_$orgId", mutableItemKeys).apply()
        }
        catch (e: Exception) {
            Timber.e(e, "Exception caught in SettingsManager.addThriveReportedItemKey()")
        }
    }

    /**
     * Removes every key in this file, including the installation ID and all one-time flags, and
     * writes synchronously with commit(). Afterwards each getter returns its default, and the next
     * getInstallationId call makes a new ID.
     */
    fun clearAllData(context: Context) {
        val sharedPrefs = context.getSharedPreferences(preferencesFilename, Context.MODE_PRIVATE)
        val prefsEditor = sharedPrefs.edit()
        prefsEditor.clear()
        prefsEditor.commit()
    }
}

/*
 * Shows and edits the signed-in user's preferences for the selected event or, when no event is
 * selected, for the selected organization. onResume re-reads the selection and the stored push
 * preferences, may start background pulls, and calls setUpView, which shows or hides sections and
 * binds the switches. A broadcast whose "Success" extra is true calls setUpView again. Switch and
 * dialog changes are written at once to local greenDAO rows or SettingsManager, while social
 * participation and organization frequencies are uploaded by restartable two-second timers.
 * Network calls run on Dispatchers.IO and pass their results to apply functions on the main
 * thread; the top-level ones write the activity's internal fields.
 */
package com.telrerix.eventsential.activity.account

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton

import androidx.appcompat.app.AlertDialog

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.BaseActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.databinding.ActivityProfilePreferencesBinding
import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.greendao.EventPushPreferences
import com.telrerix.eventsential.greendao.MutedUser
import com.telrerix.eventsential.greendao.SocialParticipation
import com.telrerix.eventsential.greendao.Tenant
import com.telrerix.eventsential.greendao.TenantPushPreferences
import com.telrerix.eventsential.greendao.dao.MutedUserDao
import com.telrerix.eventsential.greendao.dao.SocialParticipationDao
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.model.OrganizationPreferencesResponse
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.ProductBranding
import com.telrerix.eventsential.util.SettingsManager
import com.telrerix.eventsential.util.Tools

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.greendao.query.CountQuery

import timber.log.Timber

/**
 * All screen state lives in the fields below. After onCreate or onResume, selectedEvent and
 * selectedOrg are never both non-null, because the organization is only looked up when no event is
 * selected.
 */
class ProfilePreferencesActivity : BaseActivity() {

    /**
     * Inflated before the contextInvalid check, so it is set even when the activity finishes
     * straight away.
     */
    private lateinit var binding: ActivityProfilePreferencesBinding
    /**
     * Created in onCreate, registered in onResume and unregistered in onPause; each successful
     * broadcast it receives redraws the screen through setUpView.
     */
    private lateinit var profileUpdateReceiver: ProfileUpdateReceiver
    private var selectedEvent: Event? = null
    private var selectedOrg: Tenant? = null
    /**
     * Count of active muted users, built once in onCreate and run again by every setUpView; it
     * stays null only if onCreate returned early.
     */
    private var qryMutedUsers: CountQuery<MutedUser>? = null
    /**
     * Last result of qryMutedUsers; the muted-users row opens MutedUsersActivity only while this
     * is above zero.
     */
    private var mutedUsers: Long = 0
    /**
     * Loaded by event id in onResume; null when no event is selected or no row exists, which
     * decides which switch listeners setUpView binds.
     */
    private var eventPushPreferences: EventPushPreferences? = null
    private var tenantPushPreferences: TenantPushPreferences? = null
    /**
     * One timer reused for every social switch change, restarted on each change so that only the
     * last change in a burst triggers an upload.
     */
    private var socialParticipationUploadTimer: CountDownTimer? = null
    /**
     * Set to true by the first push-switch toggle and never reset in this class; it stops
     * setUpView from reapplying stored switch values and makes onPause call updateUAProperties.
     */
    private var appNotificationPreferencesChanged: Boolean = false
    private var orgPreferencesUploadTimer: CountDownTimer? = null
    /**
     * Frequency codes such as "Never", "Daily" or "Weekly", or whatever the server sent; internal
     * so that the top-level applyOrganizationPreferencesResponse can assign them. Null until a
     * pull or a dialog choice sets them.
     */
    internal var orgEmailFrequency: String? =  null
    internal var orgPushFrequency: String? =  null
    /**
     * Drives visibility of the organization preferences header, container and help text; false
     * until a pull reports notifications.
     */
    internal var orgHasNotifications: Boolean = false

    /**
     * Sets up the one-time listeners and the muted-user query; data loading and section visibility
     * are left to onResume and setUpView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProfilePreferencesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // contextInvalid comes from BaseActivity; when it is true the activity closes before any
        // listener or query is set up.
        if (contextInvalid) {
            finish()
            return
        }
        profileUpdateReceiver = ProfileUpdateReceiver()
        selectedEvent = EFApp.getInstance().selectedEvent
        // An event selection takes precedence, so the organization is used only when no event is
        // selected.
        selectedOrg = if (selectedEvent == null) {
            EFApp.getInstance().selectedOrg
        } else {
            null
        }
        //Set up the action bar:
        setUpActionBar(
            binding.toolbar.toolbar,
            ProductBranding.getProductBrandingColor(this),
            false
        )?.title =
            if (selectedEvent != null) {
                getString(R.string.ActivityTitleProfileEventPreferences)
            } else if (selectedOrg != null) {
                getString(R.string.ActivityTitleProfileOrgPreferences)
            } else {
                getString(R.string.ActivityTitleProfilePreferences)
            }
        setUpInsets(
            binding.root,
            binding.statusBarInset,
            binding.navBarInset,
            ProductBranding.getProductBrandingColor(this)
        )
        //MutedUsers:
        qryMutedUsers =
            EFApp.getInstance().daoSession.mutedUserDao.queryBuilder()
                .where(MutedUserDao.Properties.IsActive.eq(true))
                .buildCount()
        // The row does nothing while mutedUsers is zero, so an empty list is never opened.
        binding.mutedUsersContainer.setOnClickListener { view: View? ->
            if (mutedUsers > 0) {
                val intent = Intent(this, MutedUsersActivity::class.java)
                startActivity(intent)
            }
        }
        // All three social switches follow one pattern: find the single SocialParticipation row
        // for the selected event, change one field, save the row locally and restart the upload
        // timer. greenDAO's unique() throws when more than one row matches, and the catch logs
        // that. When no row exists, unique() gives null, only a log entry is written and the
        // change is not stored.
        binding.swShowInDirectory.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            val event: Event? = selectedEvent
            if (event != null) {
                try {
                    val socialParticipationDao: SocialParticipationDao =
                        EFApp.getInstance().daoSession.socialParticipationDao
                    val socialParticipation: SocialParticipation? =
                        socialParticipationDao.queryBuilder()
                            .where(SocialParticipationDao.Properties.EventId.eq(event.id))
                            .unique()
                    if (socialParticipation != null) {
                        socialParticipation.directoryOption = isChecked
                        socialParticipationDao.update(socialParticipation)
                        startSocialParticipationUploadTimer()
                    } else {
                        Timber.e("Social participation record was not found")
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Social participation record was not unique")
                }
            }
        }
        // Same flow as the directory switch, but writes showEmail.
        binding.swShowEmail.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            val event: Event? = selectedEvent
            if (event != null) {
                try {
                    val socialParticipationDao: SocialParticipationDao =
                        EFApp.getInstance().daoSession.socialParticipationDao
                    val socialParticipation: SocialParticipation? =
                        socialParticipationDao.queryBuilder()
                            .where(SocialParticipationDao.Properties.EventId.eq(event.id))
                            .unique()
                    if (socialParticipation != null) {
                        socialParticipation.showEmail = isChecked
                        socialParticipationDao.update(socialParticipation)
                        startSocialParticipationUploadTimer()
                    } else {
                        Timber.e("Social participation record was not found")
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Social participation record was not unique")
                }
            }
        }
        // Same flow as the directory switch, but writes messagingOption.
        binding.swAvailableForMessaging.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            val event: Event? = selectedEvent
            if (event != null) {
                try {
                    val socialParticipationDao: SocialParticipationDao =
                        EFApp.getInstance().daoSession.socialParticipationDao
                    val socialParticipation: SocialParticipation? =
                        socialParticipationDao.queryBuilder()
                            .where(SocialParticipationDao.Properties.EventId.eq(event.id))
                            .unique()
                    if (socialParticipation != null) {
                        socialParticipation.messagingOption = isChecked
                        socialParticipationDao.update(socialParticipation)
                        startSocialParticipationUploadTimer()
                    } else {
                        Timber.e("Social participation record was not found")
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Social participation record was not unique")
                }
            }
        }
        // Stored per event id through SettingsManager only, with no upload; checked stores
        // "UserTimeZone" and unchecked "EventTimeZone", and setUpView reads it back by comparing
        // with "UserTimeZone".
        binding.swUseLocalTime.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            selectedEvent?.let { event ->
                val option = if (isChecked) {
                    "UserTimeZone"
                } else {
                    "EventTimeZone"
                }
                SettingsManager.setEventTimezoneDisplayPreference(
                    this,
                    event.id!!,
                    option
                )
            }
        }
        // The item order here fixes the index mapping used by both dialogs below: index 0 is
        // Never, 1 is Daily and 2 is Weekly.
        val options = arrayOf<CharSequence>(
            getString(R.string.NotificationFrequencyNever),
            getString(R.string.NotificationFrequencyDaily),
            getString(R.string.NotificationFrequencyWeekly)
        )
        binding.orgPreferencesEmailNotificationContainer.setOnClickListener {
            // Without a selected organization the dialog is not shown.
            if (selectedOrg == null) return@setOnClickListener
            val builder = AlertDialog.Builder(this)
            builder.setTitle(getString(R.string.ProfileEditOrganizationEmailNotificationFrequency))
            builder.setItems(options) { _, which ->
                orgEmailFrequency = when (which) {
                    0 -> "Never"
                    1 -> "Daily"
                    2 -> "Weekly"
                    else -> "Never"
                }
                // The label is redrawn at once, but the upload waits for the timer, so several
                // quick choices lead to a single upload.
                updateOrgPreferencesControls()
                startOrgPreferencesUploadTimer()
            }
            builder.show()
        }
        // Same as the email dialog, but sets orgPushFrequency.
        binding.orgPreferencesPushNotificationContainer.setOnClickListener {
            if (selectedOrg == null) return@setOnClickListener
            val builder = AlertDialog.Builder(this)
            builder.setTitle(getString(R.string.ProfileEditOrganizationPushNotificationFrequency))
            builder.setItems(options) { _, which ->
                orgPushFrequency = when (which) {
                    0 -> "Never"
                    1 -> "Daily"
                    2 -> "Weekly"
                    else -> "Never"
                }
                updateOrgPreferencesControls()
                startOrgPreferencesUploadTimer()
            }
            builder.show()
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, which happens if onResume returned before registering it; the catch
            // keeps onPause from crashing.
            unregisterReceiver(profileUpdateReceiver)
        } catch (ex: Exception) {
            Timber.e(ex, "Exception caught while attempting to unregister receiver")
        }
        // Runs on every pause, whether or not anything changed on this screen.
        updateSelectedOrgs()
        // Only toggles of event or tenant push preferences set this flag; social, time zone,
        // session reminder and organization frequency changes do not.
        if (appNotificationPreferencesChanged) {
            EFApp.getInstance().updateUAProperties(this)
        }
    }

    /**
     * Runs on every return to the screen; every step that loads data or redraws the view happens
     * here rather than in onCreate.
     */
    override fun onResume() {
        super.onResume()
        if (contextInvalid) {
            finish()
            return
        }
        // Registered before the login check, so onPause can still unregister it when the activity
        // finishes just below.
        registerReceiver(
            profileUpdateReceiver,
            IntentFilter("RD_Palermo_Profile"),
            Tools.generateReceiverFlags()
        )
        if (!EFAccountManager.isLoggedIn()) {
            Timber.e("Not logged in; finishing activity")
            finish()
            return
        }
        // The selection and the preferences are re-read on each resume, so coming back after
        // another screen changed the selected event or organization shows the new one.
        selectedEvent = EFApp.getInstance().selectedEvent
        selectedOrg = if (selectedEvent == null) {
            EFApp.getInstance().selectedOrg
        } else {
            null
        }
        // load returns null when no row exists for the id, which leaves the related switches
        // unbound in setUpView.
        eventPushPreferences = if (selectedEvent != null) {
            EFApp.getInstance().daoSession.eventPushPreferencesDao.load(selectedEvent!!.id)
        } else {
            null
        }
        tenantPushPreferences = if (selectedOrg != null) {
            EFApp.getInstance().daoSession.tenantPushPreferencesDao.load(selectedOrg!!.id)
        } else {
            null
        }
        // refreshProfile only starts asynchronous work, so setUpView first draws from local data
        // and runs again when the profile broadcast reports success.
        refreshProfile()
        setUpView()
    }

    /**
     * Both pulls run in coroutines and return at once; the result of updateProfile reaches this
     * screen only through ProfileUpdateReceiver.
     */
    private fun refreshProfile() {
        fetchSocialParticipationStatus()
        fetchOrganizationPreferences()
        EFAccountManager.updateProfile(this, null)
    }

    /**
     * Can run several times per resume, once from onResume and again for each successful
     * broadcast, so each branch sets visibility explicitly instead of relying on the previous
     * draw.
     */
    private fun setUpView() {
        // A missing stored profile closes the screen before any section is drawn.
        if (EFAccountManager.getMyProfile(this) == null) {
            Timber.e("Profile not found; finishing activity")
            finish()
            return
        }
        val event: Event? = selectedEvent
        val org: Tenant? = selectedOrg
        // Start with everything hidden for the Date & Time block.
        Extensions.hide(binding.dateTimeHeader)
        Extensions.hide(binding.dateTimeContainer)
        Extensions.hide(binding.dateTimeHelp)
        if (event != null) {
            //Show the notification part of the preferences:
            Extensions.show(binding.notificationsHeader)
            Extensions.show(binding.notificationsContainer)
            Extensions.show(binding.swNotifyAnnouncements)
            Extensions.show(binding.swNotifySessions)
            Extensions.show(binding.notificationsHelp)
            //If we have social, turn those options on:
            if (event.hasSocial == true) {
                updateSocialParticipationControls()
                Extensions.show(binding.socialStatusContainer)
                Extensions.show(binding.swShowInDirectory)
                Extensions.show(binding.swShowEmail)
                Extensions.show(binding.swAvailableForMessaging)
                Extensions.show(binding.socialStatusDivider)
                Extensions.show(binding.swDirectoryDivider)
                Extensions.show(binding.swShowEmailDivider)
                Extensions.show(binding.swMessagingDivider)
            } else {
                Extensions.hide(binding.socialStatusContainer)
                Extensions.hide(binding.swShowInDirectory)
                Extensions.hide(binding.swShowEmail)
                Extensions.hide(binding.swAvailableForMessaging)
                Extensions.hide(binding.socialStatusDivider)
                Extensions.hide(binding.swDirectoryDivider)
                Extensions.hide(binding.swShowEmailDivider)
                Extensions.hide(binding.swMessagingDivider)
            }
            // If the event is virtual, then show the Date & Time preference.
            if ((event.timeDisplay ?: "InPerson") == "Virtual") {
                Extensions.show(binding.dateTimeHeader)
                Extensions.show(binding.dateTimeContainer)
                Extensions.show(binding.dateTimeHelp)
                binding.swUseLocalTime.silentlySetChecked(
                    SettingsManager.getEventTimezoneDisplayPreference(this, event.id!!)
                            == "UserTimeZone"
                )
            }
        } else if (org != null) {
            //Hide participation preferences:
            Extensions.hide(binding.socialStatusContainer)
            // The organization view has no social participation section, so all of its rows and
            // dividers are hidden.
            Extensions.hide(binding.swShowInDirectory)
            Extensions.hide(binding.swShowEmail)
            Extensions.hide(binding.swAvailableForMessaging)
            Extensions.hide(binding.socialStatusDivider)
            Extensions.hide(binding.swDirectoryDivider)
            Extensions.hide(binding.swShowEmailDivider)
            Extensions.hide(binding.swMessagingDivider)
            //If we have organization push preferences, then show the other options:
            if (tenantPushPreferences != null) {
                binding.swNotifyAnnouncements.setText(R.string.ProfileEditNotifyOrgAnnouncements)
                Extensions.show(binding.swNotifyMessages)
            } else {
                Extensions.hide(binding.notificationsHeader)
                Extensions.hide(binding.notificationsContainer)
                Extensions.hide(binding.notificationsHelp)
            }
        }
        // Recounted on every redraw so that coming back from MutedUsersActivity shows the current
        // total; a null query gives 0.
        mutedUsers = qryMutedUsers?.count() ?: 0
        binding.mutedUsersValue.text = mutedUsers.toString()
        // Event preferences are bound first, then tenant preferences; with neither, all three
        // notification switches are hidden. Each toggle sets appNotificationPreferencesChanged and
        // saves the whole row with insertOrReplace.
        if (eventPushPreferences != null) {
            binding.swNotifyAnnouncements.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                val p: EventPushPreferences? = eventPushPreferences
                if (p != null) {
                    appNotificationPreferencesChanged = true
                    p.announcements = isChecked
                    EFApp.getInstance().daoSession.eventPushPreferencesDao.insertOrReplace(
                        p
                    )
                }
            }
            Extensions.show(binding.swNotifyAnnouncements)
            binding.swNotifyMessages.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                val p: EventPushPreferences? = eventPushPreferences
                if (p != null) {
                    appNotificationPreferencesChanged = true
                    p.privateMessages = isChecked
                    EFApp.getInstance().daoSession.eventPushPreferencesDao.insertOrReplace(
                        p
                    )
                }
            }
            Extensions.show(binding.swNotifyMessages)
            // Session reminders are kept per event in SettingsManager rather than in
            // EventPushPreferences, so toggling them does not set
            // appNotificationPreferencesChanged.
            binding.swNotifySessions.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                selectedEvent?.id?.let { eventId ->
                    SettingsManager.setSessionRemindersEnabled(this, eventId.toLong(), isChecked)
                }
            }
        } else if (tenantPushPreferences != null) {
            binding.swNotifyAnnouncements.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                val p: TenantPushPreferences? = tenantPushPreferences
                if (p != null) {
                    appNotificationPreferencesChanged = true
                    p.announcements = isChecked
                    EFApp.getInstance().daoSession.tenantPushPreferencesDao.insertOrReplace(
                        p
                    )
                }
            }
            Extensions.show(binding.swNotifyAnnouncements)
            binding.swNotifyMessages.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                val p: TenantPushPreferences? = tenantPushPreferences
                if (p != null) {
                    appNotificationPreferencesChanged = true
                    p.privateMessages = isChecked
                    EFApp.getInstance().daoSession.tenantPushPreferencesDao.insertOrReplace(
                        p
                    )
                }
            }
            Extensions.show(binding.swNotifyMessages)
        } else {
            Extensions.hide(binding.swNotifyAnnouncements)
            Extensions.hide(binding.swNotifyMessages)
            Extensions.hide(binding.swNotifySessions)
        }
        // After the user has toggled a push switch, later redraws from the profile broadcast keep
        // the switch states on screen instead of overwriting them with stored values.
        if (!appNotificationPreferencesChanged) {
            eventPushPreferences?.let {
                binding.swNotifyAnnouncements.silentlySetChecked(it.announcements)
                binding.swNotifyMessages.silentlySetChecked(it.privateMessages)
            }
            // In onResume the two preference objects are never both loaded, because tenant
            // preferences are only loaded when no event is selected, so at most one of these
            // blocks applies.
            tenantPushPreferences?.let {
                binding.swNotifyAnnouncements.silentlySetChecked(it.announcements)
                binding.swNotifyMessages.silentlySetChecked(it.privateMessages)
            }
            event?.let {
                binding.swNotifySessions.silentlySetChecked(
                    SettingsManager.getSessionRemindersEnabled(
                        this,
                        it.id!!.toLong()
                    )
                )
            }
        }
    }

    // Social Participation

    private fun fetchSocialParticipationStatus() {
        // Nothing is fetched unless the selected event has hasSocial set to true. The result is
        // applied on the main thread because applying it updates views.
        selectedEvent?.let { event ->
            if (event.hasSocial == true) {
                CoroutineScope(Dispatchers.IO).launch {
                    val pullResponse = EFAccountManager.pullSocialParticipationFromAPI(this@ProfilePreferencesActivity, event.id!!)
                    withContext(Dispatchers.Main) {
                        applySocialParticipationResponse(pullResponse, this@ProfilePreferencesActivity)
                    }
                }
            }
        }
    }

    /**
     * A pull starts only when the selected organization's hasBologna is true; otherwise
     * applyOrganizationPreferencesResponse is not called and the organization section keeps its
     * current state.
     */
    private fun fetchOrganizationPreferences() {
        selectedOrg?.let { org ->
            if (org.hasBologna == true) {
                CoroutineScope(Dispatchers.IO).launch {
                    val pullResponse: OrganizationPreferencesResponse? =
                        EFAccountManager.pullOrganizationPreferencesFromAPI(this@ProfilePreferencesActivity, org.id!!)
                    withContext(Dispatchers.Main) {
                        applyOrganizationPreferencesResponse(pullResponse, this@ProfilePreferencesActivity)
                    }
                }
            }
        }
    }

    /**
     * Reads the locally stored participation row rather than a network response. It is called from
     * setUpView and after a successful pull or upload, and is public so the top-level handler can
     * reach it.
     */
    fun updateSocialParticipationControls() {
        selectedEvent?.let { event ->
            val socialParticipation: SocialParticipation? =
                EFApp.getInstance().daoSession.socialParticipationDao.queryBuilder()
                    .where(SocialParticipationDao.Properties.EventId.eq(event.id)).unique()
            if (socialParticipation != null) {
                // A null isApproved reads as pending, the same as false; only true shows Approved.
                binding.socialStatusValue.text = if (socialParticipation.isApproved != null) {
                    if (socialParticipation.isApproved == true) getString(
                        R.string.ProfileSocialStatusApproved
                    ) else getString(R.string.ProfileSocialStatusPending)
                } else {
                    getString(R.string.ProfileSocialStatusPending)
                }
                // Each stored field falls back to the event's default when it is null; for
                // example, a null directoryOption with socialDirectoryDefault true shows the
                // switch checked.
                binding.swShowInDirectory.silentlySetChecked(
                    socialParticipation.directoryOption ?: event.socialDirectoryDefault!!
                )
                binding.swShowEmail.silentlySetChecked(
                    socialParticipation.showEmail ?: event.socialShowEmailDefault!!
                )
                binding.swAvailableForMessaging.silentlySetChecked(
                    socialParticipation.messagingOption ?: event.socialMessagingDefault!!
                )
            } else {
                // With no stored row, the status reads pending and all three switches show the
                // event defaults.
                binding.socialStatusValue.text = getString(R.string.ProfileSocialStatusPending)
                binding.swShowInDirectory.silentlySetChecked(event.socialDirectoryDefault)
                binding.swShowEmail.silentlySetChecked(event.socialShowEmailDefault)
                binding.swAvailableForMessaging.silentlySetChecked(event.socialMessagingDefault)
            }
        }
    }

    /**
     * Visibility follows orgHasNotifications. A frequency code other than the three known ones,
     * including null, shows an empty label.
     */
    fun updateOrgPreferencesControls() {
        Extensions.showIf(binding.orgPreferencesHeader, orgHasNotifications)
        Extensions.showIf(binding.orgPreferencesContainer, orgHasNotifications)
        Extensions.showIf(binding.orgPreferencesHelp, orgHasNotifications)
        binding.orgPreferencesEmailNotificationFrequencyValue.text = when(orgEmailFrequency) {
            "Never" -> getString(R.string.NotificationFrequencyNever)
            "Daily" -> getString(R.string.NotificationFrequencyDaily)
            "Weekly" -> getString(R.string.NotificationFrequencyWeekly)
            else -> ""
        }
        binding.orgPreferencesPushNotificationFrequencyValue.text = when(orgPushFrequency) {
            "Never" -> getString(R.string.NotificationFrequencyNever)
            "Daily" -> getString(R.string.NotificationFrequencyDaily)
            "Weekly" -> getString(R.string.NotificationFrequencyWeekly)
            else -> ""
        }
    }

    // Utility

    private fun updateSelectedOrgs() {
        EFAccountManager.updateSelectedOrgs(this)
    }

    // Upload Social Participation Changes.
    private fun startSocialParticipationUploadTimer() {
        // The first change creates and starts a 2000 ms timer, and each later change cancels and
        // restarts it, so the upload runs two seconds after the last change. For example, toggles
        // at 0 s and at 1.5 s give one upload at about 3.5 s. onTick does nothing because the tick
        // interval equals the whole duration.
        if (socialParticipationUploadTimer == null) {
            socialParticipationUploadTimer = object : CountDownTimer(2000, 2000) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    uploadSocialParticipation()
                }
            }
            socialParticipationUploadTimer?.start()
        } else {
            socialParticipationUploadTimer?.cancel()
            socialParticipationUploadTimer?.start()
        }
    }

    /**
     * Reads the row on the main thread when the timer fires, then pushes it on IO. Null fields are
     * replaced by the event defaults, as in updateSocialParticipationControls, and the row's
     * version is sent together with the values.
     */
    private fun uploadSocialParticipation() {
        selectedEvent?.let { event ->
            val socialParticipation: SocialParticipation? =
                EFApp.getInstance().daoSession.socialParticipationDao.queryBuilder()
                    .where(SocialParticipationDao.Properties.EventId.eq(event.id)).unique()
            CoroutineScope(Dispatchers.IO).launch {
                val pushResponse = EFAccountManager.pushSocialParticipationToAPI(
                    this@ProfilePreferencesActivity,
                    socialParticipation!!.eventId!!,
                    socialParticipation.directoryOption ?: event.socialDirectoryDefault!!,
                    socialParticipation.messagingOption ?: event.socialMessagingDefault!!,
                    socialParticipation.showEmail ?: event.socialShowEmailDefault!!,
                    socialParticipation.version!!
                )
                withContext(Dispatchers.Main) {
                    applySocialParticipationUploadResponse(pushResponse)
                }
            }
        }
    }

    // Organization Preferences
    private fun startOrgPreferencesUploadTimer() {
        // Works like the social timer: a run of frequency choices ends in one upload two seconds
        // after the last choice.
        if (orgPreferencesUploadTimer == null) {
            orgPreferencesUploadTimer = object : CountDownTimer(2000, 2000) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    uploadOrgPreferences()
                }
            }
            orgPreferencesUploadTimer?.start()
        } else {
            orgPreferencesUploadTimer?.cancel()
            orgPreferencesUploadTimer?.start()
        }
    }

    /**
     * Uploads both frequencies together for the selected organization.
     */
    private fun uploadOrgPreferences() {
        selectedOrg?.let { org ->
            val emailFrequency = orgEmailFrequency ?: return
            val pushFrequency = orgPushFrequency ?: return
            CoroutineScope(Dispatchers.IO).launch {
                val pushResponse = EFAccountManager.pushOrganizationPreferencesToAPI(
                    this@ProfilePreferencesActivity,
                    org.id!!,
                    emailFrequency,
                    pushFrequency
                )
                withContext(Dispatchers.Main) {
                    applyOrganizationPreferencesUploadResponse(pushResponse)
                }
            }
        }
    }

    /** The switches already hold the user's choice; a failed upload is only reported. */
    private fun applySocialParticipationUploadResponse(response: NetworkResponse<String>) {
        // On success the controls are redrawn from the stored row, which also refreshes the
        // approval status text.
        if (response.success) {
            updateSocialParticipationControls()
        } else {
            Timber.w("Social participation upload failed: ${response.statusCode}")
            Extensions.toast(this, R.string.ErrorFailedToUpdate)
        }
    }

    /**
     * Nothing is redrawn on success, because the labels were already updated when the choice was
     * made.
     */
    private fun applyOrganizationPreferencesUploadResponse(response: NetworkResponse<String>) {
        if (!response.success) {
            Timber.w("Organization preferences upload failed: ${response.statusCode}")
            Extensions.toast(this, R.string.ErrorFailedToUpdate)
        }
    }

    // Menu

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home button closes the screen; every other item is passed to BaseActivity.
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // Inner Classes

    inner class ProfileUpdateReceiver : BroadcastReceiver() {
        /**
         * Receives the "RD_Palermo_Profile" action registered in onResume; only a true "Success"
         * extra triggers a redraw, and a missing extra counts as false.
         */
        override fun onReceive(ctx: Context, intent: Intent) {
            val success = intent.getBooleanExtra(
                "Success",
                false
            )
            if (success) {
                setUpView()
            }
        }
    }
}

/** Redraws the social switches from what the pull stored; a failed pull keeps the shown values. */
private fun applySocialParticipationResponse(response: NetworkResponse<String>, activity: ProfilePreferencesActivity) {
    // Called on the main thread from fetchSocialParticipationStatus; the activity is passed in
    // because this function is declared outside the class.
    if (response.success) {
        activity.updateSocialParticipationControls()
    } else {
        Timber.w("Unable to fetch social participation: ${response.statusCode}")
    }
}

/** Shows the organization's notification frequencies; null (a failed pull) leaves the section hidden. */
private fun applyOrganizationPreferencesResponse(response: OrganizationPreferencesResponse?, activity: ProfilePreferencesActivity) {
    if (response == null) {
        Timber.w("Unable to fetch organization preferences")
        return
    }
    // The three internal fields are written before the redraw, so a later upload sends these
    // server values unless the user picks new ones.
    activity.orgHasNotifications = response.hasNotifications
    activity.orgEmailFrequency = response.emailNotificationFrequency
    activity.orgPushFrequency = response.pushNotificationFrequency
    activity.updateOrgPreferencesControls()
}

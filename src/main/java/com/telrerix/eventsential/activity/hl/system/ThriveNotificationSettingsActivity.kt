/*
 * Shows and edits push-notification preferences per community for the organization currently
 * selected in EFApp. On resume it fetches the viewable communities from HLCommunitiesApi if none
 * are held yet. It merges them with the rows stored for the tenant in the greenDAO preferences
 * table and publishes them to Compose state. Each toggle from ThriveNotificationSettingsScreen
 * replaces one element of that state and writes the matching row back. Counts of subscribed
 * threads, questions and blogs are re-read from the database on every resume. Every exit path
 * calls EFApp's updateUAProperties before finishing.
 */
package com.telrerix.eventsential.activity.hl.system

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.organizations.OrgBaseActivity
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.HLCommunitiesApi
import com.telrerix.eventsential.api.hl.auth.HLUserDataManager
import com.telrerix.eventsential.api.hl.parser.dto.CommunitiesListDto
import com.telrerix.eventsential.greendao.ThriveCommunityPushPreferences
import com.telrerix.eventsential.greendao.dao.ThriveBlogPushPreferencesDao
import com.telrerix.eventsential.greendao.dao.ThriveCommunityPushPreferencesDao
import com.telrerix.eventsential.greendao.dao.ThriveDiscussionThreadPushPreferencesDao
import com.telrerix.eventsential.greendao.dao.ThriveQuestionPushPreferencesDao
import com.telrerix.eventsential.model.hl.ThriveCommunityNotificationSettings
import com.telrerix.eventsential.model.hl.ThriveNotificationPreferenceType
import com.telrerix.eventsential.ui.compose.hl.system.ThriveNotificationSettingsScreen
import com.telrerix.eventsential.ui.compose.theme.ThriveColors
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNullOrEmptyGuid
import com.telrerix.eventsential.util.Extensions.toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class ThriveNotificationSettingsActivity : OrgBaseActivity() {
    /**
     * Compose snapshot list backing the screen; elements are immutable settings objects replaced
     * in place, never mutated. An empty list doubles as the "not loaded yet" signal that onResume
     * uses to decide whether to call the API.
     */
    private val communities = mutableStateListOf<ThriveCommunityNotificationSettings>()
    /**
     * Number of stored discussion-thread preference rows for the tenant with notifyAllReplies set,
     * written on the main thread after each resume's query.
     */
    private val subscribedDiscussionThreads = mutableIntStateOf(0)
    private val subscribedQuestions = mutableIntStateOf(0)
    private val subscribedBlogs = mutableIntStateOf(0)
    /**
     * Set true just before the communities request is sent and back to false when the list is
     * populated or the request reports failure.
     */
    private val showInitialLoading = mutableStateOf(false)
    /**
     * Public so the screen's tab callback can flip it; true means the all-communities tab is
     * shown.
     */
    val isAllCommunitiesTabSelected = mutableStateOf(true)

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate, using a white scrim for light system bars
        // and the organization's branding color as the dark scrim.
        enableEdgeToEdge(SystemBarStyle.light(
            android.graphics.Color.WHITE, brandingColor))

        super.onCreate(savedInstanceState)
        setContent { Layout() }
    }

    override fun onResume() {
        super.onResume()

        // The API is hit only while the list is empty, so coming back from the subscribed-items
        // screens keeps the edited list instead of refetching it.
        if (communities.isEmpty()) {
            CoroutineScope(Dispatchers.IO).launch {
                loadCommunitiesFromApi()
            }
        }

        // The three counts are refreshed on every resume, one query after another on the IO
        // dispatcher, because the subscribed-items screens opened from here can change those rows.
        CoroutineScope(Dispatchers.IO).launch {
            loadSubscribedDiscussionThreadsFromDatabase()
            loadSubscribedQuestionsFromDatabase()
            loadSubscribedBlogsFromDatabase()
        }
    }

    @Composable
    private fun Layout() {
        // The toolbar arrow goes through updateTagsAndClose, the same path as the system back
        // button and the home menu item.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        Text(stringResource(R.string.ThriveNotificationSettingsTitle))
                    },
                    navigationIcon = {
                        IconButton(onClick = { updateTagsAndClose() }) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = Color.White,
                        scrolledContainerColor = Color.White,
                        navigationIconContentColor = Color(brandingColor),
                        titleContentColor = ThriveColors.primary,
                        actionIconContentColor = Color(brandingColor)
                    )
                )
            },
            contentWindowInsets = WindowInsets.safeDrawing
        ) { padding ->
            ThriveNotificationSettingsScreen(
                communities,
                subscribedDiscussionThreads.intValue,
                subscribedQuestions.intValue,
                subscribedBlogs.intValue,
                showInitialLoading.value,
                isAllCommunitiesTabSelected.value,
                { isAllCommunitiesSelected ->
                    isAllCommunitiesTabSelected.value = isAllCommunitiesSelected
                },
                ::onCommunityPreferenceUpdated,
                ::onAllCommunitiesPreferenceUpdated,
                ::onSubscribedDiscussionThreadsClicked,
                ::onSubscribedQuestionsClicked,
                ::onSubscribedBlogsClicked,
                Color(brandingColor),
                Modifier.padding(padding)
            )
        }
    }

    /**
     * Returns without touching the loading flag when no organization is selected or no OAuth token
     * exists for it, so the list stays empty and the next resume tries again. The flag is flipped
     * on the main thread because it is Compose state. The response arrives through the callback,
     * not as a return value.
     */
    private suspend fun loadCommunitiesFromApi() {
        val tenant = EFApp.getInstance().selectedOrg
        val tenantKey = tenant?.id ?: return
        val oAuthToken = HLUserDataManager.getOAuthToken(this@ThriveNotificationSettingsActivity, tenantKey) ?: return

        Timber.i("Loading viewable communities from API...")
        withContext(Dispatchers.Main) {
            showInitialLoading.value = true
        }

        HLCommunitiesApi.getViewableCommunities(
            this@ThriveNotificationSettingsActivity,
            tenantKey,
            null,
            oAuthToken
        ) {
            onCommunitiesLoadingCompleted(it)
        }
    }

    /**
     * Runs on whatever thread delivers the callback: the database read happens there and only the
     * state changes are posted to the main dispatcher.
     */
    private fun onCommunitiesLoadingCompleted(resp: NetworkResponse<CommunitiesListDto>) {
        val tenant = EFApp.getInstance().selectedOrg
        val tenantKey = tenant?.id ?: return

        val items = resp.data?.items
        // A successful response with a null item list is treated the same as a failed request.
        if (resp.success && items != null) {
            Timber.i("Communities loaded successfully (${resp.data?.items?.size} items)")

            // All stored community rows for the tenant are read once and matched in memory per
            // community instead of querying once per item.
            val preferences = EFApp.getInstance()
                .daoSession
                .thriveCommunityPushPreferencesDao
                .queryBuilder()
                .where(ThriveCommunityPushPreferencesDao.Properties.TenantId.eq(tenantKey))
                .list()

            CoroutineScope(Dispatchers.Main).launch {
                try {
                    // Clearing first means a repeated load replaces the list rather than appending
                    // duplicates.
                    communities.clear()
                    communities.addAll(
                        items
                            .filter {
                                // Items lacking a usable community key, name or discussion key are
                                // dropped, which is what makes the non-null assertions in the map
                                // safe.
                                !(it.communityKey).isNullOrBlankOrStrNullOrEmptyGuid() &&
                                !(it.communityName).isNullOrBlankOrStrNull() &&
                                !(it.discussionKey).isNullOrBlankOrStrNullOrEmptyGuid()
                            }
                            .map {
                                // With no stored row the defaults apply. For example, a community
                                // never edited before shows new threads, replies to my content,
                                // announcements, questions and blogs enabled, and all replies
                                // disabled.
                                val pref = preferences!!.firstOrNull { pref -> pref.communityKey == it.communityKey }
                                ThriveCommunityNotificationSettings(
                                    it.communityKey!!,
                                    it.communityName!!,
                                    it.discussionKey,
                                    pref?.notifyNewThreads ?: true,
                                    pref?.notifyAllReplies ?: false,
                                    pref?.notifyRepliesToMyContent ?: true,
                                    pref?.notifyAnnouncements ?: true,
                                    pref?.notifyQuestions ?: true,
                                    pref?.notifyBlogs ?: true
                                )
                        })

                    // Sorts by community name so the list order does not depend on the order of
                    // the API response.
                    if (communities.size > 1)
                        communities.sortBy { it.communityName }

                    showInitialLoading.value = false
                }
                catch (ex: Exception) {
                    Timber.e(ex, "Failed to populate communities list")
                }
            }

        } else {
            // On failure the list is left as it was; only the spinner is cleared.
            Timber.e("Communities list failed to load (${resp.statusCode})")
            CoroutineScope(Dispatchers.Main).launch {
                showInitialLoading.value = false
            }
        }
    }

    /**
     * Counts rows for this tenant whose notifyAllReplies flag is true. For example, 3 stored
     * thread rows with 2 flagged give 2. The result is applied on the main thread because it is
     * Compose state.
     */
    private suspend fun loadSubscribedDiscussionThreadsFromDatabase() {
        val tenant = EFApp.getInstance().selectedOrg
        val tenantKey = tenant?.id ?: return

        val count = EFApp.getInstance()
            .daoSession
            .thriveDiscussionThreadPushPreferencesDao
            .queryBuilder()
            .where(
                ThriveDiscussionThreadPushPreferencesDao.Properties.TenantId.eq(tenantKey),
                ThriveDiscussionThreadPushPreferencesDao.Properties.NotifyAllReplies.eq(true)
            )
            .count()

        CoroutineScope(Dispatchers.Main).launch {
            subscribedDiscussionThreads.intValue = count.toInt()
        }
    }

    /**
     * Same counting pattern as for threads, using the notifyAllAnswers flag of the question rows.
     */
    private suspend fun loadSubscribedQuestionsFromDatabase() {
        val tenant = EFApp.getInstance().selectedOrg
        val tenantKey = tenant?.id ?: return

        val count = EFApp.getInstance()
            .daoSession
            .thriveQuestionPushPreferencesDao
            .queryBuilder()
            .where(
                ThriveQuestionPushPreferencesDao.Properties.TenantId.eq(tenantKey),
                ThriveQuestionPushPreferencesDao.Properties.NotifyAllAnswers.eq(true)
            )
            .count()

        CoroutineScope(Dispatchers.Main).launch {
            subscribedQuestions.intValue = count.toInt()
        }
    }

    /**
     * Same counting pattern, using the notifyAllComments flag of the blog rows.
     */
    private suspend fun loadSubscribedBlogsFromDatabase() {
        val tenant = EFApp.getInstance().selectedOrg
        val tenantKey = tenant?.id ?: return

        val count = EFApp.getInstance()
            .daoSession
            .thriveBlogPushPreferencesDao
            .queryBuilder()
            .where(
                ThriveBlogPushPreferencesDao.Properties.TenantId.eq(tenantKey),
                ThriveBlogPushPreferencesDao.Properties.NotifyAllComments.eq(true)
            )
            .count()

        CoroutineScope(Dispatchers.Main).launch {
            subscribedBlogs.intValue = count.toInt()
        }
    }

    /**
     * Finds the community by key and builds a copy with exactly one flag changed according to the
     * preference type. It stores the copy at the same index so the snapshot list notifies Compose,
     * and returns the copy for persisting. It returns null when the key is not in the list or the
     * update throws. None of the five types changes notifyAllReplies.
     */
    private fun applyNewPreference(
        communityKey: String,
        type: ThriveNotificationPreferenceType,
        isEnabled: Boolean
    ): ThriveCommunityNotificationSettings? {
        try {
            val preferences = communities.firstOrNull { it.communityKey == communityKey } ?: return null
            val newPreferences =
                when (type) {
                    ThriveNotificationPreferenceType.DISCUSSIONS ->
                        preferences.copy(notifyNewThreads = isEnabled)
                    ThriveNotificationPreferenceType.REPLIES_TO_MY_CONTENT ->
                        preferences.copy(notifyRepliesToMyContent = isEnabled)
                    ThriveNotificationPreferenceType.ANNOUNCEMENTS ->
                        preferences.copy(notifyAnnouncements = isEnabled)
                    ThriveNotificationPreferenceType.QUESTIONS ->
                        preferences.copy(notifyQuestions = isEnabled)
                    ThriveNotificationPreferenceType.BLOGS ->
                        preferences.copy(notifyBlogs = isEnabled)
                }

            // indexOf compares by equality, so it locates the element found just above in the
            // list.
            communities[communities.indexOf(preferences)] = newPreferences
            return newPreferences
        }
        catch (ex: Exception) {
            Timber.e(ex, "Failed to apply new notification preference for communityKey $communityKey")
            return null
        }
    }

    private fun onCommunityPreferenceUpdated(
        communityKey: String,
        type: ThriveNotificationPreferenceType,
        isEnabled: Boolean
    ) {
        // The database row is written only when the in-memory list actually changed.
        val newPreferences = applyNewPreference(communityKey, type, isEnabled)
        if (newPreferences != null)
            writePreferencesToDb(newPreferences)
    }

    private fun onAllCommunitiesPreferenceUpdated(
        type: ThriveNotificationPreferenceType,
        isEnabled: Boolean
    ) {
        // Applies the same flag to every loaded community and collects the updated copies. With 4
        // communities loaded, 4 copies are written in a single batch rather than one write per
        // community.
        val newPreferenceList = mutableListOf<ThriveCommunityNotificationSettings>()
        for (community in communities) {
            val newCommunity = applyNewPreference(community.communityKey, type, isEnabled)
            if (newCommunity != null)
                newPreferenceList.add(newCommunity)
        }
        writePreferencesToDb(newPreferenceList)

        // The toast confirms the master switch direction after the batch has been written.
        if (isEnabled)
            toast(R.string.ThriveNotificationSettingsMasterEnabled)
        else toast(R.string.ThriveNotificationSettingsMasterDisabled)
    }

    /**
     * Upserts one row keyed by tenant and community key. It reuses the existing row so its
     * identity is kept, or creates a new row for this tenant and community. Runs synchronously on
     * the caller's thread, which here is the UI callback.
     */
    private fun writePreferencesToDb(prefs: ThriveCommunityNotificationSettings) {
        val tenant = EFApp.getInstance().selectedOrg
        val tenantKey = tenant?.id ?: return

        val dao = EFApp.getInstance()
            .daoSession
            .thriveCommunityPushPreferencesDao

        var pref = dao.queryBuilder()
            .where(
                ThriveCommunityPushPreferencesDao.Properties.TenantId.eq(tenantKey),
                ThriveCommunityPushPreferencesDao.Properties.CommunityKey.eq(prefs.communityKey)
            )
            .unique()

        if (pref === null) {
            pref = ThriveCommunityPushPreferences().apply {
                tenantId = tenantKey
                communityKey = prefs.communityKey
            }
        }

        pref.notifyNewThreads = prefs.notifyNewThreads
        pref.notifyRepliesToMyContent = prefs.notifyRepliesToMyContent
        // The stored all-replies flag is always written as false, whatever the row held before.
        pref.notifyAllReplies = false
        pref.notifyAnnouncements = prefs.notifyAnnouncements
        pref.notifyQuestions = prefs.notifyQuestions
        pref.notifyBlogs = prefs.notifyBlogs

        // insertOrReplace updates the reused row or inserts the new one.
        dao.insertOrReplace(pref)
        Timber.d("Saved new push preferences for community ${prefs.communityName} to database")
    }

    /**
     * Batch form of the single-row writer. It loads every row for the tenant once into a map by
     * community key, then updates or creates one row per setting and saves all of them in one
     * transaction. For example, 3 settings with 1 stored row give 1 updated and 2 new rows, and 3
     * rows are saved.
     */
    private fun writePreferencesToDb(prefs: List<ThriveCommunityNotificationSettings>) {
        val tenant = EFApp.getInstance().selectedOrg
        val tenantKey = tenant?.id ?: return

        val dao = EFApp.getInstance()
            .daoSession
            .thriveCommunityPushPreferencesDao

        // Maps community key to the stored row; a later row with the same key replaces an earlier
        // one.
        val prefSettings = HashMap<String, ThriveCommunityPushPreferences>()
        val newPrefSettings = ArrayList<ThriveCommunityPushPreferences>()

        for (pref in dao
            .queryBuilder()
            .where(ThriveCommunityPushPreferencesDao.Properties.TenantId.eq(tenantKey))
            .list()) {

            prefSettings[pref.communityKey] = pref
        }

        for (pref in prefs) {
            var newPrefs = prefSettings[pref.communityKey]
            if (newPrefs == null) {
                newPrefs = ThriveCommunityPushPreferences().apply {
                    tenantId = tenantKey
                    communityKey = pref.communityKey
                }
            }

            newPrefs.notifyNewThreads = pref.notifyNewThreads
            newPrefs.notifyRepliesToMyContent = pref.notifyRepliesToMyContent
            newPrefs.notifyAllReplies = false
            newPrefs.notifyAnnouncements = pref.notifyAnnouncements
            newPrefs.notifyQuestions = pref.notifyQuestions
            newPrefs.notifyBlogs = pref.notifyBlogs
            newPrefSettings.add(newPrefs)
        }
        // One transaction for the whole batch.
        dao.insertOrReplaceInTx(newPrefSettings)
        Timber.d("Saved new push preferences for ${newPrefSettings.size} communities to database")
    }

    /**
     * Calls EFApp's updateUAProperties before finishing, on every exit route from this screen.
     */
    private fun updateTagsAndClose() {
        EFApp.getInstance().updateUAProperties(this)
        finish()
    }

    /**
     * Opens the list of subscribed discussion threads; on return, onResume re-reads the count.
     */
    private fun onSubscribedDiscussionThreadsClicked() {
        val intent = Intent(this, ThriveSubscribedDiscussionThreadsActivity::class.java)
        startActivity(intent)
    }

    private fun onSubscribedQuestionsClicked() {
        val intent = Intent(this, ThriveSubscribedQuestionsActivity::class.java)
        startActivity(intent)
    }

    private fun onSubscribedBlogsClicked() {
        val intent = Intent(this, ThriveSubscribedBlogsActivity::class.java)
        startActivity(intent)
    }

    /**
     * System back takes the same exit path as the toolbar arrow.
     */
    override fun onBackPressed() {
        updateTagsAndClose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // The home item is handled here and consumed; any other item falls through to the base
        // class.
        if (id == android.R.id.home) {
            updateTagsAndClose()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}

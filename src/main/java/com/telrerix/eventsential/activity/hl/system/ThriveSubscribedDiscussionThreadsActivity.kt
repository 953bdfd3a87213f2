/*
 * Lists the Thrive discussion threads of the selected organization whose push preference has
 * NotifyAllReplies set to true, and lets the user unsubscribe from them. onCreate queries the
 * greenDAO preferences table on an IO coroutine, then appends one row per preference to a snapshot
 * state list on the main thread. The Compose screen reads that list, so it recomposes as rows
 * arrive or are removed. Deleting a row sets that preference's notifyAllReplies to false in the
 * database, then drops the row from the list. With no selected organization, onCreate finishes
 * before loading or setting content.
 */
package com.telrerix.eventsential.activity.hl.system

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.organizations.OrgBaseActivity
import com.telrerix.eventsential.greendao.dao.ThriveDiscussionThreadPushPreferencesDao
import com.telrerix.eventsential.model.hl.ThriveSubscribedThread
import com.telrerix.eventsential.ui.compose.hl.system.ThriveSubscribedDiscussionThreadsScreen
import com.telrerix.eventsential.ui.compose.theme.ThriveColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Allows the user to see the threads they are currently subscribed to
 */
class ThriveSubscribedDiscussionThreadsActivity : OrgBaseActivity() {

    /**
     * Snapshot state list shared by the load, the delete handler and the screen, so each addAll or
     * remove triggers recomposition; it is only changed on the main thread.
     */
    private val subscribedThreads = mutableStateListOf<ThriveSubscribedThread>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setUpStatusBar(Color.White.toArgb())

        //Store org id
        val orgId = EFApp.getInstance().selectedOrg?.let { it.id } ?: run {
            // Without an organization id there is nothing to query, so finish() and return skip
            // both the load and setContent.
            finish()
            return
        }

        //Retrieve the threads the user is subscribed to
        CoroutineScope(Dispatchers.IO).launch {
            // Filters on tenant id and NotifyAllReplies true, so preferences that were turned off
            // earlier no longer appear as subscriptions.
            val preferences = EFApp.getInstance().daoSession
                .thriveDiscussionThreadPushPreferencesDao
                .queryBuilder()
                .where(
                    ThriveDiscussionThreadPushPreferencesDao.Properties.TenantId.eq(orgId),
                    ThriveDiscussionThreadPushPreferencesDao.Properties.NotifyAllReplies.eq(true)
                )
                .list()

            // The state list is changed on Main rather than IO. Each preference becomes one row
            // carrying its title, community key and thread key.
            withContext(Dispatchers.Main) {
                subscribedThreads.addAll(preferences.map {
                    ThriveSubscribedThread(
                        threadTitle = it.discussionTitle,
                        communityKey = it.communityKey,
                        threadKey = it.discussionThreadKey
                    )
                })
            }
        }

        // Content is set at once, so the screen starts with an empty list and fills in when the
        // coroutine's addAll runs.
        setContent {
            Layout()
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun Layout() {
        // The padding that Scaffold derives from the safeDrawing insets and the top bar is passed
        // to the screen as a modifier.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(text = stringResource(id = R.string.subscribed_discussion_threads_page_title)) },
                    navigationIcon = {
                        IconButton(onClick = this::finish) {
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = null
                            )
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
            contentWindowInsets = WindowInsets.safeDrawing,
            content = { padding ->
                ThriveSubscribedDiscussionThreadsScreen(
                    threads = subscribedThreads,
                    onThreadDeleted = this::onThreadDeleted,
                    brandingColor = Color(brandingColor),
                    modifier = Modifier.padding(padding)
                )
            }
        )
    }

    /**
     * Called when the user deletes a thread from their subscriptions
     * @param thread Data of the thread that the user deleted
     */
    private fun onThreadDeleted(thread: ThriveSubscribedThread) {
        // The organization id is read again here; if none is selected, neither the database nor
        // the list is changed.
        val orgId = EFApp.getInstance().selectedOrg?.let { it.id } ?: return

        try {
            //Look up the preference entry of this thread in the database
            EFApp.getInstance().daoSession.apply {
                // Adds the thread key to the filters used at load time. greenDAO's unique()
                // returns null when no row matches and throws when more than one matches; that
                // exception reaches the catch below.
                val preference = thriveDiscussionThreadPushPreferencesDao
                    .queryBuilder()
                    .where(
                        ThriveDiscussionThreadPushPreferencesDao.Properties.TenantId.eq(orgId),
                        ThriveDiscussionThreadPushPreferencesDao.Properties.NotifyAllReplies.eq(true),
                        ThriveDiscussionThreadPushPreferencesDao.Properties.DiscussionThreadKey.eq(thread.threadKey)
                    )
                    .unique()

                // If no preference matches, nothing is written, yet the row is still removed from
                // the list below.
                preference?.let {
                    //Turn off notifications for the preference
                    it.notifyAllReplies = false
                    thriveDiscussionThreadPushPreferencesDao.update(it)
                }
            }

            //If the update succeeds, remove this thread data from our local SnapshotStateList
            subscribedThreads.remove(thread)
        } catch (ex: Exception) {
            // Any failure in the query or update ends here, so the row stays in the list and the
            // preference keeps its earlier state.
            Timber.e(ex, "Failed to delete subscription for thread ${thread.threadTitle}")
        }
    }

    /**
     * Handles the action-bar home item by finishing; every other item goes to the base class. The
     * Compose top bar's back icon calls finish directly.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Renders the same Layout used at runtime, reading subscribedThreads and brandingColor from
     * this activity.
     */
    @Preview
    @Composable
    private fun Preview() {
        Layout()
    }
}

/*
 * Lists the selected organization's blogs whose stored push preference has notifyAllComments set,
 * and lets the user turn those subscriptions off. onCreate leaves early if no organization is
 * selected. Otherwise it queries matching rows on an IO coroutine and appends them on the main
 * thread to subscribedBlogs, a snapshot list that the Compose screen reads. A delete from the
 * screen goes through onBlogDeleted, which clears the flag in the database and removes the item
 * from that same list, so the screen updates without reloading.
 */
package com.telrerix.eventsential.activity.hl.system

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.organizations.OrgBaseActivity
import com.telrerix.eventsential.greendao.dao.ThriveBlogPushPreferencesDao
import com.telrerix.eventsential.model.hl.ThriveSubscribedBlog
import com.telrerix.eventsential.ui.compose.hl.system.ThriveSubscribedBlogsScreen
import com.telrerix.eventsential.ui.compose.theme.ThriveColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class ThriveSubscribedBlogsActivity : OrgBaseActivity() {

    /**
     * Shared by the loader in onCreate and by onBlogDeleted; Compose recomposes the screen
     * whenever items are added or removed.
     */
    private val subscribedBlogs = mutableStateListOf<ThriveSubscribedBlog>()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setUpStatusBar(Color.White.toArgb())

        // With no selected organization there is nothing to query, so the activity finishes before
        // setContent and never shows a screen.
        val tenantId = EFApp.instance.selectedOrg?.id
        if (tenantId == null) {
            finish()
            return
        }

        // Read the blog subscriptions off the main thread, then publish them to the UI state
        CoroutineScope(Dispatchers.IO).launch {
            // A row counts as a subscription only when it matches this tenant and
            // NotifyAllComments is true; rows whose flag was cleared stay in the table but are
            // skipped here.
            val dbThreads = EFApp.instance.daoSession.thriveBlogPushPreferencesDao
                .queryBuilder()
                .where(
                    ThriveBlogPushPreferencesDao.Properties.TenantId.eq(tenantId),
                    ThriveBlogPushPreferencesDao.Properties.NotifyAllComments.eq(true)
                )
                .list()

            // The rows are published back on the main thread; addAll appends, relying on the list
            // being empty for a fresh activity instance.
            withContext(Dispatchers.Main) {
                // Each row keeps its title, community key and blog key; the blog key is what
                // onBlogDeleted later matches on.
                subscribedBlogs.addAll(dbThreads.map { ThriveSubscribedBlog(it.blogTitle, it.communityKey, it.blogKey) })
            }
        }

        // The UI is set up without waiting for the query, so it first renders an empty list and
        // fills in once the coroutine finishes.
        setContent {
            Layout()
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun Layout() {
        Scaffold(
            topBar = {
                val topAppBarColors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.White,
                    scrolledContainerColor = Color.White,
                    navigationIconContentColor = Color(brandingColor),
                    titleContentColor = ThriveColors.primary,
                    actionIconContentColor = Color(brandingColor)
                )
                TopAppBar(
                    title = {
                        Text(text = stringResource(R.string.hl_title_subscribed_blogs))
                    },
                    navigationIcon = {
                        IconButton(onClick = { finish() }) {
                            Icon(
                                painter = painterResource(id = R.drawable.icon_navigation_back),
                                contentDescription = null
                            )
                        }
                    },
                    colors = topAppBarColors
                )
            },
            contentWindowInsets = WindowInsets.safeDrawing
        ) { innerPadding ->
            ThriveSubscribedBlogsScreen(
                subscribedBlogs = subscribedBlogs,
                onDeleteSubscription = ::onBlogDeleted,
                brandingColor = Color(brandingColor),
                modifier = Modifier.padding(innerPadding)
            )
        }
    }

    /**
     * Runs on the thread that invokes the screen's callback, and silently does nothing when no
     * organization is selected.
     */
    private fun onBlogDeleted(thriveSubscribedBlog: ThriveSubscribedBlog) {
        val tenantId = EFApp.instance.selectedOrg?.id

        if (tenantId == null) return

        try {
            // With greenDAO, unique() returns null when nothing matches and throws when more than
            // one row matches; a throw lands in the catch below and the item stays listed.
            val blogPushPreference = EFApp.instance.daoSession.thriveBlogPushPreferencesDao.queryBuilder()
                .where(
                    ThriveBlogPushPreferencesDao.Properties.TenantId.eq(tenantId),
                    ThriveBlogPushPreferencesDao.Properties.NotifyAllComments.eq(true),
                    ThriveBlogPushPreferencesDao.Properties.BlogKey.eq(thriveSubscribedBlog.blogKey)
                )
                .unique()

            // The preference row is updated rather than deleted, so it survives with the flag off
            // and drops out of the onCreate query.
            blogPushPreference?.let {
                it.notifyAllComments = false
                EFApp.instance.daoSession.thriveBlogPushPreferencesDao.update(it)
            }

            // Removal happens even when no row was found, so the screen still drops a blog whose
            // preference is already gone.
            subscribedBlogs.remove(thriveSubscribedBlog)
        } catch (e: Exception) {
            Timber.e(e, "Failed to delete subscription for blog ${thriveSubscribedBlog.blogTitle}")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button finishes the activity, just like the navigation icon in the top bar.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Renders the same Layout under English and Spanish locales.
     */
    @Composable
    @Preview(name = "English", showBackground = true)
    @Preview(name = "Espanol", locale = "es", showBackground = true)
    private fun Preview() {
        Layout()
    }
}

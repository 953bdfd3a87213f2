/*
 * Shows one discussion thread: its parent post, a nested tree of replies, like counts and
 * subscription state, with actions for replying, editing, reporting, sharing and opening links or
 * attachments. All screen state lives in Compose state holders on the fragment, which the Compose
 * content built in onCreateView reads and which API callbacks and click handlers write. Each
 * onResume reloads the thread on an IO coroutine, and the posts response goes to
 * onThreadLoadingCompleted. That method separates the parent from the replies, builds a
 * date-ordered tree through buildRepliesTree and mapReply, and hands the result to a main-thread
 * update. The thread and community keys read in onCreate must be present, since each load returns
 * early without them.
 */
package com.telrerix.eventsential.fragment.hl.discussions

import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.hl.discussions.ThriveDiscussionEditActivity
import com.telrerix.eventsential.activity.hl.discussions.ThriveDiscussionReplyActivity
import com.telrerix.eventsential.activity.hl.system.ThriveReportContentActivity
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.HLContactsApi
import com.telrerix.eventsential.api.hl.HLDiscussionsApi
import com.telrerix.eventsential.api.hl.auth.HLUserDataManager
import com.telrerix.eventsential.api.hl.cache.HLContactCache
import com.telrerix.eventsential.api.hl.parser.dto.DiscussionPostDto
import com.telrerix.eventsential.api.hl.parser.dto.DocumentAttachmentDto
import com.telrerix.eventsential.databinding.ComposePlaceholderBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.greendao.ThriveDiscussionThreadPushPreferences
import com.telrerix.eventsential.greendao.dao.ThriveDiscussionThreadPushPreferencesDao
import com.telrerix.eventsential.model.hl.ThrivePerson
import com.telrerix.eventsential.model.hl.ThriveReply
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.SettingsManager
import io.github.dorratec.kotlintree.TreeNode
import io.github.dorratec.kotlintree.nodeOf
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import timber.log.Timber

class ThriveDiscussionDetailFragment() : BaseFragment() {
    /**
     * Read from the "ItemKey" argument; in this class it is only assigned, never read.
     */
    private var highlightedItemKey: String? = null
    private var discussionThreadKey: String? = null
    private var communityKey: String? = null
    /**
     * Starts as getBrandingColor() and is replaced in onCreate by the "BrandingColor" argument; it
     * is forwarded to the reply and edit activities so they share the community's branding.
     */
    internal var communityBrandingColor =  getBrandingColor()

    /**
     * Backing field for binding. It is set in onCreateView and cleared in onDestroyView, so
     * reading binding outside that window throws.
     */
    private var _binding: ComposePlaceholderBinding? = null
    private val binding get() = _binding!!

    /**
     * The parent post of the thread. This class reads it but does not assign it; onResume treats
     * null as "not loaded yet" when deciding whether to show the modal spinner.
     */
    val item = mutableStateOf<DiscussionPostDto?>(null)
    /**
     * Holds the src of every img in the parent body, in document order with duplicates kept; it is
     * cleared on each load that finds a parent post.
     */
    val inlineImageUrls = mutableStateListOf<String>()
    /**
     * Holds the parent body after inline image tags are removed and "&nbsp;" becomes a space, with
     * the signature also trimmed when signatures are hidden.
     */
    val sanitizedBody = mutableStateOf<String?>(null)
    val isLiked = mutableStateOf(false)
    val likesCount = mutableIntStateOf(0)
    /**
     * A plain map, not Compose state, keyed by discussionPostKey. A later load overwrites any
     * entry with the same key.
     */
    val repliesMap = hashMapOf<String, DiscussionPostDto>()
    val repliesTree = mutableStateListOf<TreeNode<ThriveReply>>()
    val replyCount = mutableIntStateOf(0)
    /**
     * mapReply adds or removes keys here from each reply's hasRecommended; a null hasRecommended
     * leaves the key as it was.
     */
    val userHasLikedReplyKeys = mutableStateListOf<String>()
    val userHasReportedItemKeys = mutableStateListOf<String>()
    /**
     * onResume fills this with the locally reported keys as well as userHasReportedItemKeys, so
     * reported items begin collapsed.
     */
    val collapsedReplyKeys = mutableStateListOf<String>()
    /**
     * Filled by mapReply, with 0 when a reply carries no recommendationCount.
     */
    val replyLikeCounts = mutableStateMapOf<String, Int>()
    val userIsMemberOfCommunity = mutableStateOf(false)
    val showModalLoading = mutableStateOf(false)
    val areSignaturesShown = mutableStateOf(false)
    val showEditOption = mutableStateOf(false)
    val isActionsMenuExpanded = mutableStateOf(false)
    val isSubscribed = mutableStateOf(false)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments every key stays null, and the later loads then return at their guards.
        arguments?.let {
            highlightedItemKey = it.getString("ItemKey")
            discussionThreadKey = it.getString("ThreadKey")
            communityKey = it.getString("CommunityKey")
            // Falls back to the default branding color when the bundle has no "BrandingColor".
            communityBrandingColor = it.getInt("BrandingColor",
                getBrandingColor()
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With no container an empty View is returned and _binding stays null.
        if (container == null) {
            return View(activity)
        }

        _binding = ComposePlaceholderBinding.inflate(inflater, container, false)

        // Ties disposal of the composition to the view tree's lifecycle, not the fragment's, so a
        // recreated view gets a fresh composition.
        binding.composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        binding.composeView.setContent {
            // nestedScroll on the Scaffold links content scrolling to this pinned top bar
            // behavior.
            val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())

            Scaffold(
                modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
                topBar = { TopAppBarContent(this@ThriveDiscussionDetailFragment, scrollBehavior)() },
                contentWindowInsets = WindowInsets.safeDrawing,
                content = { innerPadding -> ThriveDiscussionDetailContent(this@ThriveDiscussionDetailFragment)(innerPadding) }
            )
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        //Reload this thread from the API and refresh its UI.

        val orgId = EFApp.getInstance().selectedOrg?.id ?: return
        // When no org is selected, onResume has already returned before this point, so nothing
        // reloads.
        val context = activity

        if (context != null) {
            // The signature setting is read before the thread load is launched, so
            // onThreadLoadingCompleted trims signatures according to the current setting.
            areSignaturesShown.value = SettingsManager.getThriveShowSignatures(context)
            val localReportedKeys = SettingsManager.getThriveReportedItemKeys(context, orgId)
            // Reported keys are re-read on each resume and passed through addIfNotExists, so
            // repeated resumes go through the same helper rather than a plain add.
            Extensions.addIfNotExists(userHasReportedItemKeys, localReportedKeys)
            Extensions.addIfNotExists(collapsedReplyKeys, localReportedKeys)
        }

        CoroutineScope(Dispatchers.IO).launch {
            // The spinner shows only when no post is loaded yet; a later resume, such as one after
            // returning from the reply screen, refreshes without it.
            val isFirstLoad = item.value == null
            loadThreadFromApi(showLoading = isFirstLoad)
        }

        // The subscription lookup runs in its own coroutine, independent of the thread load.
        CoroutineScope(Dispatchers.IO).launch {
            loadSubscriptionStatus()
        }

        // The edit option comes from the cached profile only when item is already loaded. On the
        // first resume item is null, so nothing is set here.
        val cachedProfile = HLContactCache.getInstance().myProfile
        val discussionPostAuthorKey = item.value?.contactKey

        if (cachedProfile != null) {
            //Use the user's key from the local contact cache
            //when deciding whether to display "Edit" option.
            if (discussionPostAuthorKey != null) {
                showEditOption.value = cachedProfile.contactKey == discussionPostAuthorKey
            }

        } else {
            // With no cached profile, the profile is fetched, and its callback sets the edit
            // option on the main thread.
            CoroutineScope(Dispatchers.IO).launch {
                loadMyProfileFromApi()
            }
        }
    }

    //<editor-fold desc="API calls">
    private suspend fun loadThreadFromApi(showLoading: Boolean = true) {
        // Each guard returns silently, so with no token or thread key the spinner is never shown
        // and no request goes out.
        val context = this.activity ?: return
        val orgId = EFApp.getInstance().selectedOrg?.id ?: return
        val token = HLUserDataManager.getOAuthToken(context, orgId) ?: return
        val discussionThreadKey = discussionThreadKey ?: return

        Timber.i("Loading discussion thread from API...")

        if (showLoading) {
            // Compose state is written on the main thread even though this runs on IO.
            withContext(Dispatchers.Main) {
                showModalLoading.value = true
            }
        }

        // The response is delivered to onThreadLoadingCompleted, which does all the parsing and
        // state updates.
        HLDiscussionsApi.getDiscussionPostsInThread(
            context,
            orgId,
            null,
            token,
            discussionThreadKey,
            { resp -> onThreadLoadingCompleted(resp) }
        )
    }

    private suspend fun loadMyProfileFromApi() {
        val context = this.activity ?: return
        val orgId = EFApp.getInstance().selectedOrg?.id ?: return
        val token = HLUserDataManager.getOAuthToken(context, orgId) ?: return

        Timber.i("Loading user's own profile from API...")

        // On success updateShowEditOption runs on the main thread; a failure is only logged, so
        // showEditOption keeps its previous value.
        HLContactsApi.getWhoAmI(context, orgId, null, token) { resp ->
            if (resp.success) {
                CoroutineScope(Dispatchers.Main).launch {
                    updateShowEditOption(resp)
                }
            } else {
                Timber.e("Failed to fetch user's profile from API (${resp.statusCode})")
            }
        }
    }

    /**
     * Apply the contents of a discussion post node and its replies to the UI.
     */
    internal fun onThreadLoadingCompleted(resp: NetworkResponse<List<DiscussionPostDto>>) {
        // The cached profile is captured at the start and passed to the update step along with the
        // post.
        val cachedContactProfile = HLContactCache.getInstance().myProfile

        // thisPost is the post whose parent key equals the literal key below; if several match,
        // the last one in the list wins. On failure it is null.
        val thisPost = if (resp.success) {
            Timber.i("Discussion thread loaded successfully (${resp.data?.size} items)")
            var parentPost: DiscussionPostDto? = null

            // Posts whose keys fail the isNullOrBlankOrStrNullOrEmptyGuid check are left out of
            // repliesMap.
            resp.data?.forEach { post ->
                if (post.parentDiscussionPostKey == "00000000-0000-0000-0000-000000000000") {
                    parentPost = post
                } else if(!Extensions.isNullOrBlankOrStrNullOrEmptyGuid(post.discussionPostKey)) {
                    //Build repliesMap for tree traversal.
                    repliesMap[post.discussionPostKey] = post
                }
            }

            parentPost
        } else {
            Timber.e("Discussion thread failed to load (${resp.statusCode})")
            null
        }

        // The tree is built even when loading fails. With thisPost null, the roots are replies
        // whose parent key is null. Example: parent P, replies A (parent P), B (parent A) and C
        // (parent P, posted before A) give roots [C, A], with B under A.
        val repliesItemTree = buildRepliesTree(repliesMap, thisPost?.discussionPostKey)

        // Body processing runs only when a parent was found, so a failed load leaves the previous
        // images and body in place.
        if (thisPost != null) {
            inlineImageUrls.clear()
            // Image sources are collected from the raw body before removeInlineImageTags strips
            // the tags below.
            val kdoc = thisPost?.body?.let { Jsoup.parse(it) }
            val images = kdoc?.select("img")
            images?.forEach { img ->
                val uri = img.attr("src")
                inlineImageUrls.add(uri)
            }

            sanitizedBody.value = thisPost?.body
                ?.let { Extensions.removeInlineImageTags(it) }
                ?.replace("&nbsp;", " ")

            //If the user has turned off the setting to show signatures,
            //trim them from the message displayed to the user.
            if (!areSignaturesShown.value) {
                sanitizedBody.value = sanitizedBody.value?.let { Extensions.trimHLSignature(it) }
            }
        }

        // The result is applied on the main thread by ThreadLoadingCompletedUpdate, which receives
        // the post even when it is null.
        CoroutineScope(Dispatchers.Main).launch {
            ThreadLoadingCompletedUpdate(
                thisPost,
                this@ThriveDiscussionDetailFragment,
                repliesItemTree,
                cachedContactProfile
            ).update()
        }
    }

    private suspend fun loadSubscriptionStatus() {
        val orgId = EFApp.getInstance().selectedOrg?.id ?: return
        val communityKey = communityKey ?: return
        val discussionThreadKey = discussionThreadKey ?: return

        // The query runs on the calling IO coroutine, and unique() yields null when no record
        // matches these three keys.
        val tenantPrefsRecord = EFApp.getInstance().daoSession.thriveDiscussionThreadPushPreferencesDao
            .queryBuilder().where(
                ThriveDiscussionThreadPushPreferencesDao.Properties.TenantId.eq(orgId),
                ThriveDiscussionThreadPushPreferencesDao.Properties.CommunityKey.eq(communityKey),
                ThriveDiscussionThreadPushPreferencesDao.Properties.DiscussionThreadKey.eq(discussionThreadKey),
            ).unique()

        CoroutineScope(Dispatchers.Main).launch {
            // A missing record counts as not subscribed, as does a record with notifyAllReplies
            // false or null.
            isSubscribed.value = tenantPrefsRecord?.notifyAllReplies == true
        }
    }
    //</editor-fold>

    //<editor-fold desc="Compose callbacks">
    //<editor-fold desc="UI callbacks">
    /**
     * Launch a Share intent to allow the user to share the weblink to this discussion thread.
     */
    internal fun onShareClicked() {
        // With no post loaded or no link, the tap does nothing.
        val communityDiscussionLink = item.value?.linkToDiscussion ?: return

        try {
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, communityDiscussionLink)
                type = "text/plain"
            }
            // Any exception thrown while starting the chooser is caught, logged and shown as a
            // toast.
            startActivity(Intent.createChooser(sendIntent, getString(R.string.MenuItemShareLink)))
        } catch (ex: Exception) {
            Timber.e(ex, "Failed to share web link to discussion")
            activity?.let { activity ->
                Extensions.toast(activity, R.string.ThriveFailedToShare)
            }
        }
    }

    /**
     * Handle a Reply Button click.
     * @param discussionPostKey The identifier to pass to the destination activity to pre-select this post for reply.
     */
    internal fun onReplyButtonClicked(discussionPostKey: String?, originalTitle: String? = null, originalBody: String? = null) {
        // A null discussionPostKey is still passed as the "ItemKey" extra; only a missing activity
        // stops the launch.
        val context = this.activity ?: return
        val intent = Intent(context, ThriveDiscussionReplyActivity::class.java)
        intent.putExtra("ItemKey", discussionPostKey)
        intent.putExtra("Title", originalTitle)
        intent.putExtra("Body", originalBody)
        intent.putExtra("BrandingColor", communityBrandingColor)
        startActivity(intent)
    }

    /**
     * Like or unlike the discussion post in this item's thread
     */
    internal fun onLikeClicked() {
        // The direction comes from the current isLiked: a liked post is unliked, and an unliked
        // one is liked.
        val discussionPostKey = item.value?.discussionPostKey
        if (discussionPostKey != null) {
            CoroutineScope(Dispatchers.IO).launch {
                likeItemInApi(discussionPostKey, isLiking = !isLiked.value)
            }
        }
    }

    /**
     * Like or unlike a reply to the discussion post in this item's thread
     */
    internal fun onReplyLikeClicked(itemKey: String?, isLiking: Boolean) {
        // Unlike onLikeClicked, the caller decides the direction through isLiking.
        CoroutineScope(Dispatchers.IO).launch {
            likeItemInApi(itemKey, isLiking)
        }
    }

    internal fun onPostReportClicked() {
        val context = this.activity ?: return
        val orgId = EFApp.getInstance().selectedOrg?.id ?: return
        val userToken = EFAccountManager.getToken(context, false)
        // Reporting needs both the post key and its subject; without either the tap does nothing.
        val discussionPostKey = item.value?.discussionPostKey ?: return
        val discussionPostTitle = item.value?.subject ?: return

        // A missing user token shows a toast, and the report screen is still opened below.
        if (userToken == null) {
            activity?.let { Extensions.toast(it, R.string.SalesPitchRiderReport) }
        }

        val tenant = EFApp.getInstance().daoSession.thriveConfigurationDao.load(orgId)
        // The span is relative to now at second resolution, for example "3 minutes ago"; a post
        // with no date uses now for both ends.
        val relativeTimeSpan = DateUtils.getRelativeTimeSpanString(
            item.value?.datePosted?.toEpochMilli() ?: Instant.now().toEpochMilli(),
            Instant.now().toEpochMilli(),
            DateUtils.SECOND_IN_MILLIS
        ).toString()

        val intent = Intent(context, ThriveReportContentActivity::class.java)
        intent.putExtra("ItemKey", discussionPostKey)
        intent.putExtra("ItemType", "DiscussionPost")
        intent.putExtra("ItemTitle", discussionPostTitle)
        intent.putExtra("CommunityKey", communityKey)
        intent.putExtra("CommunityName", item.value?.communityName)
        intent.putExtra("TopHeading", getString(R.string.ThriveReportTopHeading, getString(R.string.ThriveReportTypeDiscussionPost)))
        intent.putExtra("MainHeading", item.value?.subject)
        intent.putExtra("SubHeading", getString(R.string.ThriveReportSubheadingDiscussionPost, relativeTimeSpan, item.value?.author?.displayName))
        // The guidelines URL is null when no configuration row exists for the org.
        intent.putExtra("CommunityGuidelinesUrl", tenant?.communityGuidelinesUrl)
        startActivity(intent)
    }

    internal fun onReplyReportClicked(
        itemKey: String?,
        authorName: String,
        timestamp: Instant,
        content: String
    ) {
        val context = this.activity ?: return
        val orgId = EFApp.getInstance().selectedOrg?.id ?: return
        val userToken = EFAccountManager.getToken(context, false)

        if (userToken == null) {
            activity?.let { Extensions.toast(it, R.string.SalesPitchRiderReport) }
        }

        val tenant = EFApp.getInstance().daoSession.thriveConfigurationDao.load(orgId)
        val relativeTimeSpan = DateUtils.getRelativeTimeSpanString(
            timestamp.toEpochMilli(),
            Instant.now().toEpochMilli(),
            DateUtils.SECOND_IN_MILLIS
        ).toString()

        val intent = Intent(context, ThriveReportContentActivity::class.java)
        intent.putExtra("ItemKey", itemKey)
        intent.putExtra("ItemType", "DiscussionPostComment")
        // At most the first 100 characters of the reply text serve as its title.
        intent.putExtra("ItemTitle", content.take(100))
        intent.putExtra("CommunityKey", communityKey)
        intent.putExtra("CommunityName", item.value?.communityName)
        intent.putExtra("TopHeading", getString(R.string.ThriveReportTopHeading, getString(R.string.ThriveReportTypeDiscussionReply)))
        intent.putExtra("MainHeading", getString(R.string.ThriveReportMainHeadingDiscussionReply, authorName))
        // The subheading names the thread's subject, not the reply, alongside the relative time.
        intent.putExtra("SubHeading", getString(R.string.ThriveReportSubheadingDiscussionReply, relativeTimeSpan, item.value?.subject))
        intent.putExtra("CommunityGuidelinesUrl", tenant?.communityGuidelinesUrl)
        startActivity(intent)
    }

    internal fun onAttachmentClicked(attachment: DocumentAttachmentDto) {
        val context = this.activity ?: return
        val orgId = EFApp.getInstance().selectedOrg?.id ?: return
        // With no OAuth token the tap does nothing, even for attachments that would open in the
        // web view.
        val token = HLUserDataManager.getOAuthToken(context, orgId) ?: return
        val downloadUrl = attachment.downloadUrl

        // A blank download URL shows a toast instead of opening anything.
        if (Extensions.isNullOrBlankOrStrNull(downloadUrl)) {
            Extensions.toast(context, R.string.ThriveFailedToOpenAttachment)
            return
        }

        val communitySite = EFApp.getInstance().daoSession.thriveConfigurationDao.load(orgId)

        // The site URL is compared with any trailing "/" removed, and a "/" must follow it, so
        // only downloads under the site match. Non-matching URLs open in the web view instead.
        if (communitySite != null && downloadUrl.startsWith(communitySite.communitySiteUrl.removeSuffix("/") + "/")) {
            // The spinner is raised on the main thread before the IO work starts; the download is
            // left to OnAttachmentClicked.
            showModalLoading.value = true
            CoroutineScope(Dispatchers.IO).launch {
                OnAttachmentClicked(context, orgId, token, downloadUrl, this@ThriveDiscussionDetailFragment, communitySite, attachment)()
            }

        } else {
            //Redirect to browser
            val intent = Intent(context, WebViewActivity::class.java)
            // "Fit" is always true for both attachments and hyperlinks opened this way.
            intent.putExtra("URL", downloadUrl)
            intent.putExtra("Title", attachment.fileName)
            intent.putExtra("Fit", true)
            startActivity(intent)
        }
    }

    internal fun onHyperlinkClicked(url: String) {
        val context = this.activity ?: return
        val orgId = EFApp.getInstance().selectedOrg?.id ?: return
        // As with attachments, a missing token stops even links outside the community site.
        val token = HLUserDataManager.getOAuthToken(context, orgId) ?: return

        if (Extensions.isNullOrBlankOrStrNull(url)) {
            Extensions.toast(context, R.string.ThriveFailedToOpenLink)
            return
        }

        val communitySite = EFApp.getInstance().daoSession.thriveConfigurationDao.load(orgId)

        // Only URLs under the site (the site URL followed by "/") match.
        if (communitySite != null && url.startsWith(communitySite.communitySiteUrl.removeSuffix("/") + "/")) {
            // Site links go through HyperlinkTokenRequest on IO with the spinner raised first.
            showModalLoading.value = true
            CoroutineScope(Dispatchers.IO).launch {
                HyperlinkTokenRequest(context, orgId, token, url, this@ThriveDiscussionDetailFragment, communitySite).request()
            }

        } else {
            //Redirect to browser
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("URL", url)
            intent.putExtra("Fit", true)
            startActivity(intent)
        }
    }

    internal fun onEditClicked() {
        val context = this.activity ?: return
        // Editing needs a loaded post key; the same branding color is forwarded as for replies.
        val discussionPostKey = item.value?.discussionPostKey ?: return

        val intent = Intent(context, ThriveDiscussionEditActivity::class.java)
        intent.putExtra("ItemKey", discussionPostKey)
        intent.putExtra("BrandingColor", communityBrandingColor)
        startActivity(intent)
    }

    internal fun onSubscriptionChanged(enabled: Boolean) {
        val context = this.activity  ?: return
        val tenantId = EFApp.getInstance().selectedOrg?.id ?: return
        val communityKey = communityKey ?: return
        val discussionThreadKey = discussionThreadKey ?: return
        // The fallback title is used only when a new preferences record is created.
        val discussionThreadTitle = item.value?.subject ?: "(no title)"

        try {
            val tenantPrefsRecord = EFApp.getInstance().daoSession.thriveDiscussionThreadPushPreferencesDao
                .queryBuilder().where(
                    ThriveDiscussionThreadPushPreferencesDao.Properties.TenantId.eq(tenantId),
                    ThriveDiscussionThreadPushPreferencesDao.Properties.CommunityKey.eq(communityKey),
                    ThriveDiscussionThreadPushPreferencesDao.Properties.DiscussionThreadKey.eq(discussionThreadKey),
                ).unique()

            if (enabled) {
                // Enabling reuses the existing record with its flag set to true, or builds a new
                // one with a null id and the thread title.
                val newPrefsRecord = tenantPrefsRecord
                    ?.apply { notifyAllReplies = true }
                    ?: ThriveDiscussionThreadPushPreferences(
                        null,
                        tenantId,
                        communityKey,
                        discussionThreadKey,
                        discussionThreadTitle,
                        true
                    )

                EFApp.getInstance()
                    .daoSession
                    .thriveDiscussionThreadPushPreferencesDao
                    .insertOrReplace(newPrefsRecord)

                Timber.d("Added discussion thread subscription successfully")

            } else {
                // Disabling with no matching record only logs, and no record is created.
                if (tenantPrefsRecord != null) {
                    tenantPrefsRecord.notifyAllReplies = false

                    EFApp.getInstance()
                        .daoSession
                        .thriveDiscussionThreadPushPreferencesDao
                        .insertOrReplace(tenantPrefsRecord)

                    Timber.d("Removed discussion thread subscription successfully")

                } else {
                    Timber.e("Unable to find a matching subscription record for this discussion thread")
                }
            }

            // The flag is flipped rather than set to enabled, in every branch that does not throw,
            // including the one where no record was found.
            isSubscribed.value = !isSubscribed.value
            // Push properties are refreshed after the local preference changes.
            EFApp.getInstance().updateUAProperties(context)
        } catch(ex: Exception) {
            // If the query or write throws, isSubscribed is left unchanged because the flip comes
            // after the write.
            Timber.e(ex, "Failed to update discussion thread subscription")
        }
    }

    internal fun saveSignaturePreference(shown: Boolean) {
        // Only the stored setting changes; areSignaturesShown is read back on the next onResume.
        SettingsManager.setThriveShowSignatures(EFApp.getInstance(), shown)
    }
    //</editor-fold>


    /**
     * Function to invoke recommendPost or unrecommendPost from the HL server.
     * The UI state is updated on the main thread before the request is sent.
     *
     * @param itemKey Post or reply identifier
     * @param isLiking Whether the current post is being liked or unliked by the current user
     */
    private suspend fun likeItemInApi(itemKey: String?, isLiking: Boolean) {
        val context = this.activity ?: return
        val orgId = EFApp.getInstance().selectedOrg?.id ?: return
        val token = HLUserDataManager.getOAuthToken(context, orgId) ?: return
        // A null key returns only after the context, org and token guards.
        itemKey ?: return

        Timber.i("Sending recommendation request to API...")

        // The UI is updated on the main thread before the request goes out. A successful response
        // updates the cached feed item; the UI state set beforehand stays even if the request fails.
        if (!isLiking) {
            withContext(Dispatchers.Main) {
                // applyUnlikeToItem runs before the request; the handler receives the same key to
                // match the response to the item.
                applyUnlikeToItem(itemKey)
            }

            HLDiscussionsApi.unrecommendPost(
                context,
                orgId,
                null,
                token,
                itemKey,
                ItemUnrecommendResponseHandler(itemKey)
            )

        } else {
            withContext(Dispatchers.Main) {
                applyLikeToItem(itemKey)
            }

            HLDiscussionsApi.recommendPost(
                context,
                orgId,
                null,
                token,
                itemKey,
                ItemRecommendResponseHandler(itemKey)
            )
        }
    }
    //</editor-fold>

    private fun buildRepliesTree(
        allReplies: HashMap<String, DiscussionPostDto>,
        parentPostKey: String? = null
    ): MutableList<TreeNode<ThriveReply>> {
        // Each call collects one depth of the tree and recurses into every mapped reply. Each
        // level filters all replies, so work grows with the square of the reply count.
        val repliesTree = mutableListOf<TreeNode<ThriveReply>>()

        val repliesOfThisParent = allReplies.values.filter {
            //Evaluate replies at this tree depth
            //in order to find all posts where ParentDiscussionPostKey
            //matches this parent's DiscussionPostKey.
            //Compiling a List with which to work (rather than a HashMap)
            //enables sorting by date posted before recursively
            //calling this method for each reply in the depth.
            it.parentDiscussionPostKey == parentPostKey
        }

        // sortedBy puts replies with a null datePosted before dated ones.
        repliesOfThisParent.sortedBy { it.datePosted }.forEach { r ->
            val forwardReply = mapReply(r)
            // A reply that mapReply rejects is dropped together with all of its descendants, since
            // recursion starts only from mapped nodes.
            if (forwardReply != null) {
                //If reply can be mapped, look for nested replies.
                val node = nodeOf(forwardReply, buildRepliesTree(allReplies, forwardReply.itemKey))
                repliesTree.add(node)
            }
        }

        return repliesTree
    }

    /**
     * Map a discussion post DTO to a local ThriveReply model object,
     * or null if it has no key, author or body.
     */
    private fun mapReply(dto: DiscussionPostDto): ThriveReply? {
        // A reply needs a key, an author and some body text; otherwise it is skipped.
        val itemKey = dto.discussionPostKey ?: return null
        val author = dto.author ?: return null
        val authorDto = ThrivePerson(author)
        // A missing date falls back to the current time, so such replies sort with the null dates
        // but show as just posted.
        val timePosted = dto.datePosted ?: Instant.now()
        // The raw HTML prefers the body without the quoted original message, while the display
        // text below prefers the markup-free body; the two lists are in different orders.
        val rawHtmlContent = Extensions.takeFirstNonNullOrBlank(listOfNotNull(
            dto.bodyWithoutOriginalMessage,
            dto.body,
            dto.bodyWithoutMarkup
        )) ?: return null
        val sanitizedBody = Extensions.takeFirstNonNullOrBlank(listOfNotNull(
            dto.bodyWithoutMarkup,
            dto.bodyWithoutOriginalMessage,
            dto.body
        ))?.replace("&nbsp;", " ")
        val threadReplyWebUrl = Extensions.takeFirstNonNullOrBlank(listOfNotNull(
            dto.linkToMessageInContext,
            dto.linkToMessage,
            dto.linkToDiscussion
        ))

        val replyImageUris = mutableListOf<String>()
        val replyLinks = mutableListOf<Pair<String, String>>()
        var hasRichMedia: Boolean

        //Parse content for markup
        val doc = Jsoup.parse(rawHtmlContent)
        // Pretty printing is off so Jsoup does not reformat whitespace. The doc is used only to
        // find elements below; message text comes from the DTO fields, not from doc.
        doc.outputSettings(Document.OutputSettings().prettyPrint(false))
        doc.select("br").append("\\n");
        doc.select("p").prepend("\\n\\n");

        //Detect presence of rich media like images or links
        val hyperlinks = doc.select("a")
        // Any a, img, iframe or table element marks the reply as having HTML content.
        hasRichMedia = hyperlinks.isNotEmpty()
            || doc.select("img").isNotEmpty()
            || doc.select("iframe").isNotEmpty()
            || doc.select("table").isNotEmpty()

        //Parse image links
        val images = doc.select("img")
        // Duplicate image sources are skipped, keeping first-seen order.
        images.forEach {
            val imgUri = it.attr("src")
            if (!replyImageUris.contains(imgUri)) {
                replyImageUris.add(imgUri)
            }
        }

        //Parse link references
        val links = doc.select("a[href]")
        links.forEach {
            val link = it.attr("href")
            if (!Extensions.isNullOrBlankOrStrNull(link)) {
                // Link text falls back to the href when the anchor text is blank.
                val text = if (!Extensions.isNullOrBlankOrStrNull(it.text())) {
                    it.text()
                } else {
                    link
                }

                val linkPair = Pair(link, text)

                // Pairs are deduplicated as a whole, so the same href with different text appears
                // twice.
                if (!replyLinks.contains(linkPair)) {
                    replyLinks.add(linkPair)
                }
            }
        }


        if (dto.hasRecommended != null) {
            if (dto.hasRecommended) {
                userHasLikedReplyKeys.add(itemKey)
            } else {
                userHasLikedReplyKeys.remove(itemKey)
            }
        }

        // The count is written to shared state as a side effect of mapping each reply.
        replyLikeCounts[itemKey] = dto.recommendationCount ?: 0

        // The signature is taken from the display text when present, and otherwise from the raw
        // HTML.
        val extractedSignature =
            sanitizedBody?.let { Extensions.getHLSignature(it) } ?:
            Extensions.getHLSignature(rawHtmlContent)

        val preferredBodyTrimmed =
            sanitizedBody?.let { Extensions.trimHLSignature(it) } ?:
            //Fall back to the raw HTML content
            Extensions.trimHLSignature(rawHtmlContent)


        // attachments are passed through unchanged; the image and link lists are the deduplicated
        // ones built above.
        return ThriveReply(
            itemKey = itemKey,
            author = authorDto,
            timestamp = timePosted,
            message = preferredBodyTrimmed,
            signature = extractedSignature,
            attachments = dto.attachments,
            inlineImages = replyImageUris,
            inlineLinks = replyLinks,
            viewOnWebUrl = threadReplyWebUrl,
            hasHtmlContent = hasRichMedia
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the binding is released here; the composition is disposed through the strategy set
        // in onCreateView.
        _binding = null
    }
}

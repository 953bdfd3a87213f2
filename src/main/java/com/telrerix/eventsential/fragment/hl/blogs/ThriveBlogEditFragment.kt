/*
 * Lets the user edit an existing blog post and send the changes back to the server. On each resume
 * it fills the community picker from the communities cache or, failing that, from the API. On the
 * first resume it also prefills the title, body and permissions from the blogs cache or the feed
 * cache. The Compose screen reads the Compose state fields declared here, so any write to them
 * redraws it. Sending runs HLBlogsApi.updateBlog off the main thread, and a successful reply
 * finishes the activity.
 */
package com.telrerix.eventsential.fragment.hl.blogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.HLBlogsApi
import com.telrerix.eventsential.api.hl.HLCommunitiesApi
import com.telrerix.eventsential.api.hl.auth.HLUserDataManager
import com.telrerix.eventsential.api.hl.cache.HLBlogsCache
import com.telrerix.eventsential.api.hl.cache.HLDataFeedCache
import com.telrerix.eventsential.api.hl.cache.HLMyCommunitiesCache
import com.telrerix.eventsential.api.hl.parser.dto.CommunitiesListDto
import com.telrerix.eventsential.api.hl.parser.dto.CommunityDto
import com.telrerix.eventsential.databinding.ComposePlaceholderBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.model.hl.ThriveBlogCommentPermissions
import com.telrerix.eventsential.model.hl.ThriveBlogViewPermissions
import com.telrerix.eventsential.model.hl.ThriveCommunityChoice
import com.telrerix.eventsential.ui.compose.hl.blogs.ThriveBlogEditScreen
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNullOrEmptyGuid
import com.telrerix.eventsential.util.Extensions.toast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

class ThriveBlogEditFragment : BaseFragment() {
    /**
     * Argument keys read in onCreate, one for the blog key and one for the branding colour.
     */
    private val bundleItemKey = "ItemKey"
    private val bundleBrandingColor = "BrandingColor"

    private var _binding: ComposePlaceholderBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Comes from the arguments; while it is null nothing is prefilled and sendChangesToApi returns
     * without sending.
     */
    private var blogKey: String? = null
    /**
     * The community the post already belongs to, as found in a cache; kept so that choices
     * arriving later from the API can still preselect it.
     */
    private var existingCommunityKey: String? = null
    /**
     * Set once a cached post has been applied, so later resumes do not overwrite what the user has
     * typed.
     */
    private var hasLoadedFromCache = false

    /**
     * Starts from the inherited brandingColor and is replaced in onCreate when the arguments carry
     * a colour.
     */
    private var communityBrandingColor = brandingColor

    /**
     * Only the cache prefill writes these; the text that gets sent arrives as onSend's arguments.
     */
    private val postTitle = mutableStateOf("")
    private val postBody = mutableStateOf("")

    private val showLoadingDialog = mutableStateOf(false)
    private val showCancelDialog = mutableStateOf(false)
    private val showCommunityChoices = mutableStateOf(false)
    private val showCommunitiesLoading = mutableStateOf(false)
    private val showViewPermissionsChoices = mutableStateOf(false)
    private val showCommentPermissionsChoices = mutableStateOf(false)
    /**
     * Null means no community is chosen, and a null community key is then sent.
     */
    private val postToCommunity = mutableStateOf<ThriveCommunityChoice?>(null)
    /**
     * Passed to the screen as the list itself, so adding, clearing or sorting it recomposes the
     * picker.
     */
    private val communityChoices = mutableStateListOf<ThriveCommunityChoice>()

    /**
     * These defaults (Public, MembersOnly) stay in force unless the blogs cache supplies the
     * post's own values.
     */
    private val viewPermissions = mutableStateOf(ThriveBlogViewPermissions.Public)
    private val commentPermissions = mutableStateOf(ThriveBlogCommentPermissions.MembersOnly)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            blogKey = it.getString(bundleItemKey)
            // If the key is missing, the current brandingColor is kept.
            communityBrandingColor = it.getInt(bundleBrandingColor, brandingColor)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With no container, an empty View is returned and _binding stays null.
        if (container == null) return View(activity)
        _binding = ComposePlaceholderBinding.inflate(inflater, container, false)
        binding.composeView.run {
            // Disposes the composition when the view tree's lifecycle is destroyed, not when the
            // view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // Reading each .value inside setContent subscribes the screen to that state.
            setContent {
                ThriveBlogEditScreen(
                    title = postTitle.value,
                    body = postBody.value,
                    choice = postToCommunity.value,
                    communityChoices = communityChoices,
                    viewPermissions = viewPermissions.value,
                    commentPermissions = commentPermissions.value,
                    showCancelDialog = showCancelDialog.value,
                    showLoadingDialog = showLoadingDialog.value,
                    showCommunitiesLoading = showCommunitiesLoading.value,
                    showCommunityChoices = showCommunityChoices.value,
                    showViewPermissionChoices = showViewPermissionsChoices.value,
                    showCommentPermissionChoices = showCommentPermissionsChoices.value,
                    onSend = ::sendChangesToApi,
                    onCancelRequested = ::showCancelDialog,
                    onCancelConfirmed = { activity?.finish() },
                    onCancelDialogDismissed = ::hideCancelDialog,
                    onAddCommunityRequested = ::onAddCommunityRequested,
                    onCommunityAdded = { community ->
                        postToCommunity.value = community
                        showCommunityChoices.value = false
                    },
                    onCommunityDeleted = { postToCommunity.value = null },
                    onCommunityListDismissed = { showCommunityChoices.value = false },
                    onViewPermissionsRequested = { showViewPermissionsChoices.value = true },
                    onViewPermissionsSelected = { viewPermissions.value = it },
                    onViewPermissionsListDismissed = { showViewPermissionsChoices.value = false },
                    onCommentPermissionsRequested = { showCommentPermissionsChoices.value = true },
                    onCommentPermissionsSelected = { commentPermissions.value = it },
                    onCommentPermissionsListDismissed = { showCommentPermissionsChoices.value = false },
                    brandingColor = Color(communityBrandingColor)
                )
            }
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // Choices are loaded only while the list is empty, so a failed or empty load is retried on
        // the next resume.
        if (communityChoices.isEmpty()) {
            // Try to use cache first
            val cachedCommunities = HLMyCommunitiesCache.getInstance().getAll()
                .filter {
                    // Uses the same filter as populateCommunityChoices. If cached communities
                    // exist but none pass the filter, the API is used instead.
                    !it.communityKey.isNullOrBlankOrStrNullOrEmptyGuid() &&
                            !it.communityName.isNullOrBlankOrStrNull() &&
                            !it.discussionKey.isNullOrBlankOrStrNullOrEmptyGuid() &&
                            it.isSubscribedToDiscussion == true
                }
            if (cachedCommunities.isNotEmpty()) {
                // Build choices list from cache
                populateCommunityChoices(cachedCommunities)
            } else {
                // Must load from API (will build list when done)
                CoroutineScope(Dispatchers.IO).launch { loadCommunityChoicesFromApi() }
            }
        }

        // Prefill happens only until one cache lookup succeeds.
        if (!hasLoadedFromCache && blogKey != null) {
            // First try to display blog from the blogs cache
            val blog = HLBlogsCache.getInstance().get(blogKey!!)
            if (blog != null) {
                // Only applicable if came here from blogs screen (blogs cache)
                Timber.v("Found cached blog")
                postTitle.value = blog.blogTitle ?: ""
                postBody.value = blog.blogText ?: ""
                // Converts the API's permission values into the screen's enums.
                viewPermissions.value = ThriveBlogViewPermissions.fromApiValue(blog.viewPermission)
                commentPermissions.value = ThriveBlogCommentPermissions.fromApiValue(blog.commentPermission)
                hasLoadedFromCache = true
                existingCommunityKey = blog.community?.communityKey
                // This finds a match only if choices were already filled, as on the cache path
                // above. When the choices come from the API, onCommunitiesLoadingCompleted makes
                // the same match later.
                val selectionOption = communityChoices.firstOrNull {
                    it.communityKey == existingCommunityKey
                }
                // A community the user has already picked is never replaced.
                if (postToCommunity.value == null && selectionOption != null) {
                    postToCommunity.value = selectionOption
                }
            } else {
                // Could have come here from feed item (feed cache)
                HLDataFeedCache.getInstance().get(blogKey!!)?.let { feedItem ->
                    Timber.v("Found cached feed item")
                    // Feed items set no permissions here, so the view and comment permissions keep
                    // their defaults.
                    postTitle.value = feedItem.title ?: ""
                    postBody.value = feedItem.body ?: ""
                    hasLoadedFromCache = true
                    // The feed item's container key is compared with the choices' community keys.
                    existingCommunityKey = feedItem.parentContainer?.containerKey
                    val selectionOption = communityChoices.firstOrNull {
                        it.communityKey == existingCommunityKey
                    }
                    if (postToCommunity.value == null && selectionOption != null) {
                        postToCommunity.value = selectionOption
                    }
                }
            }
        }
    }

    /**
     * If there is no activity, org id or token, this does nothing, and the loading indicator is
     * never shown.
     */
    private fun loadCommunityChoicesFromApi() {
        val ctx = activity
        if (ctx != null) {
            val orgId = EFApp.getInstance().selectedOrg?.id
            if (orgId != null) {
                val accessToken = HLUserDataManager.getOAuthToken(ctx, orgId)
                if (accessToken != null) {
                    Timber.i("Loading viewable communities from API...")
                    // Compose state is written from the Main dispatcher.
                    CoroutineScope(Dispatchers.Main).launch { showCommunitiesLoading.value = true }
                    HLCommunitiesApi.getMyCommunities(
                        ctx,
                        orgId,
                        null,
                        accessToken
                    ) { resp ->
                        // Call back onto Main thread
                        CoroutineScope(Dispatchers.Main).launch {
                            // The API callback is moved onto Main before any Compose state is
                            // touched.
                            onCommunitiesLoadingCompleted(resp)
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles success and failure alike; in both cases the loading indicator is cleared at the
     * end.
     */
    private fun onCommunitiesLoadingCompleted(resp: NetworkResponse<CommunitiesListDto>) {
        // Main thread

        if (resp.success) {
            // A null count is logged when data or items is missing.
            Timber.i("Communities loaded successfully (${resp.data?.items?.size} items)")
            // Null data or items leaves the choices empty, so the next onResume tries the API
            // again.
            resp.data?.items?.let {
                try {
                    // A failure here is logged, and the preselection and indicator reset below
                    // still run.
                    populateCommunityChoices(it)
                } catch (e: Exception) {
                    Timber.e(e, "Failed to populate communities list")
                }
            }
        } else Timber.e("Communities list failed to load (${resp.statusCode})")

        // Use this thread for rendering UI
        CoroutineScope(Dispatchers.Main).launch {
            // Preselects the post's current community once the list exists, whether or not this
            // load succeeded.
            if (!existingCommunityKey.isNullOrBlankOrStrNullOrEmptyGuid()) {
                val selectionOption = communityChoices.firstOrNull {
                    it.communityKey == existingCommunityKey
                }
                if (postToCommunity.value == null && selectionOption != null) {
                    postToCommunity.value = selectionOption
                }
            }

            // Cleared whatever the outcome, so the picker is never left spinning after a reply.
            showCommunitiesLoading.value = false
        }
    }

    private fun populateCommunityChoices(items: List<CommunityDto>) {
        // Clearing before adding replaces the whole list, so repeated calls never duplicate
        // entries.
        communityChoices.clear()

        communityChoices.addAll(items
            .filter {
                !it.communityKey.isNullOrBlankOrStrNullOrEmptyGuid() &&
                        !it.communityName.isNullOrBlankOrStrNull() &&
                        !it.discussionKey.isNullOrBlankOrStrNullOrEmptyGuid() &&
                        it.isSubscribedToDiscussion == true
            }
            .map {
                // Only the key and name are forced non-null; the discussion and library keys are
                // passed as they are.
                ThriveCommunityChoice(it.communityKey!!, it.communityName!!, it.discussionKey, it.libraryKey)
            })

        // Sort if more than one choice
        if (communityChoices.size > 1) communityChoices.sortBy { it.communityName }
    }

    /**
     * Sends the title and body from the screen. Returns quietly if there is no activity, org id,
     * token or blog key.
     */
    private fun sendChangesToApi(title: String, body: String) {
        val ctx = activity
        if (ctx != null) {
            val orgId = EFApp.getInstance().selectedOrg?.id
            if (orgId != null) {
                val accessToken = HLUserDataManager.getOAuthToken(ctx, orgId)
                val itemKey = blogKey
                if (accessToken != null && itemKey != null) {
                    Timber.i("Sending edited blog to API...")
                    // Shows the blocking loading dialog before the request starts.
                    CoroutineScope(Dispatchers.Main).launch { showLoadingDialog.value = true }
                    CoroutineScope(Dispatchers.IO).launch {
                        // Sends the current community selection, null if it was removed, together
                        // with the chosen permissions.
                        HLBlogsApi.updateBlog(
                            ctx,
                            orgId,
                            null,
                            accessToken,
                            itemKey,
                            title,
                            body,
                            postToCommunity.value?.communityKey,
                            viewPermissions.value,
                            commentPermissions.value
                        ) { resp ->
                            // Call back onto Main thread
                            CoroutineScope(Dispatchers.Main).launch {
                                if (resp.success) {
                                    Timber.i("Blog edited successfully")
                                    activity?.let {
                                        it.toast("Blog edited successfully!")
                                    }
                                    // Closes the editor only after a successful save.
                                    activity?.finish()
                                } else {
                                    Timber.e("Failed to edit blog")
                                    // On failure the dialog closes and the edits stay on screen so
                                    // the user can retry; only a log line records the failure.
                                    showLoadingDialog.value = false
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun showCancelDialog() {
        // Writes only on a real change, avoiding extra state writes when the request repeats.
        if (!showCancelDialog.value) showCancelDialog.value = true
    }

    private fun hideCancelDialog() {
        if (showCancelDialog.value) showCancelDialog.value = false
    }

    private fun hideCommunityChoices() {
        if (showCommunityChoices.value) showCommunityChoices.value = false
    }

    private fun onAddCommunityRequested() {
        if (!showCommunityChoices.value) showCommunityChoices.value = true
    }

    /**
     * Back closes an open community picker first; otherwise it asks the user to confirm
     * cancelling. The permission lists are not checked here.
     */
    fun onBackButtonPressed() {
        when {
            showCommunityChoices.value -> hideCommunityChoices()
            else -> showCancelDialog()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is no longer referenced.
        _binding = null
    }
}

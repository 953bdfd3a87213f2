/*
 * Hosts a Compose form for writing a blog entry inside a fragment. All screen state lives in
 * Compose state holders on the fragment, so any change made by a callback or a coroutine redraws
 * the screen. onCreate reads the arguments, and onCreateView installs the screen and wires each
 * callback to a state change. onResume fills the community choices from the cache, or from the API
 * on a background thread when the cache is empty. Sending runs on the IO dispatcher and switches
 * back to the main thread, where it either finishes the activity or restores the form.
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
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.hl.HLBlogsApi
import com.telrerix.eventsential.api.hl.HLCommunitiesApi
import com.telrerix.eventsential.api.hl.auth.HLUserDataManager
import com.telrerix.eventsential.api.hl.cache.HLMyCommunitiesCache
import com.telrerix.eventsential.api.hl.parser.dto.CommunityDto
import com.telrerix.eventsential.databinding.ComposePlaceholderBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.model.hl.ThriveBlogCommentPermissions
import com.telrerix.eventsential.model.hl.ThriveBlogViewPermissions
import com.telrerix.eventsential.model.hl.ThriveCommunityChoice
import com.telrerix.eventsential.ui.compose.hl.blogs.ThriveBlogComposeScreen
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNullOrEmptyGuid
import com.telrerix.eventsential.util.Extensions.toast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Writes a new blog entry: title, body, community and permissions are picked on
 * [ThriveBlogComposeScreen] and posted with `HLBlogsApi.createBlog` (published at once).
 *
 * Arguments: "CommunityKey" (optional, community preselected once the choices are known) and
 * "BrandingColor".
 */
class ThriveBlogComposeFragment : BaseFragment() {

    /**
     * Backing field for the view binding. It is set in onCreateView and cleared in onDestroyView,
     * so reading binding outside that window throws.
     */
    private var _binding: ComposePlaceholderBinding? = null
    private val binding get() = _binding!!

    /** Community to preselect, from the arguments. */
    private var initialCommunityKey: String? = null
    /**
     * Starts from the base fragment's brandingColor. onCreate replaces it with the "BrandingColor"
     * argument, and the base value is also the default when that argument is missing.
     */
    private var communityBrandingColor = brandingColor

    /**
     * The screen reads each of these flags inside setContent, so setting one redraws the matching
     * dialog, list or spinner.
     */
    private val showLoadingDialog = mutableStateOf(false)
    private val showCancelDialog = mutableStateOf(false)
    private val showCommunityChoices = mutableStateOf(false)
    private val showCommunitiesLoading = mutableStateOf(false)
    private val showViewPermissionsChoices = mutableStateOf(false)
    private val showCommentPermissionsChoices = mutableStateOf(false)
    /**
     * null means no community is chosen, and the entry is then posted with a null community key.
     */
    private val postToCommunity = mutableStateOf<ThriveCommunityChoice?>(null)
    /**
     * A snapshot state list that is passed to the screen as the list object itself, not as a
     * value, so clear and addAll in populateCommunityChoices redraw the picker.
     */
    private val communityChoices = mutableStateListOf<ThriveCommunityChoice>()
    /**
     * The form shows these defaults until the user picks: Public for viewing and MembersOnly for
     * comments.
     */
    private val viewPermissions = mutableStateOf(ThriveBlogViewPermissions.Public)
    private val commentPermissions = mutableStateOf(ThriveBlogCommentPermissions.MembersOnly)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Only the key is kept here, because the choices may not be loaded yet;
            // populateCommunityChoices matches it later.
            initialCommunityKey = it.getString("CommunityKey")
            communityBrandingColor = it.getInt("BrandingColor", brandingColor)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With no parent there is nothing to host the compose view, so an empty View is returned
        // and no binding is created.
        if (container == null) return View(activity)
        _binding = ComposePlaceholderBinding.inflate(inflater, container, false)
        binding.composeView.run {
            // The composition is disposed when the view tree's lifecycle is destroyed, which
            // matches the binding being cleared in onDestroyView.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Reading each state's value here subscribes the composition to it. The callbacks
                // only flip state: a request sets its flag true, and a dismissal sets it false.
                // Choosing a community also closes the list, but choosing a permission leaves its
                // list open until the dismiss callback. Confirming cancel finishes the activity
                // without sending.
                ThriveBlogComposeScreen(
                    postToCommunity = postToCommunity.value,
                    communityChoices = communityChoices,
                    viewPermissions = viewPermissions.value,
                    commentPermissions = commentPermissions.value,
                    showCancelDialog = showCancelDialog.value,
                    showLoadingDialog = showLoadingDialog.value,
                    showCommunitiesLoading = showCommunitiesLoading.value,
                    showCommunityChoices = showCommunityChoices.value,
                    showViewPermissionsChoices = showViewPermissionsChoices.value,
                    showCommentPermissionsChoices = showCommentPermissionsChoices.value,
                    onSend = ::sendBlogToApi,
                    onCancelRequested = { showCancelDialog.value = true },
                    onCancelConfirmed = { activity?.finish() },
                    onCancelDialogDismissed = { showCancelDialog.value = false },
                    onAddCommunityRequested = { showCommunityChoices.value = true },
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
        // Loads only while no choices are held, so later resumes keep both the list and the
        // current selection. The cache is tried first, and the API is called only when the cache
        // returns nothing.
        if (communityChoices.isEmpty()) {
            val cachedCommunities = HLMyCommunitiesCache.getInstance().getAll()
            if (cachedCommunities.isNotEmpty()) {
                populateCommunityChoices(cachedCommunities)
            } else {
                // This runs off the main thread; loadCommunityChoicesFromApi posts its own state
                // changes back to Dispatchers.Main.
                CoroutineScope(Dispatchers.IO).launch { loadCommunityChoicesFromApi() }
            }
        }
    }

    private fun loadCommunityChoicesFromApi() {
        // If the activity, the selected organization or the token is missing, the load ends
        // quietly and no spinner is shown.
        val ctx = activity ?: return
        val orgId = EFApp.getInstance().selectedOrg?.id ?: return
        val accessToken = HLUserDataManager.getOAuthToken(ctx, orgId) ?: return
        // The spinner is switched on through the main dispatcher, because this method runs on an
        // IO thread.
        CoroutineScope(Dispatchers.Main).launch { showCommunitiesLoading.value = true }
        // The callback moves to the main thread before it touches state. On success, null data or
        // null items leave the choices unchanged. On failure only the status code is logged. In
        // both cases the spinner is cleared afterwards.
        HLCommunitiesApi.getMyCommunities(ctx, orgId, null, accessToken) { resp ->
            CoroutineScope(Dispatchers.Main).launch {
                if (resp.success) {
                    resp.data?.items?.let { populateCommunityChoices(it) }
                } else {
                    Timber.e("Communities list failed to load (${resp.statusCode})")
                }
                showCommunitiesLoading.value = false
            }
        }
    }

    /** Replaces the choices with the communities that have a key and a name, sorted by name. */
    private fun populateCommunityChoices(items: Collection<CommunityDto>) {
        // Clearing first makes a repeated call replace the choices instead of adding duplicates.
        communityChoices.clear()
        communityChoices.addAll(items
            .filter {
                // Entries with no usable key or name are dropped here, and the !! in the map below
                // depends on this filter.
                !it.communityKey.isNullOrBlankOrStrNullOrEmptyGuid() &&
                        !it.communityName.isNullOrBlankOrStrNull()
            }
            .map { ThriveCommunityChoice(it.communityKey!!, it.communityName!!, it.discussionKey, it.libraryKey) }
            .sortedBy { it.communityName })
        // A selection the user already made is kept. Otherwise the first choice whose key equals
        // the argument is selected. For example, with choices keyed "k1" and "k2" and
        // initialCommunityKey "k2", the "k2" community is preselected. With no key or no match the
        // selection stays null.
        if (postToCommunity.value == null) {
            postToCommunity.value = communityChoices.firstOrNull { it.communityKey == initialCommunityKey }
        }
    }

    /** Posts the entry; the screen closes on success and stays open (with its text) on failure. */
    private fun sendBlogToApi(title: String, body: String) {
        // When the context, organization or token is missing, the method returns before the
        // loading dialog appears, so the send has no visible effect.
        val ctx = activity ?: return
        val orgId = EFApp.getInstance().selectedOrg?.id ?: return
        val accessToken = HLUserDataManager.getOAuthToken(ctx, orgId) ?: return
        // Set on the calling thread before the request starts, so the dialog shows at once.
        showLoadingDialog.value = true
        CoroutineScope(Dispatchers.IO).launch {
            // The community, view and comment permission values are read inside the IO coroutine
            // when this call is built, not when send was tapped.
            HLBlogsApi.createBlog(
                ctx,
                orgId,
                null,
                accessToken,
                title,
                body,
                postToCommunity.value?.communityKey,
                viewPermissions.value,
                commentPermissions.value,
                true
            ) { resp ->
                CoroutineScope(Dispatchers.Main).launch {
                    // On success the activity is finished. On failure the loading dialog is hidden
                    // and a toast is shown, and the title and body stay in the screen for another
                    // attempt.
                    if (resp.success) {
                        Timber.i("Blog created successfully")
                        activity?.finish()
                    } else {
                        Timber.e("Failed to create blog (${resp.statusCode})")
                        showLoadingDialog.value = false
                        activity?.toast(R.string.ThriveBlogComposeFailureToast)
                    }
                }
            }
        }
    }

    /** Back closes the community picker first; otherwise it asks to confirm cancelling. */
    fun onBackButtonPressed() {
        // Only the community picker is checked here. When a permission list is open, back opens
        // the cancel dialog.
        if (showCommunityChoices.value) {
            showCommunityChoices.value = false
        } else {
            showCancelDialog.value = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped so the destroyed view can be collected; binding must not be read
        // after this.
        _binding = null
    }
}

/*
 * Hosts a Compose screen for editing an existing discussion post and sends the edited body to the
 * discussions API. The post key and branding colour come from the fragment arguments in onCreate,
 * and onResume fills the title and body from one of two caches. The screen reads four mutable
 * state holders that the fragment's callbacks also write to, so each change recomposes it. The
 * activity is finished when the edit succeeds or the user confirms cancelling.
 */
package com.telrerix.eventsential.fragment.hl.discussions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.api.hl.HLDiscussionsApi
import com.telrerix.eventsential.api.hl.auth.HLUserDataManager
import com.telrerix.eventsential.api.hl.cache.HLDataFeedCache
import com.telrerix.eventsential.api.hl.cache.HLDiscussionPostsCache
import com.telrerix.eventsential.databinding.ComposePlaceholderBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.ui.compose.hl.discussions.ThriveDiscussionEditScreen
import com.telrerix.eventsential.util.Extensions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class ThriveDiscussionEditFragment : BaseFragment() {
    private var _binding: ComposePlaceholderBinding? = null
    private val binding get() = _binding!!
    
    private var discussionPostKey: String? = null
    /**
     * This default is evaluated when the fragment is constructed, before arguments exist, and
     * onCreate replaces it whenever arguments are present.
     */
    private var communityBrandingColor: Int = getBrandingColor()
    private var hasLoadedFromCache = false
    
    private val postTitle = mutableStateOf("")
    private val postBody = mutableStateOf("")
    private val showLoadingDialog = mutableStateOf(false)
    private val showCancelDialog = mutableStateOf(false)
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            discussionPostKey = args.getString(ARG_POST_KEY)
            // If the bundle has no colour key, getInt falls back to getBrandingColor() again, so
            // the value matches the field default.
            communityBrandingColor = args.getInt(ARG_BRANDING_COLOR, getBrandingColor())
        }
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no container the fragment returns an empty View, leaves _binding null and sets no
        // Compose content.
        if (container == null) return View(activity)
        _binding = ComposePlaceholderBinding.inflate(inflater, container, false)
        val view = binding.root
        
        binding.composeView.apply {
            // The composition is disposed along with the view tree's lifecycle, so it does not
            // outlive the binding that onDestroyView clears.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // The state values are read inside the composable, so later writes from onResume,
            // sendPostToApi or the dialog callbacks recompose the screen.
            setContent {
                ThriveDiscussionEditScreen(
                    originalTitle = postTitle.value,
                    originalBody = postBody.value,
                    showCancelDialog = showCancelDialog.value,
                    showLoadingDialog = showLoadingDialog.value,
                    onSend = { newBody -> sendPostToApi(newBody) },
                    onCancelRequested = { showCancelDialog() },
                    onCancelConfirmed = { activity?.finish() },
                    onCancelDialogDismissed = { hideCancelDialog() },
                    brandingColor = Color(communityBrandingColor)
                )
            }
        }
        
        return view
    }
    
    override fun onResume() {
        super.onResume()
        
        // Without a post key no cache is consulted, and the title and body stay as empty strings.
        val postKey = discussionPostKey ?: return
        
        if (!hasLoadedFromCache) {
            // Try to get cached discussion post
            val cachedPost = HLDiscussionPostsCache.getInstance().get(postKey)
            // The posts cache wins, and the early return skips the feed cache. A null subject or
            // body becomes an empty string.
            if (cachedPost != null) {
                Timber.v("Found cached discussion post")
                postTitle.value = cachedPost.subject ?: ""
                postBody.value = cachedPost.body ?: ""
                return
            }
            
            // Try to get from feed cache
            val feedItem = HLDataFeedCache.getInstance().get(postKey)
            if (feedItem != null) {
                Timber.v("Found cached feed item")
                postTitle.value = feedItem.title ?: ""
                postBody.value = feedItem.body ?: ""
            }
        }
    }
    
    /**
     * If there is no activity, selected org, OAuth token or post key, the method returns silently
     * without showing the loading dialog.
     */
    private fun sendPostToApi(newBody: String) {
        val activity = activity ?: return
        val myOrgId = EFApp.instance.selectedOrg?.id ?: return
        val token = HLUserDataManager.getOAuthToken(activity, myOrgId) ?: return
        val postKey = discussionPostKey ?: return
        
        Timber.i("Sending edited discussion post to API...")
        
        // The loading dialog is shown on the main thread, while the request runs in a separate IO
        // coroutine. The response callback switches back to Main before it touches state or the
        // activity.
        CoroutineScope(Dispatchers.Main).launch {
            showLoadingDialog.value = true
        }
        
        CoroutineScope(Dispatchers.IO).launch {
            HLDiscussionsApi.editDiscussionPost(activity, myOrgId, null, token, newBody, postKey) { resp ->
                CoroutineScope(Dispatchers.Main).launch {
                    if (resp.success) {
                        Timber.i("Discussion post edited successfully")
                        // The activity is looked up again instead of using the captured one, so if
                        // the fragment has been detached the toast and finish are skipped.
                        this@ThriveDiscussionEditFragment.activity?.let {
                            with(Extensions) { it.toast("Post edited successfully!") }
                        }
                        this@ThriveDiscussionEditFragment.activity?.finish()
                    } else {
                        Timber.e("Failed to edit discussion post")
                        // Hiding the loading dialog on failure lets the user edit and send again.
                        showLoadingDialog.value = false
                        this@ThriveDiscussionEditFragment.activity?.let {
                            with(Extensions) { it.toast("Failed to edit post.") }
                        }
                    }
                }
            }
        }
    }
    
    private fun showCancelDialog() {
        if (!showCancelDialog.value) {
            showCancelDialog.value = true
        }
    }
    
    private fun hideCancelDialog() {
        if (showCancelDialog.value) {
            showCancelDialog.value = false
        }
    }
    
    /**
     * A host can route the back press here, so leaving goes through the cancel confirmation
     * instead of closing at once.
     */
    fun onBackButtonPressed() {
        showCancelDialog()
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
    
    companion object {
        /**
         * A host must put the post key under this argument name, or onResume and sendPostToApi
         * both do nothing.
         */
        const val ARG_POST_KEY = "ItemKey"
        const val ARG_BRANDING_COLOR = "BrandingColor"
    }
}

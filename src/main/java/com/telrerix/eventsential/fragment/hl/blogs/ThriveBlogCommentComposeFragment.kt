/*
 * Hosts a Compose screen inside a view-based fragment, for writing a new comment on a blog post or
 * editing an existing one. onCreate reads the post key, an optional comment key, the title, body
 * and branding color from the arguments, and onResume may refresh the title and body from the feed
 * cache. The Compose content reads the mutableState fields, so writing them redraws the screen.
 * Sending edits when a comment key is present and adds otherwise, showing a loading dialog while
 * the blogs API call runs.
 */
package com.telrerix.eventsential.fragment.hl.blogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy

import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.hl.HLBlogsApi
import com.telrerix.eventsential.api.hl.auth.HLUserDataManager
import com.telrerix.eventsential.api.hl.cache.HLDataFeedCache
import com.telrerix.eventsential.databinding.ComposePlaceholderBinding
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.ui.compose.hl.blogs.ThriveBlogCommentComposeScreen
import com.telrerix.eventsential.util.Extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

class ThriveBlogCommentComposeFragment : BaseFragment() {
    private var _binding: ComposePlaceholderBinding? = null
    /**
     * Non-null only after onCreateView inflates the layout and before onDestroyView clears it;
     * reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private var blogKey: String? = null
    private var blogCommentKey: String? = null
    /**
     * Set when the fragment is constructed, before arguments exist; onCreate replaces it with the
     * argument value, falling back to the same call.
     */
    private var communityBrandingColor: Int = getBrandingColor()

    // Original post data
    private val originalPostTitle = mutableStateOf("")
    private val originalPostBody = mutableStateOf("")

    // UI State
    var showLoadingDialog = mutableStateOf(false)
    private var showCancelDialog = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let { args ->
            blogKey = args.getString("ItemKey")
            blogCommentKey = args.getString("CommentKey")
            originalPostTitle.value = args.getString("Title") ?: ""
            originalPostBody.value = args.getString("Body") ?: ""
            communityBrandingColor = args.getInt("BrandingColor", getBrandingColor())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // With no container it returns a bare View and never inflates, so _binding stays null and
        // binding must not be read.
        if (container == null) {
            return View(activity)
        }

        _binding = ComposePlaceholderBinding.inflate(inflater, container, false)
        val root = binding.root
        val composeView = binding.composeView

        composeView.apply {
            // Disposes the composition with the view tree's lifecycle, matching the binding being
            // cleared in onDestroyView.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The .value reads below subscribe this composition to those states, so later
                // writes to them recompose the screen.
                ThriveBlogCommentComposeScreen(
                    originalPostTitle = originalPostTitle.value,
                    originalPostMessage = originalPostBody.value,
                    showCancelDialog = showCancelDialog.value,
                    showLoadingDialog = showLoadingDialog.value,
                    onSend = { sendItemInApi(it) },
                    onCancelRequested = { showCancelDialog() },
                    onCancelConfirmed = { activity?.finish() },
                    onCancelDialogDismissed = { hideCancelDialog() },
                    brandingColor = Color(communityBrandingColor)
                )
            }
        }

        return root
    }

    override fun onResume() {
        super.onResume()

        blogKey?.let { key ->
            val blog = HLDataFeedCache.getInstance().get(key)
            blog?.let {
                // When a cached entry exists it overwrites the argument values; a missing title
                // falls back to the body, e.g. title null and body "Hi" gives "Hi" for both.
                originalPostTitle.value = it.title ?: it.body ?: ""
                originalPostBody.value = it.body ?: ""
            }
        }
    }

    fun sendItemInApi(replyText: String) {
        // Without an activity, selected organization, organization id or token it returns
        // silently: no loading dialog and no toast.
        val ctx = activity ?: return

        val organization = EFApp.getInstance().selectedOrg ?: return
        val organizationId = organization.id ?: return

        val oAuthToken = HLUserDataManager.getOAuthToken(ctx, organizationId) ?: return

        // With no blog key nothing is sent, even when editing an existing comment.
        blogKey?.let { key ->
            val commentKey = blogCommentKey
            Timber.i("Sending comment to API...")

            showLoadingDialog.value = true

            // The API callbacks reach the activity only through activity?, so the toast and finish
            // are skipped if the fragment is detached by then.
            CoroutineScope(Dispatchers.IO).launch {
                // Edit sends the comment key; add sends the blog key instead.
                if (commentKey != null) {
                    // Edit existing comment
                    HLBlogsApi.updateComment(
                        ctx,
                        organizationId,
                        null,
                        oAuthToken,
                        commentKey,
                        replyText
                    ) { resp ->
                        CoroutineScope(Dispatchers.Main).launch {
                            // The loading dialog is hidden before the result is checked, so it
                            // clears on both outcomes. On failure the screen stays open with the
                            // typed text, so the user can retry.
                            showLoadingDialog.value = false

                            if (resp.success) {
                                Timber.i("Comment edited successfully")
                                activity?.let { Extensions.toast(it, R.string.ThriveBlogCommentEditSuccessToast) }
                                activity?.finish()
                            } else {
                                Timber.e("Comment edit failed (${resp.statusCode})")
                                activity?.let { Extensions.toast(it, R.string.ThriveBlogCommentEditFailureToast) }
                            }
                        }
                    }
                } else {
                    // Add new comment
                    HLBlogsApi.addComment(
                        ctx,
                        organizationId,
                        null,
                        oAuthToken,
                        key,
                        replyText
                    ) { resp ->
                        CoroutineScope(Dispatchers.Main).launch {
                            // Same handling as the edit path, using the add-comment toast strings.
                            showLoadingDialog.value = false

                            if (resp.success) {
                                Timber.i("Comment posted successfully")
                                activity?.let { Extensions.toast(it, R.string.ThriveBlogCommentSuccessToast) }
                                activity?.finish()
                            } else {
                                Timber.e("Failed to post comment (${resp.statusCode})")
                                activity?.let { Extensions.toast(it, R.string.ThriveBlogCommentFailureToast) }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun showCancelDialog() {
        // Only writes when the value changes, so repeated requests don't trigger extra state
        // updates.
        if (!showCancelDialog.value) {
            showCancelDialog.value = true
        }
    }

    fun hideCancelDialog() {
        if (showCancelDialog.value) {
            showCancelDialog.value = false
        }
    }

    /**
     * Back press opens the confirmation dialog instead of leaving; the screen closes only through
     * onCancelConfirmed, which finishes the activity.
     */
    fun onBackButtonPressed() {
        showCancelDialog()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the destroyed view isn't held; binding throws until
        // onCreateView runs again.
        _binding = null
    }
}

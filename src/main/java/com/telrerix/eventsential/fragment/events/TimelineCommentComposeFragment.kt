/*
 * Writes a comment on one timeline post. The post id is read in onCreate, and the view opens with
 * focus and keyboard in the text field. The menu's post action runs sendComment, which checks the
 * input and login, shows a loading dialog and posts on an IO coroutine. The result is handled back
 * on the main thread: success finishes the host with RESULT_OK, and failure shows a toast and
 * keeps the text. The host can call hasUnsavedChanges and displayCancelPrompt to confirm leaving.
 */
package com.telrerix.eventsential.fragment.events

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.EFAccountManager
import com.telrerix.eventsential.api.ef.FailureNetworkResponse
import com.telrerix.eventsential.api.ef.TimelineApi
import com.telrerix.eventsential.databinding.FragmentTimelineCommentComposeBinding
import com.telrerix.eventsential.dialog.LoadingDialogFragment
import com.telrerix.eventsential.dialog.MultiButtonDialogFragment
import com.telrerix.eventsential.dialog.MultiButtonDialogFragmentListener
import com.telrerix.eventsential.fragment.shared.BaseFragment
import com.telrerix.eventsential.util.Extensions.showKeyboard
import com.telrerix.eventsential.util.Extensions.toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.UUID

/**
 * Writes a comment on a timeline post (argument "PostID"). The menu's post item sends it; once
 * the API accepts it the host finishes with RESULT_OK. Leaving with text asks first.
 */
class TimelineCommentComposeFragment : BaseFragment() {

    private var _binding: FragmentTimelineCommentComposeBinding? = null
    /**
     * Only usable between onCreateView and onDestroyView; hasUnsavedChanges reads _binding
     * directly, so it answers false when there is no view.
     */
    private val binding get() = _binding!!

    private var postId: String? = null
    /**
     * True from the moment a request starts until its response is handled on the main thread, so a
     * second tap on post during that time is ignored.
     */
    private var isSending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Left null if the argument is missing, in which case sendComment returns without doing
        // anything.
        postId = arguments?.getString("PostID")
        // Without this call the fragment would not take part in the options menu, and the
        // callbacks below would never run.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTimelineCommentComposeBinding.inflate(inflater, container, false)
        // Focus is requested first so the keyboard opens for the comment field as soon as the
        // screen appears.
        binding.content.requestFocus()
        binding.content.showKeyboard()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Provides the item R.id.post that onOptionsItemSelected turns into sendComment.
        inflater.inflate(R.menu.timeline_post, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.post) {
            sendComment()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** Whether leaving now would drop text the user wrote. */
    fun hasUnsavedChanges(): Boolean = _binding?.content?.text?.isNotBlank() == true

    /** Asks whether to discard the comment; yes closes the screen. */
    fun displayCancelPrompt() {
        // No icon (0), the platform's "Cancel" as title, and Yes and No buttons; there is no
        // neutral action.
        val dialog = MultiButtonDialogFragment.newInstance()
        val args = Bundle()
        args.putInt("iconId", 0)
        args.putString("title", getString(android.R.string.cancel))
        args.putString("message", getString(R.string.DialogMessageConfirmCancelTimelineComment))
        args.putString("yesButtonText", getString(R.string.Yes))
        args.putString("noButtonText", getString(R.string.No))
        dialog.setArguments(args)
        dialog.setListener(object : MultiButtonDialogFragmentListener {
            // Yes closes the dialog and finishes the host with RESULT_CANCELED, discarding the
            // text.
            override fun onPositiveActionSelected() {
                dialog.dismiss()
                activity?.setResult(Activity.RESULT_CANCELED)
                activity?.finish()
            }

            override fun onNegativeActionSelected() {
                dialog.dismiss()
            }

            override fun onNeutralActionSelected() {}
        })
        // Shown on the parent fragment manager, so it belongs to the same manager as this
        // fragment.
        dialog.show(parentFragmentManager, "YesNoDialogFragment")
    }

    private fun sendComment() {
        val act = activity ?: return
        val id = postId
        // Trimmed before checking, so a comment made only of spaces or line breaks counts as empty
        // and is refused with a toast.
        val content = binding.content.text.toString().trim()
        // A send already in progress or a missing post id ends the call silently, with no toast.
        if (isSending || id.isNullOrBlank()) return
        if (content.isEmpty()) {
            act.toast(R.string.ErrorEnterAMessage)
            return
        }
        // Without a stored token the user only gets a toast; nothing is sent and isSending stays
        // false.
        val token = EFAccountManager.getToken(act, false)?.authToken
        if (token == null) {
            act.toast(R.string.ErrorLoginRequired)
            return
        }
        isSending = true
        // Shown under the tag "LoadingDialogFragment", which the response handler uses to find and
        // dismiss it.
        LoadingDialogFragment.newInstance(getString(R.string.DialogMessageSendingTimelineComment))
            .show(parentFragmentManager, "LoadingDialogFragment")

        // The application context outlives the fragment, so it can still show the failure toast
        // after the screen is gone.
        val ctx = act.applicationContext
        CoroutineScope(Dispatchers.IO).launch {
            // Any exception becomes a FailureNetworkResponse, so the main-thread step below always
            // runs and isSending is always reset.
            val response = try {
                // A new random UUID string is generated for each attempt.
                TimelineApi.postTimelineComment(ctx, token, UUID.randomUUID().toString(), id, content)
            } catch (e: Exception) {
                Timber.e(e, "Failed to post comment")
                FailureNetworkResponse()
            }
            withContext(Dispatchers.Main) {
                isSending = false
                // Once the fragment is detached, parentFragmentManager can no longer be used, so
                // the dialog and result are left alone; isSending has already been reset above.
                if (!isAdded) return@withContext
                (parentFragmentManager.findFragmentByTag("LoadingDialogFragment") as? LoadingDialogFragment)?.dismissAllowingStateLoss()
                if (response.success) {
                    activity?.setResult(Activity.RESULT_OK)
                    activity?.finish()
                } else {
                    Timber.e("Failed to post comment (${response.statusCode})")
                    // On failure the text stays in the field, so posting again resends the same
                    // comment.
                    ctx.toast(R.string.ErrorTimelineCommentFailed)
                }
            }
        }
    }
}

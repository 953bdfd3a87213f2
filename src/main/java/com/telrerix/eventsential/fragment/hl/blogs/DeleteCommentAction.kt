package com.telrerix.eventsential.fragment.hl.blogs

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.hl.HLBlogsApi
import com.telrerix.eventsential.model.hl.HLOAuthToken
import com.telrerix.eventsential.util.Extensions.toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * One delete action in two forms. Built with the request data (activity, org, token and key),
 * run() sends the delete to the API and updates the fragment when the answer arrives; this is
 * what deleteCommentRequest uses. Built with only the fragment, it fills a () -> Unit slot whose
 * invoke() asks the fragment to start the delete (deleteCommentInApi), which comes back here with the
 * request data.
 */
internal class DeleteCommentAction(
    private val ctx: FragmentActivity?,
    private val orgId: Long,
    private val token: HLOAuthToken?,
    private val itemKey: String?,
    private val fragment: ThriveBlogDetailFragment
) : () -> Unit {

    /**
     * Calls the fragment's comment delete and takes no key as an argument.
     */
    constructor(fragment: ThriveBlogDetailFragment) : this(null, 0L, null, null, fragment)

    override fun invoke() {
        fragment.deleteCommentInApi()
    }

    fun run() {
        // The fragment-only form carries no request data, so it starts the delete through the
        // fragment instead.
        val ctx = ctx ?: return invoke()
        val token = token ?: return invoke()
        val itemKey = itemKey ?: return invoke()
        HLBlogsApi.deleteComment(ctx, orgId, null, token, itemKey) { resp ->
            CoroutineScope(Dispatchers.Main).launch {
                if (resp.success) {
                    Timber.i("Comment deleted successfully")
                    // Drops every comment with this key from the fragment's list; no cache is
                    // touched here.
                    fragment.comments.removeIf { it.itemKey == itemKey }
                    fragment.activity?.toast(R.string.ThriveBlogCommentDeleteSuccessToast, Toast.LENGTH_LONG)
                    // The delete dialog is only hidden on success; on failure it stays open.
                    fragment.hideCommentDeleteDialog()
                }
                else {
                    Timber.e("Failed to delete comment")
                    fragment.activity?.toast(R.string.ThriveBlogCommentDeleteFailureToast, Toast.LENGTH_LONG)
                }
                // Cleared on both paths.
                fragment.showModalLoading.value = false
            }
        }
    }

}

/**
 * Sends the delete request for [itemKey] and updates [fragment] with the result. Called by
 * ThriveBlogDetailFragment.deleteCommentInApi from an IO coroutine.
 */
internal fun deleteCommentRequest(
    ctx: FragmentActivity,
    orgId: Long,
    token: HLOAuthToken,
    itemKey: String,
    fragment: ThriveBlogDetailFragment
) {
    DeleteCommentAction(ctx, orgId, token, itemKey, fragment).run()
}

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

internal class DeleteCommentAction(
    private val ctx: FragmentActivity,
    private val orgId: Long,
    private val token: HLOAuthToken,
    private val itemKey: String,
    private val fragment: ThriveBlogDetailFragment
){

    fun run() {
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

package com.telrerix.eventsential.fragment.hl.blogs

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.hl.HLBlogsApi
import com.telrerix.eventsential.api.hl.cache.HLBlogsCache
import com.telrerix.eventsential.api.hl.cache.HLDataFeedCache
import com.telrerix.eventsential.model.hl.HLOAuthToken
import com.telrerix.eventsential.util.Extensions.toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * One delete action in two forms. Built with the request data (activity, org, token and key),
 * run() sends the delete to the API and updates the fragment when the answer arrives; this is
 * what deleteBlogRequest uses. Built with only the fragment, it fills a () -> Unit slot whose
 * invoke() asks the fragment to start the delete (deleteBlogInApi), which comes back here with the
 * request data.
 */
internal class DeleteBlogAction(
    private val ctx: FragmentActivity?,
    private val orgId: Long,
    private val token: HLOAuthToken?,
    private val itemKey: String?,
    private val fragment: ThriveBlogDetailFragment
) : () -> Unit {

    /**
     * Calls the fragment's API delete directly; it does not open or close any dialog.
     */
    constructor(fragment: ThriveBlogDetailFragment) : this(null, 0L, null, null, fragment)

    override fun invoke() {
        fragment.deleteBlogInApi()
    }

    fun run() {
        // The fragment-only form carries no request data, so it starts the delete through the
        // fragment instead.
        val ctx = ctx ?: return invoke()
        val token = token ?: return invoke()
        val itemKey = itemKey ?: return invoke()
        HLBlogsApi.deleteBlog(ctx, orgId, null, token, itemKey) { resp ->
            CoroutineScope(Dispatchers.Main).launch {
                if (resp.success) {
                    Timber.i("Blog deleted successfully")
                    // Removes the deleted blog from both caches so neither the data feed nor blog
                    // lists keep showing it.
                    HLDataFeedCache.getInstance().remove(itemKey)
                    HLBlogsCache.getInstance().remove(itemKey)

                    fragment.activity?.toast(R.string.ThriveBlogDeleteSuccessToast, Toast.LENGTH_LONG)
                    // If the fragment is detached, activity is null and both the toast and finish
                    // are skipped.
                    fragment.activity?.finish()
                }
                else {
                    Timber.e("Failed to delete blog")
                    fragment.activity?.toast(R.string.ThriveBlogDeleteFailureToast, Toast.LENGTH_LONG)
                }
                // Runs on success and failure alike, so the loading modal is always cleared.
                fragment.showModalLoading.value = false
            }
        }
    }

}

/**
 * Sends the delete request for [itemKey] and updates [fragment] with the result. Called by
 * ThriveBlogDetailFragment.deleteBlogInApi from an IO coroutine.
 */
internal fun deleteBlogRequest(
    ctx: FragmentActivity,
    orgId: Long,
    token: HLOAuthToken,
    itemKey: String,
    fragment: ThriveBlogDetailFragment
) {
    DeleteBlogAction(ctx, orgId, token, itemKey, fragment).run()
}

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

internal class DeleteBlogAction(
    private val ctx: FragmentActivity,
    private val orgId: Long,
    private val token: HLOAuthToken,
    private val itemKey: String,
    private val fragment: ThriveBlogDetailFragment
){

    fun run() {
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

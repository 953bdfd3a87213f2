/*
 * Asks the SSO API for a one-time token and, on success, opens the community site with that token
 * in a WebView screen started from the discussion detail fragment; on failure it shows a toast
 * instead. The result arrives in a callback, and all fragment state and navigation work is
 * launched on the main dispatcher. The fragment's modal loading flag is cleared in both cases.
 */
package com.telrerix.eventsential.fragment.hl.discussions

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.api.hl.HLSSOApi
import com.telrerix.eventsential.greendao.ThriveConfiguration
import com.telrerix.eventsential.model.hl.HLOAuthToken
import com.telrerix.eventsential.util.Extensions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HyperlinkTokenRequest(
    private val ctx: FragmentActivity,
    private val orgId: Long,
    private val token: HLOAuthToken,
    private val url: String,
    private val fragment: ThriveDiscussionDetailFragment,
    private val thriveConfig: ThriveConfiguration
){
    suspend fun request() {
        HLSSOApi.getOneTimeToken(ctx,
            orgId, null, token, url) {
            // UI state and activity launching are done on Dispatchers.Main, whatever thread the
            // callback arrives on.
            CoroutineScope(Dispatchers.Main).launch {
                fragment.showModalLoading.value = false
                val data = it.data
                with(Extensions) {
                    // A response that reports success but carries no usable token data still falls
                    // through to the failure toast.
                    if (it.success && !isNullOrBlankOrStrNull(data)) {
                        val urlWithOneTimeToken: String = HLSSOApi.buildOneTimeTokenUrl(
                            thriveConfig.communitySiteUrl, data)
                        val intent = Intent(ctx, WebViewActivity::class.java)
                        intent.putExtra("URL", urlWithOneTimeToken)
                        intent.putExtra("Fit", true)
                        // Navigation is skipped if the fragment was detached while the request
                        // ran, because startActivity on a detached fragment throws.
                        if (fragment.isAdded) fragment.startActivity(intent)
                    } else {
                        ctx.toast(R.string.ThriveFailedToLoadItem)
                    }
                }
            }
        }
    }
}

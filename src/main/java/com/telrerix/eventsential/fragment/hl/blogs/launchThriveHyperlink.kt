/*
 * Opens a link from a blog signed in: it asks HLSSOApi for a one-time token for the URL, then on
 * the main thread clears the fragment's modal loading flag. It either starts WebViewActivity on a
 * token URL built from the community site, or shows a failure toast.
 */
package com.telrerix.eventsential.fragment.hl.blogs

import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.api.hl.HLSSOApi
import com.telrerix.eventsential.greendao.ThriveConfiguration
import com.telrerix.eventsential.model.hl.HLOAuthToken
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull
import com.telrerix.eventsential.util.Extensions.toast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Requests a one-time SSO token for the link and opens the signed-in URL in a web view.
internal fun launchThriveHyperlink(
    ctx: androidx.fragment.app.FragmentActivity,
    orgId: Long,
    token: HLOAuthToken,
    url: String,
    fragment: ThriveBlogDetailFragment,
    thriveConfig: ThriveConfiguration,
) {
    // The result is handled in a coroutine on the main dispatcher, so the state write, the
    // activity start and the toast all run on the main thread.
    HLSSOApi.getOneTimeToken(ctx, orgId, null, token, url) { response ->
        CoroutineScope(Dispatchers.Main).launch {
            // This is cleared before the outcome is checked, so the spinner stops on both success
            // and failure.
            fragment.showModalLoading.value = false
            val oneTimeTokenString = response.data
            // A success flag alone is not enough; the returned token must also pass
            // isNullOrBlankOrStrNull.
            if (response.success && !oneTimeTokenString.isNullOrBlankOrStrNull()) {
                val oneTimeUrl = HLSSOApi.buildOneTimeTokenUrl(thriveConfig.communitySiteUrl, oneTimeTokenString)
                // If the fragment is no longer added, nothing opens and no toast is shown.
                if (fragment.isAdded) fragment.startActivity(Intent(ctx, WebViewActivity::class.java).apply {
                    putExtra("URL", oneTimeUrl)
                    putExtra("Fit", true)
                })
            } else {
                // The toast uses the activity context, so it shows even if the fragment has been
                // detached.
                ctx.toast(R.string.ThriveFailedToLoadItem)
            }
        }
    }
}

package com.telrerix.eventsential.fragment.hl.questions

import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.HLSSOApi
import com.telrerix.eventsential.api.hl.parser.dto.DocumentAttachmentDto
import com.telrerix.eventsential.greendao.ThriveConfiguration
import com.telrerix.eventsential.util.Extensions
import com.telrerix.eventsential.util.Extensions.toast

/**
 * A callback for when the one-time token request for an attachment has finished.
 * @param fragment The fragment to use.
 * @param response The one-time token response.
 * @param thriveConfig The current thrive configuration.
 * @param ctx The current context.
 * @param attachment The attachment to open.
 */
class AttachmentOpener(
    private val fragment: ThriveQuestionDetailFragment,
    private val response: NetworkResponse<String?>,
    private val thriveConfig: ThriveConfiguration,
    private val ctx: FragmentActivity,
    private val attachment: DocumentAttachmentDto
) {
    /**
     * Runs the handler.
     */
    fun run() {
        // The spinner from the token request is hidden first, so it clears on both the success and
        // the failure path.
        fragment.showModalLoading.value = false
        val token = response.data
        // The page opens only when the request succeeded and the token passes
        // isNullOrBlankOrStrNull. Otherwise a toast reports the failure and nothing is opened.
        if (response.success == true && !Extensions.isNullOrBlankOrStrNull(
                token)) {
            // The one-time token is built into a URL on the configured community site.
            val url = HLSSOApi.buildOneTimeTokenUrl(
                thriveConfig.communitySiteUrl,
                token
            )
            val webBrowserScreenIntent = Intent(
                ctx,
                WebViewActivity::class.java
            )
            // The string keys URL, Title and Fit are how these values reach WebViewActivity.
            webBrowserScreenIntent.putExtra("URL", url)
            // The attachment's file name is used as the page title.
            webBrowserScreenIntent.putExtra(
                "Title",
                attachment.fileName
            )
            webBrowserScreenIntent.putExtra("Fit", true)
            fragment.startActivity(webBrowserScreenIntent)
        } else {
            ctx.toast(R.string.ThriveFailedToLoadItem)
        }
    }
}

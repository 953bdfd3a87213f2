/*
 * Turns a one-time-token response into an opened attachment. With a usable token it builds a token
 * URL on the community site and opens it in WebViewActivity, titled with the attachment's file
 * name. Otherwise it shows a failure toast.
 */
package com.telrerix.eventsential.fragment.hl.discussions

import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.HLSSOApi
import com.telrerix.eventsential.api.hl.parser.dto.DocumentAttachmentDto
import com.telrerix.eventsential.greendao.ThriveConfiguration
import com.telrerix.eventsential.util.Extensions

suspend fun ThriveDiscussionDetailFragment.showAttachment(
    response: NetworkResponse<String?>,
    thriveConfig: ThriveConfiguration,
    ctx: FragmentActivity,
    attachment: DocumentAttachmentDto)
{
    // The loading overlay is cleared first, whatever the outcome.
    this.showModalLoading.value = false

    val oneTimeTokenFromServer = response.data
    // Both the success flag and a token that passes the Extensions check are needed; a successful
    // response with a blank token still ends in the toast.
    if (response.success && !Extensions.isNullOrBlankOrStrNull(oneTimeTokenFromServer))
    {
        val siteUrl = thriveConfig.communitySiteUrl
        val attachmentUrlWithToken = HLSSOApi.buildOneTimeTokenUrl(siteUrl, oneTimeTokenFromServer)
        val intent = Intent(ctx, WebViewActivity::class.java)
        intent.putExtra("URL", attachmentUrlWithToken)
        intent.putExtra("Title", attachment.fileName)
        intent.putExtra("Fit", true)
        this.startActivity(intent)
        return
    }
    else
    {
        Extensions.toast(ctx, R.string.ThriveFailedToLoadItem)
    }
}

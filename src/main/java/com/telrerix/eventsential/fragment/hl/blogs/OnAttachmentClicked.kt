/*
 * Opens a blog attachment in a web view after trading the OAuth token for a one-time token.
 * onAttachmentClicked starts the token request with the attachment url. The nested callback runs
 * on the main dispatcher, clears the loading flag, and then either shows a failure toast or starts
 * WebViewActivity with URL, title and fit extras.
 */
package com.telrerix.eventsential.fragment.hl.blogs

import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.HLSSOApi
import com.telrerix.eventsential.api.hl.parser.dto.DocumentAttachmentDto
import com.telrerix.eventsential.greendao.ThriveConfiguration
import com.telrerix.eventsential.model.hl.HLOAuthToken
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull
import com.telrerix.eventsential.util.Extensions.toast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun ThriveBlogDetailFragment.onAttachmentClicked(
	parentActivity: FragmentActivity,
	orgId: Long,
	token: HLOAuthToken,
	url: String,
	thriveConfig: ThriveConfiguration,
	thriveAttachment: DocumentAttachmentDto
) {
	// The callback is launched in a new main-thread scope because it writes fragment state and
	// starts an activity.
	fun convertToOneTimeTokenAndLaunchWebLinkIntent(response: NetworkResponse<String?>) = CoroutineScope(Dispatchers.Main).launch {

		// This is cleared before either branch, so the loader closes on failure as well as on
		// success.
		showModalLoading.value = false

		val oneTimeToken = response.data
		// A failed response and a token that the check rejects both end here.
		if (!response.success || oneTimeToken.isNullOrBlankOrStrNull()) {
			parentActivity.toast(R.string.ThriveFailedToLoadItem)
			return@launch
		}
		val oneTimeTokenUrl = HLSSOApi.buildOneTimeTokenUrl(thriveConfig.communitySiteUrl, oneTimeToken)
		// The activity is started only if the fragment is still attached when the token arrives.
		Intent(parentActivity, WebViewActivity::class.java).apply {
			putExtra("URL", oneTimeTokenUrl)
			putExtra("Title", thriveAttachment.fileName)
			putExtra("Fit", true)
		}.also { intent ->
			if (isAdded) startActivity(intent)
		}
	}
	// All UI work happens in the nested function once the response is delivered.
	HLSSOApi.getOneTimeToken(parentActivity, orgId, null, token, url) { response ->
		convertToOneTimeTokenAndLaunchWebLinkIntent(response)
	}
}

/*
 * Serves as the callback for a one-time-token request made when a hyperlink is tapped in question
 * details. It runs on the main dispatcher and first clears the fragment's modal loading flag. If
 * the response succeeded and its data passes the isNullOrBlankOrStrNull check, it combines that
 * data with the community site URL and opens the result in WebViewActivity. Any other response
 * shows a failure toast.
 */
package com.telrerix.eventsential.fragment.hl.questions

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.telrerix.eventsential.R
import com.telrerix.eventsential.activity.shared.WebViewActivity
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.HLSSOApi
import com.telrerix.eventsential.greendao.ThriveConfiguration
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull
import com.telrerix.eventsential.util.Extensions.toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handles the one-time token response for a hyperlink clicked in Thrive question details.
 */
class ThriveHyperlinkClickHandler(
    private val fragment: ThriveQuestionDetailFragment,
    private val thriveConfig: ThriveConfiguration,
    private val ctx: FragmentActivity
) : (
    NetworkResponse<String?>
) -> Unit {

    override fun invoke(response: NetworkResponse<String?>) {
        CoroutineScope(Dispatchers.Main).launch {
            // The flag is cleared before branching, so the loading overlay ends on success and on
            // failure alike.
            fragment.showModalLoading.value = false

            val tokenGenerationData = response.data

            if (response.success && !tokenGenerationData.isNullOrBlankOrStrNull()) {
                val destinationUrl = HLSSOApi.buildOneTimeTokenUrl(
                    thriveConfig.communitySiteUrl,
                    tokenGenerationData
                )
                val intent = Intent(ctx, WebViewActivity::class.java)
                intent.putExtra("URL", destinationUrl)
                intent.putExtra("Fit", true)
                // The response can arrive after the fragment has been detached, and
                // Fragment.startActivity throws when the fragment is not attached, so the page is
                // opened only while isAdded holds.
                if (fragment.isAdded) fragment.startActivity(intent)
            } else {
                // The toast uses the activity context rather than the fragment.
                ctx.toast(R.string.ThriveFailedToLoadItem)
            }
        }
    }
}

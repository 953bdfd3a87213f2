package com.telrerix.eventsential.fragment.hl.questions

import androidx.fragment.app.FragmentActivity
import com.telrerix.eventsential.api.hl.HLSSOApi
import com.telrerix.eventsential.api.hl.parser.dto.DocumentAttachmentDto
import com.telrerix.eventsential.greendao.ThriveConfiguration
import com.telrerix.eventsential.model.hl.HLOAuthToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ThriveQuestionDetailFragmentOnAttachmentClicked(
    private val ctx: FragmentActivity,
    private val orgId: Long,
    private val token: HLOAuthToken,
    private val url: String,
    private val fragment: ThriveQuestionDetailFragment,
    private val thriveConfig: ThriveConfiguration,
    private val attachment: DocumentAttachmentDto,
) : suspend (CoroutineScope) -> Unit {
    /**
     * scope is unused; the response runs in a fresh Main scope, so cancelling the caller's scope does
     * not cancel onAttachmentClickedResponse.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        HLSSOApi.getOneTimeToken(ctx, orgId, null, token, url) { response ->
            CoroutineScope(Dispatchers.Main).launch { //handle the response on the main thread
                AttachmentOpener(fragment, response, thriveConfig, ctx, attachment).run()
            }
        }
    }
}

/*
 * Turns an attachment response into a callback that passes it to the fragment's showAttachment on
 * the main thread. The configuration, activity and attachment it passes along are captured at
 * construction.
 */
package com.telrerix.eventsential.fragment.hl.discussions

import androidx.fragment.app.FragmentActivity

import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.parser.dto.DocumentAttachmentDto
import com.telrerix.eventsential.greendao.ThriveConfiguration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AttachmentResponseHandler(
    private val fragment: ThriveDiscussionDetailFragment,
    private val thriveConfig: ThriveConfiguration,
    private val ctx: FragmentActivity,
    private val attachment: DocumentAttachmentDto
) : (NetworkResponse<String?>) -> Unit
{
    override fun invoke(response: NetworkResponse<String?>)
    {
        // showAttachment is suspending and starts an activity or shows a toast, so each response
        // launches a new coroutine on the main dispatcher.
        CoroutineScope(Dispatchers.Main).launch {
            fragment.showAttachment(response, thriveConfig, ctx, attachment)
        }
    }
}

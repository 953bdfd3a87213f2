/*
 * Opens a document attachment in two steps: first it requests a one-time SSO token for the given
 * URL, then it passes the result to an AttachmentResponseHandler. That handler is built from the
 * fragment, configuration, activity and attachment captured here. All inputs are fixed at
 * construction, so invoke takes no arguments and can be called straight from a click lambda.
 */
package com.telrerix.eventsential.fragment.hl.discussions

import androidx.fragment.app.FragmentActivity
import com.telrerix.eventsential.api.hl.HLSSOApi
import com.telrerix.eventsential.api.hl.parser.dto.DocumentAttachmentDto
import com.telrerix.eventsential.greendao.ThriveConfiguration
import com.telrerix.eventsential.model.hl.HLOAuthToken

/**
 * Handles attachment clicks by obtaining a one-time SSO token and passing
 * the result to OneTimeTokenCallback.
 */
internal class OnAttachmentClicked(
    private val activity: FragmentActivity,
    private val orgId: Long,
    private val token: HLOAuthToken,
    private val url: String,
    private val fragment: ThriveDiscussionDetailFragment,
    private val thriveConfig: ThriveConfiguration,
    private val attachment: DocumentAttachmentDto
) {
    operator fun invoke() {
        // A new AttachmentResponseHandler is created on each call, so every click gets its own
        // result handler.
        HLSSOApi.getOneTimeToken(
            activity,
            orgId,
            null,
            token,
            url,
            AttachmentResponseHandler(fragment, thriveConfig, activity, attachment)
        )
    }
}

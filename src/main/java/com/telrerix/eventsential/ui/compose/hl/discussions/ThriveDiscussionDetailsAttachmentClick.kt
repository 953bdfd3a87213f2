/*
 * Wraps one attachment and a callback in a no-argument function, so each call hands that
 * attachment to the callback.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

import com.telrerix.eventsential.api.hl.parser.dto.DocumentAttachmentDto

internal class ThriveDiscussionDetailsAttachmentClick(
    private val onAttachmentClicked: (DocumentAttachmentDto) -> Unit,
    private val attachment: DocumentAttachmentDto
) : () -> Unit {

    override fun invoke() = onAttachmentClicked(attachment)

}

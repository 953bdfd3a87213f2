/*
 * Wraps the fragment's attachment handler as a function value, so each tapped attachment reaches
 * the fragment unchanged.
 */
package com.telrerix.eventsential.fragment.hl.discussions

import com.telrerix.eventsential.api.hl.parser.dto.DocumentAttachmentDto

class AttachmentClickAction(private val fragment: ThriveDiscussionDetailFragment) : (DocumentAttachmentDto) -> Unit {
    override fun invoke(attachment: DocumentAttachmentDto) {
        fragment.onAttachmentClicked(attachment)
    }
}

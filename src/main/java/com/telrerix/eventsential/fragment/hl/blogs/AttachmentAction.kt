/*
 * Adapts the fragment's attachment handler into a function object, so a tapped attachment goes
 * straight to onAttachmentClicked.
 */
package com.telrerix.eventsential.fragment.hl.blogs

import com.telrerix.eventsential.api.hl.parser.dto.DocumentAttachmentDto

class AttachmentAction (
    private val fragment: ThriveBlogDetailFragment
) : (DocumentAttachmentDto) -> Unit {
    override fun invoke(attachment: DocumentAttachmentDto) {
        fragment.onAttachmentClicked(attachment)
    }
}

/*
 * A singleton function object that accepts a DocumentAttachmentDto; invoke ignores the attachment
 * and has no effect.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

import com.telrerix.eventsential.api.hl.parser.dto.DocumentAttachmentDto

internal object ThriveDiscussionDetailsPreview5 :
    (DocumentAttachmentDto) -> Unit {
    override fun invoke(p1: DocumentAttachmentDto) {}
}

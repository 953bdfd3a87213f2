/*
 * Singleton callback that accepts a DocumentAttachmentDto, ignores it and returns Unit.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

import com.telrerix.eventsential.api.hl.parser.dto.DocumentAttachmentDto

internal object PreviewAttachmentHandler : (DocumentAttachmentDto) -> Unit {
    override fun invoke(it: DocumentAttachmentDto) = Unit
}

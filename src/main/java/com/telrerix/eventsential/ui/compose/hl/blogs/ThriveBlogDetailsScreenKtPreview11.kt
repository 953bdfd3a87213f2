/*
 * Stateless callback that takes a DocumentAttachmentDto, ignores it and has no effect.
 */
package com.telrerix.eventsential.ui.compose.hl.blogs

import com.telrerix.eventsential.api.hl.parser.dto.DocumentAttachmentDto

internal data object ThriveBlogDetailsScreenKtPreview11: (DocumentAttachmentDto)->Unit{
    override fun invoke(attachmentDto: DocumentAttachmentDto) {
    }
}

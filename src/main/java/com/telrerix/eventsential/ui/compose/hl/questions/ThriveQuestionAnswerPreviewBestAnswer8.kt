/*
 * A singleton callback that receives a DocumentAttachmentDto and returns without reading any of
 * its fields.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

import com.telrerix.eventsential.api.hl.parser.dto.DocumentAttachmentDto

private object ThriveQuestionAnswerPreviewBestAnswer8 : (DocumentAttachmentDto) -> Unit {
    override fun invoke(it: DocumentAttachmentDto) {
    }
}

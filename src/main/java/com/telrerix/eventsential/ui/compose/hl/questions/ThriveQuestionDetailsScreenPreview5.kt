/*
 * Singleton callback accepting a DocumentAttachmentDto, which it ignores; invoking it only returns
 * Unit.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

import com.telrerix.eventsential.api.hl.parser.dto.DocumentAttachmentDto

internal object ThriveQuestionDetailsScreenPreview5 : (DocumentAttachmentDto) -> Unit {
    override fun invoke(p1: DocumentAttachmentDto) = Unit
}

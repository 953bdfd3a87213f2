/*
 * Binds one attachment to a callback as a zero-argument function object.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

import com.telrerix.eventsential.api.hl.parser.dto.DocumentAttachmentDto

internal class ThriveQuestionDetailsScreenAttachmentClick(
    private val onAttachmentClicked: (DocumentAttachmentDto) -> Unit,
    private val attachment: DocumentAttachmentDto,
) : () -> Unit {
    /**
     * Each call passes the same stored attachment to onAttachmentClicked.
     */
    override fun invoke() = onAttachmentClicked.invoke(attachment)
}

/*
 * Singleton that accepts a file attachment choice and discards it, performing no action.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

import com.telrerix.eventsential.model.hl.ThriveFileAttachmentChoice

private object ThriveQuestionAnswerPreview11 : (ThriveFileAttachmentChoice) -> Unit {

    override fun invoke(file: ThriveFileAttachmentChoice) {
    }

}

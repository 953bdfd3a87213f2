/*
 * Singleton that accepts an image attachment choice and ignores it, so invoking it has no effect.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

import com.telrerix.eventsential.model.hl.ThriveImageAttachmentChoice

private object ThriveQuestionAnswerPreview8 : (ThriveImageAttachmentChoice) -> Unit {

    override fun invoke(p1: ThriveImageAttachmentChoice) {
    }
}

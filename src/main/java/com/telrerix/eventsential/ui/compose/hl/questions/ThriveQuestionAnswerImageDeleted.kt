/*
 * Captures one image attachment choice so that a no-argument invoke passes exactly that image to
 * the deletion callback.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

import com.telrerix.eventsential.model.hl.ThriveImageAttachmentChoice

private class ThriveQuestionAnswerImageDeleted(
    private val onImageDeleted: (image: ThriveImageAttachmentChoice) -> Unit,
    private val image: ThriveImageAttachmentChoice
) : () -> Unit {

    override fun invoke() {
        onImageDeleted(image)
    }

}

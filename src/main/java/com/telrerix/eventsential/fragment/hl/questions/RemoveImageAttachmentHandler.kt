/*
 * Removes the first attachment equal to the given image from the fragment's image list. An absent
 * image changes nothing.
 */
package com.telrerix.eventsential.fragment.hl.questions

import com.telrerix.eventsential.model.hl.ThriveImageAttachmentChoice

internal class RemoveImageAttachmentHandler(
    private val fragment: ThriveQuestionComposeFragment,
) : (ThriveImageAttachmentChoice) -> Unit {
    override fun invoke(image: ThriveImageAttachmentChoice) {
        fragment.imageAttachments.remove(image)
    }
}

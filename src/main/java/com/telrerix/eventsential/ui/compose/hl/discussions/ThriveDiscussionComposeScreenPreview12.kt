/*
 * Takes an image attachment choice and discards it, so invoking this handler changes no state.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

import com.telrerix.eventsential.model.hl.ThriveImageAttachmentChoice

object ThriveDiscussionComposeScreenPreview12 : (ThriveImageAttachmentChoice) -> Unit {
    override fun invoke(p1: ThriveImageAttachmentChoice) {
    }
}

/*
 * Takes a file attachment choice and discards it, so invoking this handler changes no state.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

import com.telrerix.eventsential.model.hl.ThriveFileAttachmentChoice

object ThriveDiscussionComposeScreenPreview15 : (ThriveFileAttachmentChoice) -> Unit {
    override fun invoke(p1: ThriveFileAttachmentChoice) {
    }
}

/*
 * A stateless image-choice callback that ignores its argument and has no effect when called.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

import com.telrerix.eventsential.model.hl.ThriveImageAttachmentChoice

internal object PreviewImageChoiceHandler : (ThriveImageAttachmentChoice) -> Unit {
    override fun invoke(choice: ThriveImageAttachmentChoice) {}
}

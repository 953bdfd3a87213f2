/*
 * A stateless file-choice callback that ignores its argument and has no effect when called.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

import com.telrerix.eventsential.model.hl.ThriveFileAttachmentChoice

internal object PreviewFileChoiceHandler : (ThriveFileAttachmentChoice) -> Unit {
    override fun invoke(choice: ThriveFileAttachmentChoice) {}
}

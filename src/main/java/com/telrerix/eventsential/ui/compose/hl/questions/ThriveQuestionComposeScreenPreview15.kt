/*
 * A private callback that receives a ThriveFileAttachmentChoice and ignores it.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

import com.telrerix.eventsential.model.hl.ThriveFileAttachmentChoice

private val ThriveQuestionComposeScreenPreview15: (ThriveFileAttachmentChoice) -> Unit =
    { _ -> }

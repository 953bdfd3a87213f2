/*
 * A private callback that accepts a ThriveImageAttachmentChoice and discards it unused.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

import com.telrerix.eventsential.model.hl.ThriveImageAttachmentChoice

private val ThriveQuestionComposeScreenPreview12: (ThriveImageAttachmentChoice) -> Unit =
    { _ -> }

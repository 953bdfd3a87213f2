/*
 * Binds one file attachment choice to the deletion callback, giving a no-argument function that
 * reports that exact file when invoked.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

import com.telrerix.eventsential.model.hl.ThriveFileAttachmentChoice

private class ThriveQuestionAnswerFileDeleted(
    private val onFileDeleted: (file: ThriveFileAttachmentChoice) -> Unit,
    private val file: ThriveFileAttachmentChoice
) : () -> Unit {

    override fun invoke() {
        onFileDeleted(file)
    }

}

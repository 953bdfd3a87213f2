/*
 * Removes the first attachment equal to the given file from the fragment's file list. An absent
 * file changes nothing.
 */
package com.telrerix.eventsential.fragment.hl.questions

import com.telrerix.eventsential.model.hl.ThriveFileAttachmentChoice

internal class RemoveFileAttachmentHandler(
    private val fragment: ThriveQuestionComposeFragment,
) : (ThriveFileAttachmentChoice) -> Unit {
    override fun invoke(file: ThriveFileAttachmentChoice) {
        fragment.fileAttachments.remove(file)
    }
}

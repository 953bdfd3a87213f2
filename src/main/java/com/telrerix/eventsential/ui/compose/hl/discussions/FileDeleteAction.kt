/*
 * Binds one file attachment choice to a delete callback, giving a no-argument action.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

import com.telrerix.eventsential.model.hl.ThriveFileAttachmentChoice

internal class FileDeleteAction(
    private val onFileDeleted: (ThriveFileAttachmentChoice) -> Unit,
    private val file: ThriveFileAttachmentChoice
) : () -> Unit {
    /**
     * Each call passes the same file captured at construction.
     */
    override fun invoke() = onFileDeleted(file)
}

/*
 * Callback that removes one file attachment choice from the fragment's fileAttachments; a choice
 * that isn't present leaves it unchanged.
 */
package com.telrerix.eventsential.fragment.hl.discussions

import com.telrerix.eventsential.model.hl.ThriveFileAttachmentChoice

internal class RemoveFileAttachment(
    private val fragment: ThriveDiscussionComposeFragment
) : (ThriveFileAttachmentChoice) -> Unit {

    override fun invoke(it: ThriveFileAttachmentChoice) {
        fragment.fileAttachments.remove(it)
    }

}

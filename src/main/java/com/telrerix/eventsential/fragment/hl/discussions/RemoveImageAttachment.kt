/*
 * Callback that removes one image attachment choice from the fragment's imageAttachments; a choice
 * that isn't present leaves it unchanged.
 */
package com.telrerix.eventsential.fragment.hl.discussions

import com.telrerix.eventsential.model.hl.ThriveImageAttachmentChoice

internal class RemoveImageAttachment(
    private val fragment: ThriveDiscussionComposeFragment
) : (ThriveImageAttachmentChoice) -> Unit {

    override fun invoke(it: ThriveImageAttachmentChoice) {
        fragment.imageAttachments.remove(it)
    }

}

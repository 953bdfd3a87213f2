/*
 * Callback that sets the fragment's attachments-section expanded flag to true; it never collapses
 * it.
 */
package com.telrerix.eventsential.fragment.hl.discussions

internal class ExpandAttachmentsSection(
    private val fragment: ThriveDiscussionComposeFragment
) : () -> Unit {

    override fun invoke() {
        fragment.isAttachmentsSectionExpanded.value = true
    }

}

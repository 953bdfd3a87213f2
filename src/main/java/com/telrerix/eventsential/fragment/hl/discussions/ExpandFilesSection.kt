/*
 * Callback that sets the fragment's files-section expanded flag to true; it never collapses it.
 */
package com.telrerix.eventsential.fragment.hl.discussions

internal class ExpandFilesSection(
    private val fragment: ThriveDiscussionComposeFragment
) : () -> Unit {

    override fun invoke() {
        fragment.isFilesSectionExpanded.value = true
    }

}

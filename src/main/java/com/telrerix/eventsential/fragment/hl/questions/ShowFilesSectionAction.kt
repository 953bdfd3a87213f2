/*
 * Expands the files section by setting the fragment's expanded flag to true. Nothing here
 * collapses it.
 */
package com.telrerix.eventsential.fragment.hl.questions

internal class ShowFilesSectionAction(
    private val fragment: ThriveQuestionComposeFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.isFilesSectionExpanded.value = true
    }
}

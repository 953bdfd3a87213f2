/*
 * Adapts the fragment's add-file request into a no-argument callback object.
 */
package com.telrerix.eventsential.fragment.hl.questions

internal class AddFileAction(
    private val fragment: ThriveQuestionComposeFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.onAddFileRequested()
    }
}

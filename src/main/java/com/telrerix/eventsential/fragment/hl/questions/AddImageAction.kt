/*
 * Adapts the fragment's add-image request into a no-argument callback object.
 */
package com.telrerix.eventsential.fragment.hl.questions

internal class AddImageAction(
    private val fragment: ThriveQuestionComposeFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.onAddImageRequested()
    }
}

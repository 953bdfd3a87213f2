/*
 * Adapts the fragment's add-community request into a no-argument callback object.
 */
package com.telrerix.eventsential.fragment.hl.questions

internal class AddCommunityAction(
    private val fragment: ThriveQuestionComposeFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.onAddCommunityRequested()
    }
}

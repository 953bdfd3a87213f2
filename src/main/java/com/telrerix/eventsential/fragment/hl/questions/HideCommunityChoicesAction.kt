/*
 * Closes the community choice list by setting the fragment's visibility flag to false.
 */
package com.telrerix.eventsential.fragment.hl.questions

internal class HideCommunityChoicesAction(
    private val fragment: ThriveQuestionComposeFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.showCommunityChoices.value = false
    }
}

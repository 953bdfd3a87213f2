/*
 * Finishes the hosting activity, or does nothing while the fragment has none.
 */
package com.telrerix.eventsential.fragment.hl.questions

internal class FinishActivityAction(
    private val fragment: ThriveQuestionComposeFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.activity?.finish()
    }
}

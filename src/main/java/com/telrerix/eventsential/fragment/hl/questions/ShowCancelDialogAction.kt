/*
 * Adapts the fragment's show-cancel-dialog call into a no-argument callback object.
 */
package com.telrerix.eventsential.fragment.hl.questions

internal class ShowCancelDialogAction(
    private val fragment: ThriveQuestionComposeFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.showCancelDialog()
    }
}

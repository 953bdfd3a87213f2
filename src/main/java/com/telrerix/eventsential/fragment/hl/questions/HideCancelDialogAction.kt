/*
 * Adapts the fragment's hide-cancel-dialog call into a no-argument callback object.
 */
package com.telrerix.eventsential.fragment.hl.questions

internal class HideCancelDialogAction(
    private val fragment: ThriveQuestionComposeFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.hideCancelDialog()
    }
}

/*
 * Zero-argument callback that forwards a share tap to the fragment's onShareClicked.
 */
package com.telrerix.eventsential.fragment.hl.questions

class ThriveQuestionDetailFragmentShareClick(
    private val receiver: ThriveQuestionDetailFragment
) : () -> Unit {
    override fun invoke() {
        receiver.onShareClicked()
    }
}

/*
 * Zero-argument callback that forwards a like tap to the fragment's onLikeClicked.
 */
package com.telrerix.eventsential.fragment.hl.questions

class ThriveQuestionDetailFragmentLikeClick(
    private val receiver: ThriveQuestionDetailFragment
) : () -> Unit {
    override fun invoke() {
        receiver.onLikeClicked()
    }
}

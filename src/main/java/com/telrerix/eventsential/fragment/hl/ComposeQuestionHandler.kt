/*
 * Forwards a no-argument click callback to the fragment's onComposeQuestionClicked.
 */
package com.telrerix.eventsential.fragment.hl

class ComposeQuestionHandler(
    private val fragment: ThriveFeedFragment
) : () -> Unit {

    override fun invoke() =
        fragment.onComposeQuestionClicked()

}

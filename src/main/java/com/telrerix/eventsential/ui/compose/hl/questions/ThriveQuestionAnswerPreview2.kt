/*
 * Shared stateless no-argument function; calling it never changes any state.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

private object ThriveQuestionAnswerPreview2 : () -> Unit {

    override fun invoke() {
    }

}

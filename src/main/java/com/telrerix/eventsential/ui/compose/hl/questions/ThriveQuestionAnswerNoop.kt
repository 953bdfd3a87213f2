/*
 * Stateless singleton no-argument function; invoking it has no effect whatsoever.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

private object ThriveQuestionAnswerNoop : () -> Unit {

    override fun invoke() {
    }

}

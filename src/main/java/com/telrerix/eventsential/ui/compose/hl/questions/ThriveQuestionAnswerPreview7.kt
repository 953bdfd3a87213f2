/*
 * Stateless singleton no-argument function; invoking it does nothing.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

private object ThriveQuestionAnswerPreview7 : () -> Unit {

    override fun invoke() {
    }

}

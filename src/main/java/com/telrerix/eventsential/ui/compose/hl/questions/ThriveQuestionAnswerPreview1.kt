/*
 * Stateless singleton that accepts a string and ignores it, doing nothing.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

private object ThriveQuestionAnswerPreview1 : (String) -> Unit {

    override fun invoke(p1: String) {

    }

}

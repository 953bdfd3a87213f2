/*
 * Stateless singleton no-argument function with an empty invoke body.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

private object ThriveQuestionAnswerPreview9 : () -> Unit {

    override fun invoke() {
    }

}

/*
 * Singleton no-argument function whose invoke leaves everything unchanged.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

private object ThriveQuestionAnswerPreview6 : () -> Unit {

    override fun invoke() {
    }

}

/*
 * Singleton no-argument function that returns immediately without side effects.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

private object ThriveQuestionAnswerPreview4 : () -> Unit {

    override fun invoke() {
    }

}

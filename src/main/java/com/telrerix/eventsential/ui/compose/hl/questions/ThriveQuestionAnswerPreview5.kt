/*
 * Stateless no-argument function object; its invoke performs no work.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

private object ThriveQuestionAnswerPreview5 : () -> Unit {

    override fun invoke() {
    }

}

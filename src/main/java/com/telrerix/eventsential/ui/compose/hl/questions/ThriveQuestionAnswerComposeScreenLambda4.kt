/*
 * A single shared function object that takes nothing and does nothing when invoked.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

private object ThriveQuestionAnswerComposeScreenLambda4 : () -> Unit {
    override fun invoke() {
    }
}

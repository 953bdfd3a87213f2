/*
 * Shared singleton zero-argument function that does nothing when invoked.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

internal object ThriveQuestionDetailsScreenNoOp : () -> Unit {
    override fun invoke() = Unit
}

/*
 * Shared singleton String callback that ignores its argument and does nothing.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

internal object ThriveQuestionDetailsScreenStringNoOp : (String) -> Unit {
    override fun invoke(p1: String) = Unit
}

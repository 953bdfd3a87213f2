/*
 * Singleton single-String callback that discards its argument and does nothing.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

internal object ThriveQuestionDetailsScreenPreview11 : (String) -> Unit {
    override fun invoke(p1: String) = Unit
}

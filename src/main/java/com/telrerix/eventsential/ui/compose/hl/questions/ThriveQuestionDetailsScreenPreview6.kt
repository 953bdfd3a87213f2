/*
 * Singleton String callback; the argument is accepted and dropped unused.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

internal object ThriveQuestionDetailsScreenPreview6 : (String) -> Unit {
    override fun invoke(p1: String) = Unit
}

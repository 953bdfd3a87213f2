/*
 * Singleton callback taking a String and Boolean, ignoring both.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

internal object ThriveQuestionDetailsScreenPreview10 : (String, Boolean) -> Unit {
    override fun invoke(
        p1: String,
        p2: Boolean,
    ) = Unit
}

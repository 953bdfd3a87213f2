/*
 * Singleton taking two Strings and ignoring both, with no side effects.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

internal object ThriveQuestionDetailsScreenPreview7 : (String, String) -> Unit {
    override fun invoke(
        p1: String,
        p2: String,
    ) = Unit
}

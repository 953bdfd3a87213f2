/*
 * Single-String singleton function whose invoke returns Unit without using p1.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

internal object ThriveQuestionDetailsScreenPreview8 : (String) -> Unit {
    override fun invoke(p1: String) = Unit
}

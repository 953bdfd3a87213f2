/*
 * Stateless singleton taking no arguments; calling it has no effect.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

internal object ThriveQuestionDetailsScreenPreview3 : () -> Unit {
    override fun invoke() = Unit
}

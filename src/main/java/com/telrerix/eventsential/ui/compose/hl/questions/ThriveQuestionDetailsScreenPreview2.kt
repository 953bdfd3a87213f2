/*
 * Singleton zero-argument function whose invoke does nothing and returns Unit.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

internal object ThriveQuestionDetailsScreenPreview2 : () -> Unit {
    override fun invoke() = Unit
}

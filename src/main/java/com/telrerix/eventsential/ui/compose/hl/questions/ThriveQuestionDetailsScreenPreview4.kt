/*
 * Zero-argument singleton function object; each invocation simply returns Unit.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

internal object ThriveQuestionDetailsScreenPreview4 : () -> Unit {
    override fun invoke() = Unit
}

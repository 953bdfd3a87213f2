/*
 * Singleton String callback that ignores its url and returns Unit.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

internal object ThriveQuestionDetailsScreenPreview1 : (String) -> Unit {
    override fun invoke(url: String) = Unit
}

/*
 * A singleton callback that takes two strings and does nothing with either.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

private object ThriveQuestionAnswerPreviewBestAnswer3 : (String, String) -> Unit {
    override fun invoke(first: String, second: String) {
    }
}

/*
 * A no-op singleton callback for two strings, an Instant and another string, and it ignores all
 * four.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

import java.time.Instant

private object ThriveQuestionAnswerPreviewBestAnswer5 : (String, String, Instant, String) -> Unit {
    override fun invoke(first: String, second: String, third: Instant, fourth: String) {
    }
}

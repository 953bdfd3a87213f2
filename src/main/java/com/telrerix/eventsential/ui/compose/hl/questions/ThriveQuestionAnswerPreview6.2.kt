package com.telrerix.eventsential.ui.compose.hl.questions

/**
 * Single shared instance; invoke ignores the String and Boolean, producing no effect.
 */
private object ThriveQuestionAnswerPreview6 : (String, Boolean) -> Unit {
    override fun invoke(first: String, second: Boolean) {
    }
}

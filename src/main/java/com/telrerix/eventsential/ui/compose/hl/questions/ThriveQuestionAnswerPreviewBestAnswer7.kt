/*
 * A shared object callback whose invoke accepts one string and returns without effect.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

private object ThriveQuestionAnswerPreviewBestAnswer7 : (String) -> Unit {
    override fun invoke(it: String) {
    }
}

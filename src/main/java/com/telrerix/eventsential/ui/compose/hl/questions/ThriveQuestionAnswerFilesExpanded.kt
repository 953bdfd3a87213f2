/*
 * Forwards each invocation straight to the wrapped callback, adding no logic.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

private class ThriveQuestionAnswerFilesExpanded(
    private val onFilesSectionExpanded: () -> Unit
) : () -> Unit {

    override fun invoke() {
        onFilesSectionExpanded()
    }

}

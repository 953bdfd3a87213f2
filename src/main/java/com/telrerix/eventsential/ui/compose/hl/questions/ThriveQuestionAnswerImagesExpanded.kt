/*
 * Function object whose invoke simply calls the wrapped no-argument callback once.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

private class ThriveQuestionAnswerImagesExpanded(
    private val onImagesSectionExpanded: () -> Unit
) : () -> Unit {

    override fun invoke() {
        onImagesSectionExpanded()
    }

}

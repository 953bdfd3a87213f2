/*
 * Binds a fixed imageUrl to onHyperlinkClicked, which each invoke call forwards.
 */
package com.telrerix.eventsential.ui.compose.hl.questions

internal class ThriveQuestionDetailsScreenHyperlinkClick(
    private val onHyperlinkClicked: (String) -> Unit,
    private val imageUrl: String,
) : () -> Unit {
    override fun invoke() = onHyperlinkClicked.invoke(imageUrl)
}

/*
 * Binds a fixed text to a one-string callback, giving a no-argument lambda that passes that text
 * on each call.
 */
package com.telrerix.eventsential.ui.compose.hl

private class OptionClick(
    private val onOptionSelected: (String) -> Unit,
    private val text: String
) :
    () -> Unit {
    override fun invoke() {
        onOptionSelected(text)
    }
}

/*
 * Wraps a no-argument callback so that invoking this object simply forwards the call.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

internal class AttachmentsSectionExpandedAction(
    private val onExpanded: () -> Unit
) : () -> Unit {
    override fun invoke() = onExpanded()
}

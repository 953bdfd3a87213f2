/*
 * Binds one image attachment choice to a delete callback, giving a no-argument action.
 */
package com.telrerix.eventsential.ui.compose.hl.discussions

import com.telrerix.eventsential.model.hl.ThriveImageAttachmentChoice

internal class ImageDeleteAction(
    private val onImageDeleted: (ThriveImageAttachmentChoice) -> Unit,
    private val image: ThriveImageAttachmentChoice
) : () -> Unit {
    /**
     * Each call passes the same image captured at construction.
     */
    override fun invoke() = onImageDeleted(image)
}

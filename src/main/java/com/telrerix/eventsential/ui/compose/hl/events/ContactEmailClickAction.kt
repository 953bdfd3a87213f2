/*
 * Invoking this zero-argument function hands the stored contact email to the stored callback.
 */
package com.telrerix.eventsential.ui.compose.hl.events

class ContactEmailClickAction(
    private val onContactEmailClicked: (String) -> Unit,
    private val contactEmail: String
) : () -> Unit {
    override fun invoke() {
        onContactEmailClicked(contactEmail)
    }
}

/*
 * Invoking this zero-argument function hands the stored contact phone string to the stored
 * callback.
 */
package com.telrerix.eventsential.ui.compose.hl.events

class ContactPhoneClickAction(
    private val onContactPhoneClicked: (String) -> Unit,
    private val contactPhone: String
) : () -> Unit {
    override fun invoke() {
        onContactPhoneClicked(contactPhone)
    }
}

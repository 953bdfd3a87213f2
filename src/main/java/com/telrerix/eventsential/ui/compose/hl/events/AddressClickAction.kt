/*
 * Invoking this zero-argument function hands the stored address to the stored callback.
 */
package com.telrerix.eventsential.ui.compose.hl.events

class AddressClickAction(
    private val onAddressClicked: (String) -> Unit,
    private val address: String
) : () -> Unit {
    override fun invoke() {
        onAddressClicked(address)
    }
}

/*
 * Holds three nullable forms of one address and has no behaviour of its own.
 */
package com.telrerix.eventsential.api.hl.parser.dto

class AddressDto(
    val formattedAddress: String?,
    val formattedAddressOneLine: String?,
    val formattedAddressText: String?
) {
}

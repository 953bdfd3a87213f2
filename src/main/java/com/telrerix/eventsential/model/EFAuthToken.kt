package com.telrerix.eventsential.model

/**
 * The signed-in account's EF API token. A rider token belongs to a limited account that may read
 * but may not use the features reserved for full accounts.
 */
class EFAuthToken(val authToken: String, val isRider: Boolean) {
    fun isNotEmpty(): Boolean = authToken.isNotBlank()
}

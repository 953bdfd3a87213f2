/*
 * Carries an external provider's access and refresh tokens, with optional type and expiry. It
 * reports whether both tokens are present and whether the token is near expiry.
 */
package com.telrerix.eventsential.model.auth

import java.util.Date

class ExternalIdentityProviderToken(
    var accessToken: String,
    var refreshToken: String,
    var tokenType: String?,
    var expiry: Date?,
) {
    fun isNotEmpty(): Boolean {
        return accessToken.isNotBlank() && refreshToken.isNotBlank()
    }

    fun isStale(): Boolean {
        val now = Date()
        val expiry = expiry ?: return true
        // A token is stale once its expiry falls within 15 minutes of now. A token expiring in 10
        // minutes counts as stale, and so does one with no expiry.
        val cutoff = Date(now.time + STALE_CUTOFF_MS)
        return expiry.before(cutoff)
    }

    override fun toString(): String {
        return "Token: [$accessToken] RefreshToken: [$refreshToken]"
    }

    companion object {
        private const val STALE_CUTOFF_MS = 15 * 60 * 1000L
    }
}

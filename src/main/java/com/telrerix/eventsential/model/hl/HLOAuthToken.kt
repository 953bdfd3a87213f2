/*
 * Holds OAuth tokens and endpoint URLs, and checks whether the three credential strings are set
 * and whether the token needs renewal.
 */
package com.telrerix.eventsential.model.hl

import java.util.Date

class HLOAuthToken (
    var accessToken: String,
    var refreshToken: String,
    var oidcClientId: String,
    var apiRootUrl: String,
    var refreshTokenUrl: String,
    var logoutUrl: String,
    var expiry: Date?
) {
    companion object {
        private const val STALE_CUTOFF_MS = 15 * 60 * 1000L
    }

    fun isNotEmpty(): Boolean {
        return accessToken.isNotBlank() && refreshToken.isNotBlank() && oidcClientId.isNotBlank()
    }

    fun isStale(): Boolean {
        // A null expiry counts as stale; an expiry 10 minutes away falls before now plus 15
        // minutes, so it is stale too.
        return expiry?.before(Date(Date().time + STALE_CUTOFF_MS)) ?: true
    }

    override fun toString(): String {
        return "Token: [$accessToken] RefreshToken: [$refreshToken]"
    }
}

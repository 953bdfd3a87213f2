/*
 * Turns a JSON token response into an identity-provider token, converting its relative lifetime
 * into an absolute expiry, and stores it for the organization through the shared data manager. It
 * also reports whether a usable token is stored.
 */
package com.telrerix.eventsential.api.ef.auth

import android.content.Context
import com.telrerix.eventsential.model.auth.ExternalIdentityProviderToken
import java.util.Calendar
import org.json.JSONObject
import timber.log.Timber

class ExternalAuthTokenManager private constructor() {

    /**
     * Returns true only when the data manager yields a token, which requires both the access token
     * and the refresh token to be non-blank.
     */
    fun hasToken(ctx: Context, orgId: Long): Boolean {
        val tokenStored = ExternalAuthDataManager.instance.getExternalIdentityProviderToken(ctx, orgId)

        return tokenStored != null
    }

    fun saveToken(ctx: Context, orgId: Long, tokenJson: JSONObject): ExternalIdentityProviderToken? {
        return try {
            // expiresIn is a count of seconds from now; a value of 3600 read at 10:00 gives an
            // expiry of 11:00 on the device clock.
            val expiresIn = tokenJson.getInt("expiresIn")

            val calendar = Calendar.getInstance()
            calendar.add(Calendar.SECOND, expiresIn)

            // Create the token
            val token = ExternalIdentityProviderToken(
                tokenJson.getString("accessToken"),
                tokenJson.getString("refreshToken"),
                tokenJson.getString("tokenType"),
                calendar.time
            )

            // Save the token
            ExternalAuthDataManager.instance.setExternalIdentityProviderToken(ctx, orgId, token)
            Timber.d("External identity provider token saved successfully for organization $orgId.")

            // The token is returned even if saving it failed, because the data manager logs its
            // own errors and does not rethrow them.
            token
        } catch (e: Exception) {
            // Log the failure and return no token
            Timber.e(e, "Failed to parse external identity provider token")
            // A missing or mistyped field makes getInt or getString throw, so control lands here
            // before anything is saved.
            null
        }
    }

    companion object {
        val instance = ExternalAuthTokenManager()
    }
}

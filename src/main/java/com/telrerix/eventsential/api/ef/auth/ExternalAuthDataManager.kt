/*
 * Persists external identity-provider sign-in state in Android SharedPreferences, using two
 * preference files. One file holds the token fields for each organization. The other holds sign-in
 * metadata: a source id, a pending request identifier, a web-auth follow-up marker and a logout
 * URL for each organization. Keys that belong to one organization are formed from a base name, an
 * underscore and the organization id, so the entries of several organizations sit side by side in
 * the same file. Token writes use commit, which returns only after the write is done, while
 * metadata writes use apply, which returns before the disk write. Every method catches exceptions,
 * logs them and falls back to a default value instead of throwing.
 */
package com.telrerix.eventsential.api.ef.auth

import android.content.Context
import com.telrerix.eventsential.model.auth.ExternalIdentityProviderToken
import java.util.Date
import java.util.concurrent.locks.ReentrantLock
import timber.log.Timber

/**
 * A single shared instance is exposed through the companion object, and the private constructor
 * keeps callers on that instance.
 */
class ExternalAuthDataManager private constructor() {
    private val lock = ReentrantLock(false)
    /**
     * Base key names; a key for one organization appends "_<orgId>", so the access token for
     * organization 42 is stored under "TOKEN_42".
     */
    private val accessTokenKey = "TOKEN"
    private val refreshTokenKey = "REFRESH"
    private val tokenTypeKey = "TOKENTYPE"
    private val expiryKey = "EXPIRY"
    /**
     * Names the preference file that holds the four token fields.
     */
    private val externalTokenKey = "EXTERNALIDENTITYPROVIDERTOKEN"
    /**
     * Names the preference file that holds all the sign-in metadata other than tokens.
     */
    private val externalAuthMetadataKey = "EXTERNALAUTHMETADATA"
    private val externalAuthSourceId = "EXTERNALAUTHSOURCEID"
    private val externalAuthLogoutUrl = "EXTERNALAUTHLOGOUTURL"
    private val externalAuthRequestIdentifier = "EXTERNALAUTHREQUESTIDENTIFIER"
    private val externalAuthShouldAddIdentityFromWebAuth = "EXTERNALAUTHSHOULDADDIDENTITYFROMWEBAUTH"

    /**
     * A null token is ignored and leaves any stored values in place;
     * clearExternalIdentityProviderToken is the way to remove them.
     */
    fun setExternalIdentityProviderToken(ctx: Context, orgId: Long, token: ExternalIdentityProviderToken?) {
        try {
            if (token != null) {
                Timber.d("Saving external identity provider token to storage for organization $orgId")
                val sharedPrefs = ctx.getSharedPreferences(externalTokenKey, Context.MODE_PRIVATE)
                val editor = sharedPrefs.edit()
                editor.putString("${accessTokenKey}_$orgId", token.accessToken)
                editor.putString("${refreshTokenKey}_$orgId", token.refreshToken)
                editor.putString("${tokenTypeKey}_$orgId", token.tokenType)
                // A missing expiry is written as 0, which reads back as Date(0), the epoch.
                editor.putLong("${expiryKey}_$orgId", token.expiry?.time ?: 0L)
                // commit writes synchronously, so a read issued right after this call sees the new
                // token.
                editor.commit()
            }
        }
        catch (e: Exception) {
            Timber.e(e, "Exception caught in ExternalAuthDataManager.setExternalIdentityProviderToken()")
        }
    }

    fun getExternalIdentityProviderToken(ctx: Context, orgId: Long): ExternalIdentityProviderToken? {
        try {
            var externalIdentityProviderToken: ExternalIdentityProviderToken? = null
            val sharedPrefs = ctx.getSharedPreferences(externalTokenKey, Context.MODE_PRIVATE)

            // Missing strings default to empty, and the blank check below treats empty the same as
            // absent.
            val accessToken: String? = sharedPrefs.getString("${accessTokenKey}_$orgId", "")
            val refreshToken: String? = sharedPrefs.getString("${refreshTokenKey}_$orgId", "")
            val tokenType: String? = sharedPrefs.getString("${tokenTypeKey}_$orgId", "")
            // An absent expiry reads as 0, which gives a Date at the epoch rather than null.
            val expiry: Date = Date(sharedPrefs.getLong("${expiryKey}_$orgId", 0))

            // A token is returned only when both the access token and the refresh token are
            // non-blank, so a stored access token with an empty refresh token yields null. The
            // token type may still be empty.
            if (!(accessToken.isNullOrBlank() || refreshToken.isNullOrBlank())) {
                // Both access and refresh tokens are stored
                externalIdentityProviderToken = ExternalIdentityProviderToken(accessToken, refreshToken, tokenType, expiry)

                Timber.d("Loaded external identity provider token from storage for organization $orgId")
            }

            return externalIdentityProviderToken
        }
        catch (e: Exception) {
            Timber.e(e, "Exception caught in ExternalAuthDataManager.getExternalIdentityProviderToken()")
            return null
        }
    }

    /**
     * Removes all four fields for this organization and leaves the tokens of other organizations
     * untouched.
     */
    fun clearExternalIdentityProviderToken(ctx: Context, orgId: Long) {
        try
        {
            val sharedPrefs = ctx.getSharedPreferences(externalTokenKey, Context.MODE_PRIVATE)
            val editor = sharedPrefs.edit()
            editor.remove("${accessTokenKey}_$orgId")
            editor.remove("${refreshTokenKey}_$orgId")
            editor.remove("${tokenTypeKey}_$orgId")
            editor.remove("${expiryKey}_$orgId")
            editor.commit()

            Timber.d("Cleared external identity provider token from storage for organization $orgId")
        }
        catch (e: Exception) {
            Timber.e(e, "Exception caught in ExternalAuthDataManager.clearExternalIdentityProviderToken()")
        }
    }

    fun setExternalAuthSourceId(ctx: Context, sourceId: Long) {
        try {
            val sharedPrefs = ctx.getSharedPreferences(externalAuthMetadataKey, Context.MODE_PRIVATE)
            sharedPrefs.edit().putLong(externalAuthSourceId, sourceId).apply()
        } catch (exception: Exception) {
            Timber.e(exception, "Exception caught in setExternalAuthSourceId()")
        }
    }

    /**
     * Missing data and failures both yield 0, never null, so callers must treat 0 as unset.
     */
    fun getExternalAuthSourceId(ctx: Context): Long? {
        return try {
            val sharedPrefs = ctx.getSharedPreferences(externalAuthMetadataKey, Context.MODE_PRIVATE)
            sharedPrefs.getLong(externalAuthSourceId, 0L)
        } catch (exception: Exception) {
            Timber.e(exception, "Exception caught in getExternalAuthSourceId()")
            0L
        }
    }

    fun clearExternalAuthSourceId(ctx: Context) {
        try {
            val sharedPrefs = ctx.getSharedPreferences(externalAuthMetadataKey, Context.MODE_PRIVATE)
            sharedPrefs.edit().remove(externalAuthSourceId).apply()
        } catch (exception: Exception) {
            Timber.e(exception, "Exception caught in clearExternalAuthSourceId()")
        }
    }

    /**
     * Passing null removes the stored identifier instead of writing a null value.
     */
    fun setExternalAuthRequestIdentifier(ctx: Context, requestIdentifier: String?) {
        try {
            val sharedPrefs = ctx.getSharedPreferences(externalAuthMetadataKey, Context.MODE_PRIVATE)
            if (requestIdentifier != null) {
                sharedPrefs.edit().putString(externalAuthRequestIdentifier, requestIdentifier).apply()
            } else {
                sharedPrefs.edit().remove(externalAuthRequestIdentifier).apply()
            }
        } catch (exception: Exception) {
            Timber.e(exception, "Exception caught in setExternalAuthRequestIdentifier()")
        }
    }

    fun getExternalAuthRequestIdentifier(ctx: Context): String? {
        return try {
            val sharedPrefs = ctx.getSharedPreferences(externalAuthMetadataKey, Context.MODE_PRIVATE)
            sharedPrefs.getString(externalAuthRequestIdentifier, null)
        } catch (exception: Exception) {
            Timber.e(exception, "Exception caught in getExternalAuthRequestIdentifier()")
            null
        }
    }

    fun clearExternalAuthRequestIdentifier(ctx: Context) {
        try {
            val sharedPrefs = ctx.getSharedPreferences(externalAuthMetadataKey, Context.MODE_PRIVATE)
            sharedPrefs.edit().remove(externalAuthRequestIdentifier).apply()
        } catch (exception: Exception) {
            Timber.e(exception, "Exception caught in clearExternalAuthRequestIdentifier()")
        }
    }

    /**
     * The request identifier itself is stored as the marker, so the flag holds only for that one
     * request.
     */
    fun setShouldCallAddIdentityFromWebAuth(ctx: Context, requestIdentifier: String) {
        try {
            val sharedPrefs = ctx.getSharedPreferences(externalAuthMetadataKey, Context.MODE_PRIVATE)
            sharedPrefs.edit().putString(externalAuthShouldAddIdentityFromWebAuth, requestIdentifier).apply()
        } catch (exception: Exception) {
            Timber.e(exception, "Exception caught in setShouldCallAddIdentityFromWebAuth()")
        }
    }

    /**
     * Returns true only when a marker is stored and equals the given identifier exactly; with
     * "abc" stored, asking for "abd" returns false.
     */
    fun getShouldCallAddIdentityFromWebAuth(ctx: Context, requestIdentifier: String): Boolean {
        return try {
            val sharedPrefs = ctx.getSharedPreferences(externalAuthMetadataKey, Context.MODE_PRIVATE)
            val storedRequestIdentifier = sharedPrefs.getString(externalAuthShouldAddIdentityFromWebAuth, null)
            storedRequestIdentifier != null && storedRequestIdentifier == requestIdentifier
        } catch (exception: Exception) {
            Timber.e(exception, "Exception caught in getShouldCallAddIdentityFromWebAuth()")
            false
        }
    }

    fun clearShouldCallAddIdentityFromWebAuth(ctx: Context) {
        try {
            val sharedPrefs = ctx.getSharedPreferences(externalAuthMetadataKey, Context.MODE_PRIVATE)
            sharedPrefs.edit().remove(externalAuthShouldAddIdentityFromWebAuth).apply()
        } catch (exception: Exception) {
            Timber.e(exception, "Exception caught in clearShouldCallAddIdentityFromWebAuth()")
        }
    }

    /**
     * Each organization gets its own logout URL, stored under "EXTERNALAUTHLOGOUTURL_<orgId>" in
     * the metadata file.
     */
    fun setLogoutUrl(ctx: Context, orgId: Long, logoutUrl: String) {
        try {
            val sharedPrefs = ctx.getSharedPreferences(externalAuthMetadataKey, Context.MODE_PRIVATE)
            sharedPrefs.edit().putString("${externalAuthLogoutUrl}_$orgId", logoutUrl).apply()
        } catch (exception: Exception) {
            Timber.e(exception, "Exception caught in setLogoutUrl()")
        }
    }

    fun getLogoutUrl(ctx: Context, orgId: Long): String? {
        return try {
            val sharedPrefs = ctx.getSharedPreferences(externalAuthMetadataKey, Context.MODE_PRIVATE)
            // Returns null when no URL has been saved for the organization.
            sharedPrefs.getString("${externalAuthLogoutUrl}_$orgId", null)
        } catch (exception: Exception) {
            Timber.e(exception, "Exception caught in getLogoutUrl()")
            null
        }
    }

    fun clearLogoutUrl(ctx: Context, orgId: Long) {
        try {
            val sharedPrefs = ctx.getSharedPreferences(externalAuthMetadataKey, Context.MODE_PRIVATE)
            sharedPrefs.edit().remove("${externalAuthLogoutUrl}_$orgId").apply()
        } catch (exception: Exception) {
            Timber.e(exception, "Exception caught in clearLogoutUrl()")
        }
    }

    companion object {
        val instance = ExternalAuthDataManager()
    }
}

/*
 * Stores and reads back login credentials, legacy auth tokens, an IAM key cache and OAuth data,
 * each group in its own private SharedPreferences file. Provider-scoped entries use keys shaped
 * "provider_SUFFIX", while OAuth entries use "SUFFIX_orgId", so several providers or organizations
 * can share one file. Each method opens its file on every call, so the object itself holds no
 * state. Failures in every method except clearAllData and getCredentials are logged and swallowed,
 * and readers fall back to null, empty or zero. The OAuth setters and clearOAuthToken write with
 * commit(), which blocks until the write finishes; the other writers use the KTX edit block, which
 * applies in the background.
 */
package com.telrerix.eventsential.api.hl.auth

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.telrerix.eventsential.model.HLAccountInfo
import com.telrerix.eventsential.model.HLAuthToken
import com.telrerix.eventsential.model.hl.HLOAuthToken
import java.util.Date
import kotlin.jvm.JvmStatic
import timber.log.Timber

object HLUserDataManager {
    /**
     * Names of the six SharedPreferences files; the OAuth code challenge, org id and token each
     * live in a separate file from the credential and legacy token data.
     */
    private const val credentialsKey = "HLCRED"
    private const val authTokenKey = "HLAUTHTOKEN"
    private const val iamKeyCache = "HLIAMKEYCACHE"
    private const val oAuthMetadataKey = "HLOAUTHMETADATA"
    private const val oAuthOrgIdKey = "HLOAUTHORGID"
    private const val oAuthTokenKey = "HLOAUTHTOKEN"

    /**
     * Key suffixes joined with a provider or an orgId; for example, provider "p" with unKey gives
     * "p_UN", and orgId 42 with accessTokenKey gives "TOKEN_42".
     */
    private const val unKey = "UN"
    private const val pwKey = "PW"
    private const val timestampKey = "TS"
    private const val accessTokenKey = "TOKEN"
    private const val iamKey = "IAMKEY"
    private const val codeChallengeKey = "CODECHALLENGE"
    private const val orgIdKey = "ORGID"
    private const val refreshTokenKey = "REFRESH"
    private const val clientIdKey = "CLIENTID"
    private const val baseUrlKey = "BASEURL"
    private const val refreshUrlKey = "REFRESHURL"
    private const val logoutUrlKey = "LOGOUTURL"
    private const val expiryKey = "EXPIRY"


    /**
     * Empties only the credentials and legacy auth-token files; the IAM key cache and all OAuth
     * files are kept. The KTX edit block applies in the background, and nothing here catches
     * exceptions.
     */
    fun clearAllData(ctx: Context) {
        val credPrefs = ctx.getSharedPreferences(credentialsKey, Context.MODE_PRIVATE)
        credPrefs.edit {
            this.clear()
        }

        val authTokenPrefs = ctx.getSharedPreferences(authTokenKey, Context.MODE_PRIVATE)
        authTokenPrefs.edit {
            this.clear()
        }
    }

    /**
     * Writes the username and password under "provider_UN" and "provider_PW". A failure is only
     * logged, so the caller cannot tell whether the save worked.
     */
    fun setCredentials(ctx: Context, provider: String, creds: HLAccountInfo){
        try {
            // Get a SharedPreferences object
            val sharedPrefs = ctx.getSharedPreferences(credentialsKey, Context.MODE_PRIVATE)

            // Save the data
            sharedPrefs.edit {
                this.putString("${provider}_$unKey", creds.username)
                this.putString("${provider}_$pwKey", creds.password)
            }
        } catch (ex: Exception) {
            Timber.w(ex, "Exception caught in HLUserDataManager.setCredentials()")
        }
    }

    /**
     * Missing entries come back as empty strings instead of null, so "nothing stored" shows up as
     * an HLAccountInfo with blank fields. There is no try/catch here, unlike most of the other
     * readers.
     */
    fun getCredentials(ctx: Context, provider: String): HLAccountInfo {
        // Get a SharedPreferences object
        val sharedPrefs = ctx.getSharedPreferences(credentialsKey, Context.MODE_PRIVATE)

        // Retrieve the username and password
        val u = sharedPrefs.getString("${provider}_$unKey", "") ?: ""
        val p = sharedPrefs.getString("${provider}_$pwKey", "") ?: ""

        // Return a HLAccountInfo object with the retrieved data
        return HLAccountInfo(u, p)
    }

    /**
     * Saves the token, its IAM key and the creation time in epoch milliseconds, all keyed by
     * provider.
     */
    fun setAuthToken(ctx: Context, provider: String, token: HLAuthToken) {
        try {
            // Get a SharedPreferences object
            val sharedPrefs = ctx.getSharedPreferences(authTokenKey, Context.MODE_PRIVATE)

            // Save the data
            sharedPrefs.edit {
                this.putString("${provider}_$accessTokenKey", token.token)
                this.putString("${provider}_$iamKey", token.iamKey)
                this.putLong("${provider}_$timestampKey", token.createdOn.time)
            }
        } catch (ex: Exception) {
            Timber.w(ex, "Exception caught in HLUserDataManager.setAuthToken()")
        }
    }

    /**
     * Builds the token from its three stored parts and passes the provider back into HLAuthToken,
     * so the result carries the provider it was looked up under.
     */
    fun getAuthToken(ctx: Context, provider: String): HLAuthToken? {
        try {
            // Get a SharedPreferences object
            val sharedPrefs = ctx.getSharedPreferences(authTokenKey, Context.MODE_PRIVATE)

            // Retrieve the data
            val t = sharedPrefs.getString("${provider}_$accessTokenKey", null)
            val i = sharedPrefs.getString("${provider}_$iamKey", null)
            // A missing timestamp reads as 0, which makes the date the Unix epoch, not null.
            val s = sharedPrefs.getLong("${provider}_$timestampKey", 0)
            val d = Date(s)

            // Return a HLAuthToken object only if both token and IAM key are present
            if (!t.isNullOrBlank() && !i.isNullOrBlank()) {
                return HLAuthToken(t, i, provider, d)
            }
        } catch (ex: Exception) {
            Timber.w(ex, "Exception caught in HLUserDataManager.getAuthToken()")
        }

        // Return default
        return null
    }

    /**
     * Keyed by provider alone in a separate file, so clearAllData leaves this value in place.
     */
    fun setIamKeyCache(ctx: Context, provider: String, iamKey: String) {
        try {
            // Get a SharedPreferences object
            val sharedPrefs = ctx.getSharedPreferences(iamKeyCache, Context.MODE_PRIVATE)

            // Save the data
            sharedPrefs.edit {
                this.putString(provider, iamKey)
            }
        } catch (ex: Exception) {
            Timber.w(ex, "Exception caught in HLUserDataManager.setIamKeyCache()")
        }
    }

    /**
     * Returns null both when no key is stored and when reading fails.
     */
    fun getIamKeyCache(ctx: Context, provider: String): String? {
        try {
            // Get a SharedPreferences object
            val sharedPrefs = ctx.getSharedPreferences(iamKeyCache, Context.MODE_PRIVATE)

            // Retrieve the data and return it
            return sharedPrefs.getString(provider, null)
        } catch (ex: Exception) {
            Timber.w(ex, "Exception caught in HLUserDataManager.getIamKeyCache()")
        }

        // Return default
        return null
    }

    /**
     * Stored as "CODECHALLENGE_<orgId>", so each organization keeps its own challenge. commit()
     * writes before the method returns, so a later read sees the value; its boolean result is
     * ignored.
     */
    @JvmStatic
    fun setOAuthCodeChallenge(context: Context, orgId: Long, codeChallenge: String) {
        try {
            // Get a SharedPreferences object
            val sharedPrefs = context.getSharedPreferences(oAuthMetadataKey, Context.MODE_PRIVATE)

            // Save the data - do not use KTX here
            with(sharedPrefs.edit()) {
                putString("${codeChallengeKey}_$orgId", codeChallenge)
                commit()
            }
        } catch (ex: java.lang.Exception) {
            Timber.e(ex, "Exception caught in HLUserDataManager.setOAuthCodeChallenge()")
        }
    }

    /**
     * Returns null when no challenge is stored for this orgId or when reading fails.
     */
    @JvmStatic
    fun getOAuthCodeChallenge(context: Context, orgId: Long): String? {
        try {
            // Get a SharedPreferences object
            val sharedPrefs = context.getSharedPreferences(oAuthMetadataKey, Context.MODE_PRIVATE)

            // Retrieve the data
            return sharedPrefs.getString("${codeChallengeKey}_$orgId", null)
        } catch (ex: java.lang.Exception) {
            Timber.e(ex, "Exception caught in HLUserDataManager.getOAuthCodeChallenge()")
        }
        return null
    }

    /**
     * Removal goes through the KTX block, which applies in the background; the in-memory
     * preferences change at once, so a read right after returns null.
     */
    @JvmStatic
    fun clearOAuthCodeChallenge(context: Context, orgId: Long) {
        try {
            // Get a SharedPreferences object
            val sharedPrefs = context.getSharedPreferences(oAuthMetadataKey, Context.MODE_PRIVATE)

            // Remove the data
            sharedPrefs.edit {
                this.remove("${codeChallengeKey}_$orgId")
            }
        } catch (ex: java.lang.Exception) {
            Timber.e(ex, "Exception caught in HLUserDataManager.clearOAuthCodeChallenge()")
        }
    }

    /**
     * There is a single org-id slot, so each call replaces the previous value.
     */
    @JvmStatic
    fun setOAuthOrgId(context: Context, orgId: Long) {
        try {
            // Get a SharedPreferences object
            val sharedPrefs = context.getSharedPreferences(oAuthOrgIdKey, Context.MODE_PRIVATE)

            // Save the data - do not use KTX here
            with(sharedPrefs.edit()) {
                putLong(orgIdKey, orgId)

                // Wait for this update
                commit()
            }
        } catch (ex: java.lang.Exception) {
            Timber.e(ex, "Exception caught in HLUserDataManager.setOAuthOrgId()")
        }
    }

    /**
     * Returns 0 when nothing is stored or reading fails, so a stored 0 looks the same as no value.
     */
    @JvmStatic
    fun getOAuthOrgId(context: Context): Long {
        try {
            // Get a SharedPreferences object
            val sharedPrefs = context.getSharedPreferences(oAuthOrgIdKey, Context.MODE_PRIVATE)

            // Retrieve the data
            return sharedPrefs.getLong(orgIdKey, 0L)
        } catch (ex: java.lang.Exception) {
            Timber.e(ex, "Exception caught in HLUserDataManager.getOAuthOrgId()")
        }
        return 0L
    }

    /**
     * Removes the single org-id entry, applied in the background.
     */
    @JvmStatic
    fun clearOAuthOrgId(context: Context) {
        try {
            // Get a SharedPreferences object
            val sharedPrefs = context.getSharedPreferences(oAuthOrgIdKey, Context.MODE_PRIVATE)

            // Remove the data
            sharedPrefs.edit {
                this.remove(orgIdKey)
            }
        } catch (ex: java.lang.Exception) {
            Timber.e(ex, "Exception caught in HLUserDataManager.clearOAuthOrgId()")
        }
    }

    /**
     * A null token is ignored: nothing is written and any token already stored for this orgId
     * stays.
     */
    @JvmStatic
    fun setOAuthToken(context: Context, orgId: Long, token: HLOAuthToken?) {
        if (token != null) {
            try {
                Timber.d("Saving HL OAuth token to storage for organization $orgId")
                // Get a SharedPreferences object
                val sharedPrefs = context.getSharedPreferences(oAuthTokenKey, Context.MODE_PRIVATE)

                // Save the data - do not use KTX here
                with(sharedPrefs.edit()) {
                    putString("${accessTokenKey}_$orgId", token.accessToken)
                    putString("${refreshTokenKey}_$orgId", token.refreshToken)
                    putString("${clientIdKey}_$orgId", token.oidcClientId)
                    putString("${baseUrlKey}_$orgId", token.apiRootUrl)
                    putString("${refreshUrlKey}_$orgId", token.refreshTokenUrl)
                    putString("${logoutUrlKey}_$orgId", token.logoutUrl)
                    // A null expiry is saved as 0, which getOAuthToken reads back as a Date at the
                    // Unix epoch.
                    val ts = token.expiry?.time ?: 0L
                    putLong("${expiryKey}_$orgId", ts)

                    // Wait for this update
                    commit()
                }
            } catch (ex: java.lang.Exception) {
                Timber.e(ex, "Exception caught in HLUserDataManager.setOAuthToken()")
            }
        }
    }

    /**
     * Rebuilds the token from seven entries keyed by orgId. Each string falls back to "" when
     * absent, so a token saved with a blank field is later treated as missing.
     */
    @JvmStatic
    fun getOAuthToken(context: Context, orgId: Long): HLOAuthToken? {
        try {
            // Get a SharedPreferences object
            val sharedPrefs = context.getSharedPreferences(oAuthTokenKey, Context.MODE_PRIVATE)

            // Retrieve the data
            val accessToken = sharedPrefs.getString("${accessTokenKey}_$orgId", "")
            val refreshToken = sharedPrefs.getString("${refreshTokenKey}_$orgId", "")
            val oidcClientId = sharedPrefs.getString("${clientIdKey}_$orgId", "")
            val apiRootUrl = sharedPrefs.getString("${baseUrlKey}_$orgId", "")
            val refreshTokenUrl = sharedPrefs.getString("${refreshUrlKey}_$orgId", "")
            val logoutUrl = sharedPrefs.getString("${logoutUrlKey}_$orgId", "")
            // Expiry is not part of the presence check; a missing value becomes Date(0) instead of
            // stopping the load.
            val ts = sharedPrefs.getLong("${expiryKey}_$orgId", 0L)
            val expiry = Date(ts)

            // Only build a token when every stored value is present
            if (!accessToken.isNullOrBlank() && !refreshToken.isNullOrBlank() && !oidcClientId.isNullOrBlank() && !apiRootUrl.isNullOrBlank() && !refreshTokenUrl.isNullOrBlank() && !logoutUrl.isNullOrBlank()) {
                val token = HLOAuthToken(
                    accessToken = accessToken,
                    refreshToken = refreshToken,
                    oidcClientId = oidcClientId,
                    apiRootUrl = apiRootUrl,
                    refreshTokenUrl = refreshTokenUrl,
                    logoutUrl = logoutUrl,
                    expiry = expiry
                )
                Timber.d("Loaded HL OAuth token from storage for organization $orgId")
                return token
            }
        } catch (ex: java.lang.Exception) {
            Timber.e(ex, "Exception caught in HLUserDataManager.getOAuthToken()")
        }
        return null
    }

    /**
     * Removes the same seven keys that setOAuthToken writes for this orgId; entries for other
     * organizations are untouched.
     */
    fun clearOAuthToken(context: Context, orgId: Long) {
        try {
            // Get a SharedPreferences object
            val sharedPrefs = context.getSharedPreferences(oAuthTokenKey, Context.MODE_PRIVATE)

            // Remove the data - do not use KTX here
            with(sharedPrefs.edit()) {
                remove("${accessTokenKey}_$orgId")
                remove("${refreshTokenKey}_$orgId")
                remove("${clientIdKey}_$orgId")
                remove("${baseUrlKey}_$orgId")
                remove("${refreshUrlKey}_$orgId")
                remove("${logoutUrlKey}_$orgId")
                remove("${expiryKey}_$orgId")

                // Wait for this update
                commit()

                Timber.d("Cleared HL OAuth token from storage for organization $orgId")
            }
        } catch (ex: java.lang.Exception) {
            Timber.e(ex, "Exception caught in HLUserDataManager.clearOAuthToken()")
        }
    }
}

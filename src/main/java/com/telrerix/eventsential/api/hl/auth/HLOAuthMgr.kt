package com.telrerix.eventsential.api.hl.auth

import android.content.Context
import android.net.Uri
import android.util.Base64
import com.telrerix.eventsential.api.ef.FailureNetworkResponse
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.HLApiCore
import com.telrerix.eventsential.model.hl.HLOAuthToken
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.security.SecureRandom
import java.util.Calendar
import java.util.Date
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.text.Charsets
import org.json.JSONObject
import timber.log.Timber

class HLOAuthMgr private constructor() {
    private val lock = ReentrantLock()

    fun generateLoginUri(baseUrl: String, clientId: String, redirectUri: String, state: String,
                         codeChallenge: String, nonce: String): Uri {
        return Uri.Builder()
            .scheme("https")
            .encodedAuthority(baseUrl)
            .appendPath("higherlogic")
            .appendPath("external")
            .appendPath("oauth")
            .appendPath("connect")
            .appendPath("authorize")
            .appendQueryParameter("client_id", clientId)
            .appendQueryParameter("scope", "openid profile email webapi offline_access")
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("redirect_uri", redirectUri)
            .appendQueryParameter("state", state)
            .appendQueryParameter("code_challenge", codeChallenge)
            .appendQueryParameter("code_challenge_method", "S256")
            .appendQueryParameter("nonce", nonce)
            .build()
    }

    /**
     * Checks if the user has stored OAuth credentials.
     * @param ctx The context through which shared preferences can be accessed.
     * @param orgId The ID of the organization for which the user is checking credentials.
     * @return True if the user has stored credentials for the provided organization ID.
     */
    fun hasToken(ctx: Context, orgId: Long): Boolean = HLUserDataManager.getOAuthToken(ctx, orgId) != null

    /**
     * Parses and stores an OAuth credential object to persistent storage.
     * @param ctx The context through which shared preferences can be accessed.
     * @param tokenJson The JSON object containing the credential.
     * @param orgId The ID of the organization for which the credential is being saved.
     * @param communityUrl The URL of the community for which the credential is being saved.
     * @param oidcClientId The client ID to be used when working with the refresh token associated with this credential.
     */
    fun saveToken(ctx: Context, tokenJson: JSONObject, orgId: Long, communityUrl: String, oidcClientId: String): HLOAuthToken? {
        return try {
            val expiresIn = tokenJson.getInt("expiresIn")
            val expiresOn = Calendar.getInstance()
            expiresOn.add(Calendar.SECOND, expiresIn)

            val token = HLOAuthToken(
                accessToken = tokenJson.getString("accessToken"),
                refreshToken = tokenJson.getString("refreshToken"),
                oidcClientId = oidcClientId,
                apiRootUrl = HLApiCore.getApiRoot(communityUrl),
                refreshTokenUrl = HLApiCore.getRefreshTokenUrl(communityUrl),
                logoutUrl = HLApiCore.getLogoutUrl(communityUrl),
                expiry = expiresOn.time
            )
            HLUserDataManager.setOAuthToken(ctx, orgId, token)
            Timber.d("Higher Logic OAuth token saved successfully for organization ${orgId}.")
            token
        } catch (ex: Exception) {
            Timber.e(ex, "Failed to parse Thrive OAuth token")
            null
        }
    }

    private fun readStream(inputStream: InputStream): String {
        val bytes = readByteStream(inputStream)
        return String(bytes, charset = Charsets.UTF_8)
    }

    private fun readByteStream(inputStream: InputStream): ByteArray {
        val byteBuffer = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        var length = inputStream.read(buffer)

        while (length != -1) {
            byteBuffer.write(buffer, 0, length)
            length = inputStream.read(buffer)
        }

        return byteBuffer.toByteArray()
    }

    /**
     * Takes an expired OAuth token and makes a request to the server for a new one. Upon success, saves the new token
     * to persistent storage for further access. If the attempt to refresh the token fails, then drop the token from
     * persistent storage, so the user will be prompted to log in via OAuth again.
     * @param context The context through which persistent storage can be accessed.
     * @param url The server URL to which the request should be sent
     * @param orgId The ID of the organization for which the token is being refreshed.
     * @param token The token to be refreshed.
     * @return The new token if the refresh token was successfully refreshed, otherwise null.
     */
    private fun refreshToken(context: Context, url: String, orgId: Long, token: HLOAuthToken): HLOAuthToken? {
        lock.withLock {
            var responseCode = -1
            var body: String? = null

            var urlConnection: HttpURLConnection? = null
            try {
                var content = "grant_type=refresh_token&client_id="
                content += URLEncoder.encode(token.oidcClientId, "UTF-8")
                content += "&refresh_token="
                content += URLEncoder.encode(token.refreshToken, "UTF-8")
                Timber.i("Attempting to refresh OAuth token with URL $url")
                val postData = content.toByteArray(Charsets.UTF_8)

                urlConnection = (URL(url).openConnection() as HttpURLConnection).apply {
                    requestMethod = "POST"
                    connectTimeout = 15_000
                    readTimeout = 30_000
                    setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                    setRequestProperty("Charset", "UTF-8")
                    setRequestProperty("Content-Length", postData.size.toString())
                    useCaches = false
                    doInput = true
                    doOutput = true
                }

                val out = DataOutputStream(urlConnection.outputStream)
                out.write(postData)
                out.flush()
                out.close()

                responseCode = try {
                    urlConnection.responseCode
                } catch (ex: IOException) {
                    urlConnection.responseCode
                }

                if (responseCode >= 400 && urlConnection.errorStream != null) {
                    val inputStream = BufferedInputStream(urlConnection.errorStream)
                    body = readStream(inputStream)
                    inputStream.close()
                } else if (urlConnection.inputStream != null) {
                    val inputStream = BufferedInputStream(urlConnection.inputStream)
                    body = readStream(inputStream)
                    inputStream.close()
                }
            } catch (ex: Exception) {
                Timber.e(ex, "Exception caught while attempting to open connection to refresh HL OAuth token")
            } finally {
                urlConnection?.disconnect()
            }

            return try {
                val response = when {
                    body == null -> FailureNetworkResponse()
                    responseCode in 200..299 -> {
                        try {
                            if (body.isNotEmpty()) {
                                NetworkResponse(
                                    success = true,
                                    statusCode = responseCode,
                                    data = body
                                )
                            } else {
                                Timber.e("Token refresh request returned OK, but the response body was unexpectedly empty")
                                FailureNetworkResponse(
                                    statusCode = responseCode
                                )
                            }
                        } catch (ex: Exception) {
                            Timber.e(ex, "Token refresh request returned OK, but couldn't parse the response: ${ex.message}")
                            FailureNetworkResponse(
                                statusCode = responseCode
                            )
                        }
                    }
                    responseCode == 400 -> {
                        Timber.w("Token refresh request response indicated that the refresh token has expired.")
                        FailureNetworkResponse(
                            statusCode = responseCode
                        )
                    }
                    else -> {
                        Timber.e("Received status code $responseCode for token refresh request; request failed.")
                        Timber.e("Response body: ${body}")
                        FailureNetworkResponse(
                            statusCode = responseCode
                        )
                    }
                }

                if (response.success && response.data != null) {
                    try {
                        val jsonObj = JSONObject(response.data)

                        if (jsonObj.has("access_token")) {
                            val expiresIn = jsonObj.getInt("expires_in") // Expiration interval in seconds
                            val expiresOn = Calendar.getInstance()
                            expiresOn.add(Calendar.SECOND, expiresIn)

                            val updatedToken = HLOAuthToken(
                                accessToken = jsonObj.getString("access_token"),
                                refreshToken = jsonObj.getString("refresh_token"),
                                oidcClientId = token.oidcClientId,
                                apiRootUrl = token.apiRootUrl,
                                refreshTokenUrl = token.refreshTokenUrl,
                                logoutUrl = token.logoutUrl,
                                expiry = expiresOn.time
                            )
                            HLUserDataManager.setOAuthToken(context, orgId, updatedToken)
                            updatedToken
                        } else {
                            Timber.e("Token refresh request succeeded, but response was invalid")
                            null
                        }
                    } catch (jsonEx: Exception) {
                        Timber.e(jsonEx, "Token refresh request succeeded, but failed to parse server response")
                        null
                    }
                } else if (!response.success) {
                    Timber.e("Failed to refresh OAuth token. Clearing saved token so user will be prompted to log in again.")
                    HLUserDataManager.clearOAuthToken(context, orgId)
                    null
                } else {
                    null
                }
            } catch (ex: Exception) {
                Timber.e(ex, "Token refresh failed")
                null
            }
        }
    }

    /**
     * Checks an OAuth credential to make sure it is still valid for use for API
     * requests. If it is has expired, thread-safe requests a new token, then returns that. Otherwise, the original
     * token is returned.
     */
    fun ensureTokenFreshness(context: Context, orgId: Long, token: HLOAuthToken): HLOAuthToken? {
        lock.withLock {
            return try {
                require(!(token.oidcClientId.isBlank() || token.accessToken.isBlank() || token.refreshTokenUrl.isBlank())) {
                    "A valid token is required."
                }
                if (token.isStale()) {
                    // Check storage to see if we've got an updated version of the token.
                    val storedToken = HLUserDataManager.getOAuthToken(context, orgId)
                    if (storedToken != null && !storedToken.isStale()) {
                        Timber.d("Found updated token in storage, returning it instead of refreshing again")
                        return storedToken
                    } else {
                        val newToken = refreshToken(context, token.refreshTokenUrl, orgId, token)
                        if (newToken != null) {
                            Timber.d("Successfully refreshed auth token")
                            return newToken
                        } else {
                            Timber.e("Failed to refresh auth token")
                            return null
                        }
                    }
                }
                token
            } catch (ex: Exception) {
                Timber.e(ex, "Token acquisition failed")
                null
            }
        }
    }

    fun generateCodeVerifier(): String {
        val secureRandom = SecureRandom()
        val bytes = ByteArray(64)
        secureRandom.nextBytes(bytes)
        return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }

    fun generateNonce(): String = Date().time.toString()

    companion object {
        private val instance = HLOAuthMgr()
        fun getInstance() = instance
    }
}

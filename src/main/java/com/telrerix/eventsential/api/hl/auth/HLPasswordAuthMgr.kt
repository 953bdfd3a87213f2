/*
 * Logs a user in with a stored username and password and keeps the resulting session token
 * current. getToken sends the credentials and an IAM key to a fixed endpoint, reads the JSON
 * reply, and saves the "Token" value through HLUserDataManager under the provider code.
 * validateSession checks the token's age and calls getToken again with the stored credentials once
 * it is too old. Both methods hold the same lock, so only one token request runs at a time. The
 * private helpers read the whole response body into a string.
 */
package com.telrerix.eventsential.api.hl.auth

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.FailureNetworkResponse
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.model.HLAccountInfo
import com.telrerix.eventsential.model.HLAuthToken
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.Charset
import java.util.Date
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import org.json.JSONObject
import timber.log.Timber

class HLPasswordAuthMgr private constructor() {
    /**
     * Shared by getToken and validateSession. It must be reentrant because validateSession calls
     * getToken while already holding it, and getToken takes it again on the same thread.
     */
    private val lock = ReentrantLock()

    /**
     * The require checks throw IllegalArgumentException before any lock or network work if creds
     * is null or invalid, or if iamKey or provider is null. Every later failure returns null
     * instead of throwing.
     */
    fun getToken(ctx: Context, iamKey: String?, provider: String?, creds: HLAccountInfo?) : HLAuthToken? {
        require(!(creds == null || !creds.isValid())) { "Credentials are required." }
        requireNotNull(iamKey) { "An IAMKey is required." }
        requireNotNull(provider) { "A provider code is required." }

        val networkState = ContextCompat.checkSelfPermission(ctx, Manifest.permission.INTERNET)
        // Without the INTERNET permission, no request is made and the method returns null.
        if (networkState != PackageManager.PERMISSION_GRANTED) {
            return null
        }

        lock.withLock {
            return try {
                val url = "https://api.connectedcommunity.org"
                // The username and password are URL-encoded as UTF-8 so that reserved characters
                // cannot break the query string. For example, "a&b" becomes "a%26b".
                val authUrl = "$url/api/v2.0/Authentication/GetLogin?username=${URLEncoder.encode(creds.username, "UTF-8")}&password=${URLEncoder.encode(creds.password, "UTF-8")}"

                // If the connection throws, these keep their defaults of -1 and null, and the
                // request is treated as a failure below.
                var responseCode = -1
                var body: String? = null
                var urlConnection: HttpURLConnection? = null
                
                try {
                    urlConnection = (URL(authUrl).openConnection() as HttpURLConnection).apply {
                        // Add HL-specific headers
                        setRequestProperty("Accept", "application/json")
                        setRequestProperty("HLIAMKey", iamKey)
                        setRequestProperty("User-Agent", ctx.getString(R.string.UserAgentString))
                        useCaches = false
                        doInput = true
                        connectTimeout = 15_000
                        readTimeout = 30_000
                    }

                    // HttpURLConnection.getInputStream throws for status codes of 400 and above,
                    // so error replies reach the catch block. Because responseCode is only read
                    // after the body, it stays -1 in that case.
                    val stream = BufferedInputStream(urlConnection.inputStream)
                    body = readStream(stream, "UTF-8")
                    responseCode = urlConnection.responseCode
                    stream.close()
                } catch (ex: Exception) {
                    Timber.e(ex, "Exception caught while attempting to open connection to obtain new auth token")
                } finally {
                    urlConnection?.disconnect()
                }

                val response = when {
                    body == null -> FailureNetworkResponse(responseCode, null)
                    // Only these four codes count as success. Any other 2xx code, such as 203,
                    // falls into the else branch.
                    responseCode in listOf(200, 201, 202, 204) -> {
                        try {
                            if (body.isNotEmpty()) {
                                NetworkResponse(
                                    success = true,
                                    statusCode = responseCode,
                                    data = body
                                )
                            } else {
                                // An empty body still counts as success but carries no data, so
                                // the check below leads to a null result.
                                NetworkResponse(
                                    success = true,
                                    statusCode = responseCode
                                )
                            }
                        } catch (ex: Exception) {
                            Timber.w(ex, "Request returned OK, but couldn't parse the response")
                            FailureNetworkResponse(
                                statusCode = responseCode
                            )
                        }
                    }
                    else -> {
                        Timber.e("Received unknown status code ($responseCode); request failed.")
                        FailureNetworkResponse(
                            statusCode = responseCode
                        )
                    }
                }
                if (response.success && response.data != null) {
                    try {
                        val jsonObj = JSONObject(response.data)

                        // The key match is case-sensitive. A reply without "Token" is logged and
                        // yields null.
                        if (jsonObj.has("Token")) {
                            val token = HLAuthToken(
                                    token = jsonObj.getString("Token"),
                                    iamKey = iamKey,
                                    provider = provider,
                                    createdOn = Date()
                            )

                            // Replaces any token already saved for this provider.
                            HLUserDataManager.setAuthToken(ctx, provider, token)
                            Timber.v("Acquired token successfully")

                            token
                        } else {
                            Timber.e("Token request succeeded, but response was invalid")
                            null
                        }
                    } catch (ex: Exception) {
                        Timber.e(ex, "Token request succeeded, but failed to parse server response")
                        null
                    }
                } else {
                    null
                }
            } catch (ex: Exception) {
                Timber.e(ex, "Token acquisition failed")
                null
            }
        }
    }

    /**
     * Checks an authorization token to make sure it is still valid for use for API
     * requests. If it is older than 22 hours, requests a new token using the stored
     * credentials for the token's provider and returns that. Otherwise, the original
     * token is returned.
     */
    fun validateSession(ctx: Context, token: HLAuthToken) : HLAuthToken? {
        lock.withLock {
            try {
                // With a blank provider there are no stored credentials to look up, so null is
                // returned at once.
                if (token.provider.isBlank())
                    return null

                // 79200000 ms is 22 × 3600 × 1000. A token exactly 22 hours old is not "before"
                // the cutoff, so it is returned unchanged.
                if (token.createdOn.before(Date(Date().time - 79200000L))) { // Token is over 22 hours
                    val creds = HLUserDataManager.getCredentials(ctx, token.provider)
                    // If no valid credentials are stored, getToken's require throws. The catch
                    // below turns that into a null result.
                    return getToken(ctx, token.iamKey, token.provider, creds)
                }
                else
                    return token
            } catch (ex: Exception) {
                Timber.e(ex, "Token acquisition failed")
                return null
            }
        }
    }

    private fun readStream(inputStream: InputStream, encoding: String): String {
        val bytes = readByteStream(inputStream)
        // Charset.forName throws for an unknown name. The only caller passes "UTF-8".
        return String(bytes, Charset.forName(encoding))
    }

    private fun readByteStream(inputStream: InputStream): ByteArray {
        val byteBuffer = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        var length = inputStream.read(buffer)

        // Each pass copies up to 1024 bytes. read returns -1 only at end of stream, so the loop
        // collects the whole body.
        while (length != -1) {
            byteBuffer.write(buffer, 0, length)
            length = inputStream.read(buffer)
        }

        return byteBuffer.toByteArray()
    }

    companion object {
        /**
         * The constructor is private, so callers share this single instance and its lock.
         */
        val instance = HLPasswordAuthMgr()
    }
}

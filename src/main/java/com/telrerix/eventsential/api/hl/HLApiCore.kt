package com.telrerix.eventsential.api.hl

import android.content.Context
import android.content.pm.PackageManager
import android.util.JsonReader
import androidx.core.content.ContextCompat
import com.telrerix.eventsential.api.ef.ApiCore
import com.telrerix.eventsential.api.ef.FailureNetworkResponse
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.auth.HLOAuthMgr
import com.telrerix.eventsential.api.hl.parser.HLApiParser
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.model.hl.HLOAuthToken
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNullOrEmptyGuid
import timber.log.Timber
import java.io.BufferedInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

/**
 * Each request opens, uses and disconnects its own connection. No connection state is kept between
 * calls.
 */
object HLApiCore {
    //region Execution Functions

    /**
     * Performs an HL API request
     * @param ctx The context to be used to determine if the device has the necessary permissions to perform the request
     * @param orgId The organization id pertaining to the request.
     * @param url The content URL for performing the request
     * @param requestMethod The method to be used in performing the request
     * @param iamKey The IAM key to include with the HL request
     * @param token a potentially stale OAuth authentication token
     * @param bodyContent The body content to include with the request
     * @return The response status of the request
     */
    fun doPlainApiRequest(
        ctx: Context,
        orgId: Long,
        url: URL,
        requestMethod: String?,
        iamKey: String?,
        token: HLOAuthToken,
        bodyContent: String?
    ): NetworkResponse<Unit> {
        val result: NetworkResponse<Unit>
        val permResult = ContextCompat.checkSelfPermission(
            ctx,
            android.Manifest.permission.INTERNET
        )
        if (permResult == PackageManager.PERMISSION_GRANTED) {
            val oauthMgr = HLOAuthMgr.getInstance()
            // The token is refreshed before the connection opens. A null result sends the request
            // without an Authorization header.
            val updatedToken = oauthMgr.ensureTokenFreshness(
                ctx, orgId, token
            )
            var conn: HttpURLConnection? = null
            // -999 means no status code was received
            var status = Constants.SC_OFFLINE
            var rspMsg: String? = null
            try {
                conn = (url.openConnection() as HttpURLConnection)

                // The IAM header is sent only when the key is meaningful according to
                // isNullOrBlankOrStrNullOrEmptyGuid. Surrounding whitespace is trimmed from it.
                if (!iamKey.isNullOrBlankOrStrNullOrEmptyGuid()) {
                    conn.setRequestProperty(
                        "HLIAMKey",
                        iamKey.orEmpty().trim()
                    )
                }
                if (updatedToken != null) {
                    conn.setRequestProperty(
                        "Authorization",
                        "Bearer ${updatedToken.accessToken}"
                    )
                }
                conn.setRequestProperty("Accept", "application/json")
                conn.setRequestProperty("User-Agent", ApiCore.getUserAgent(ctx))

                conn.doInput = true
                conn.useCaches = false

                if (!requestMethod.isNullOrBlank()) {
                    // Uppercasing with Locale.US keeps the method name independent of the device
                    // locale, so "post" always becomes "POST". A null or blank method leaves the
                    // connection default.
                    conn.setRequestMethod(requestMethod.uppercase(Locale.US))
                }

                // A null or blank body sends no Content-Type header and writes nothing.
                if (!bodyContent.isNullOrBlank()) {
                    // Output must be enabled before getOutputStream is used to send the body.
                    conn.setDoOutput(true)
                    conn.setRequestProperty("Content-Type", "application/json")
                    // The fixed length must be the UTF-8 byte count, not the character count. For
                    // example, "é" is 1 character but 2 bytes, so using the string length would
                    // declare a body that is too short.
                    conn.setFixedLengthStreamingMode(bodyContent.toByteArray(charset("UTF-8")).size)
                    val os = OutputStreamWriter(conn.getOutputStream(), "UTF-8")
                    os.write(bodyContent)

                    os.flush()
                    os.close()
                }

                // The first read of responseCode can throw IOException, so it is read a second
                // time. If that read throws as well, the exception reaches the outer catch and
                // status keeps -999.
                try {
                    status = conn.responseCode
                } catch (ioex: IOException) {
                    status = conn.responseCode
                }

                rspMsg = conn.responseMessage

                // For a status of 400 or above, only errorStream can be opened, since inputStream
                // throws for those codes.
                if (status >= HttpURLConnection.HTTP_BAD_REQUEST && conn.errorStream != null) {
                    val rspStream = BufferedInputStream(conn.errorStream)
                    rspStream.close()
                } else {
                    if (conn.inputStream != null) {
                        val rspStream = BufferedInputStream(conn.inputStream)
                        rspStream.close()
                    }
                }
            } catch (ex: Exception) {
                Timber.e(
                ex,
                "Exception caught while attempting to execute HL API request (status code $status, URL = $url)",
                )
            } finally {
                conn?.disconnect()
            }

            // Success means a status from 200 to 299. For example, 204 succeeds, while 300 and
            // -999 fail.
            if (status in HttpURLConnection.HTTP_OK..HttpURLConnection.HTTP_MULT_CHOICE - 1) {
                result = NetworkResponse(true, status)
            } else {
                Timber.e("Request failed (${status}, $rspMsg), URL = $url")
                result = NetworkResponse(false, status)
            }
        } else {
            // -996 marks a request that was never attempted because the INTERNET permission is not
            // granted.
            result = FailureNetworkResponse(Constants.SC_OS_PERMISSION_BLOCKED)
        }

        return result
    }

    /**
     * Performs an HL API request
     * @param ctx The context to be used to determine if the device has the necessary permissions to perform the request
     * @param orgId The organization id pertaining to the request.
     * @param url The content URL for performing the request
     * @param requestMethod The method to be used in performing the request
     * @param iamKey The IAM key to include with the HL request
     * @param token a potentially stale OAuth authentication token
     * @param bodyContent The body content to include with the request
     * @param parser the parser to use upon receiving a response from the network.
     * @return The parsed response from the request
     */
    fun <T> doParsedApiRequest(
        ctx: Context,
        orgId: Long,
        url: URL,
        requestMethod: String?,
        iamKey: String?,
        token: HLOAuthToken,
        bodyContent: String?,
        parser: HLApiParser<T>
    ): NetworkResponse<T> {
        val result: NetworkResponse<T>
        val permResult = ContextCompat.checkSelfPermission(
            ctx,
            android.Manifest.permission.INTERNET
        )
        if (permResult == PackageManager.PERMISSION_GRANTED) {
            var out: T? = null
            val oauthMgr = HLOAuthMgr.getInstance()
            val updatedToken = oauthMgr.ensureTokenFreshness(
                ctx, orgId, token
            )
            // -999 means no status code was received
            var status = Constants.SC_OFFLINE
            var rspMsg: String? = null

            var reader: JsonReader? = null
            var conn: HttpURLConnection? = null
            try {
                val cUrl = url
                conn = (cUrl.openConnection() as HttpURLConnection)

                if (!iamKey.isNullOrBlankOrStrNullOrEmptyGuid()) {
                    conn.setRequestProperty(
                        "HLIAMKey",
                        iamKey.orEmpty().trim()
                    )
                }
                if (updatedToken != null) {
                    conn.setRequestProperty(
                        "Authorization",
                        "Bearer ${updatedToken.accessToken}"
                    )
                }
                conn.setRequestProperty("Accept", "application/json")
                conn.setRequestProperty("User-Agent", ApiCore.getUserAgent(ctx))

                conn.doInput = true
                conn.useCaches = false

                if (!requestMethod.isNullOrBlank()) {
                    conn.setRequestMethod(requestMethod.uppercase(Locale.US))
                }

                if (!bodyContent.isNullOrBlank()) {
                    // Output must be enabled before getOutputStream is used to send the body.
                    conn.setDoOutput(true)
                    conn.setRequestProperty("Content-Type", "application/json")
                    conn.setFixedLengthStreamingMode(bodyContent.toByteArray(charset("UTF-8")).size)
                    val os = OutputStreamWriter(conn.getOutputStream(), "UTF-8")
                    os.write(bodyContent)

                    os.flush()
                    os.close()
                }

                // For a status of 400 or above, HttpURLConnection throws when inputStream is read.
                // In that case out stays null and the call fails with that status.
                reader = JsonReader(InputStreamReader(conn.inputStream))
                out = parser.readJsonStream(reader)
            } catch (ex: Exception) {
                Timber.e(ex, "Exception caught while attempting to capture ${parser.description} input stream")
            } finally {
                try {
                    // The reader is closed before the connection is disconnected.
                    reader?.close()
                    conn?.let {
                        it.disconnect()
                        try {
                            // Status and message are read in finally so they are recorded even
                            // when opening the stream or parsing threw. If both reads throw, the
                            // outer catch here logs it and status stays -999.
                            status = it.responseCode
                        } catch (ioex: IOException) {
                            status = it.responseCode
                        }
                        rspMsg = it.responseMessage
                    }
                } catch (ex: Exception) {
                    Timber.e(ex, "Exception caught while closing ${parser.description} connection")
                }
            }

            // A parsed body is returned only with a 2xx status. A body that parsed under any other
            // status is dropped.
            if (out != null) {
                result = if (status in HttpURLConnection.HTTP_OK..HttpURLConnection.HTTP_MULT_CHOICE - 1) {
                    NetworkResponse(true, status, rspMsg, out)
                } else {
                    Timber.e("Request to post ${parser.description} failed (${status}, $rspMsg)")
                    FailureNetworkResponse(status)
                }
            } else {
                // A null result with a status below 300 (for example -999, or a 2xx whose body did
                // not parse) is not logged, but it still fails with that status.
                if (status >= HttpURLConnection.HTTP_MULT_CHOICE)
                    Timber.e("Request to post ${parser.description} failed (${status}, $rspMsg)")
                result = FailureNetworkResponse(status)
            }
        } else {
            // -996 marks a request that was never attempted because the INTERNET permission is not
            // granted.
            result = FailureNetworkResponse(Constants.SC_OS_PERMISSION_BLOCKED)
        }

        return result
    }


    /**
     * Performs an HL API request
     * @param ctx The context to be used to determine if the device has the necessary permissions to perform the request
     * @param orgId The organization id pertaining to the request.
     * @param url The content URL for performing the request
     * @param requestMethod The method to be used in performing the request
     * @param iamKey The IAM key to include with the HL request
     * @param token a potentially stale OAuth token
     * @param contentType The type of the multipart content.
     * @param multipartContent The content to be sent as part of a multipart request.
     * @param parser the parser to use upon receiving a response from the network.
     * @return The parsed response from the request
     */
    fun <T> doMultipartApiRequest(
        ctx: Context,
        orgId: Long,
        url: URL,
        requestMethod: String?,
        iamKey: String?,
        token: HLOAuthToken,
        contentType: String,
        multipartContent: ByteArray,
        parser: HLApiParser<T>
    ): NetworkResponse<T> {
        val result: NetworkResponse<T>
        val permResult = ContextCompat.checkSelfPermission(
            ctx,
            android.Manifest.permission.INTERNET
        )
        if (permResult == PackageManager.PERMISSION_GRANTED) {
            var out: T? = null
            val oauthMgr = HLOAuthMgr.getInstance()
            val updatedToken = oauthMgr.ensureTokenFreshness(
                ctx, orgId, token,
            )
            // -999 means no status code was received
            var status = Constants.SC_OFFLINE
            var rspMsg: String? = null

            var reader: JsonReader? = null
            var conn: HttpURLConnection? = null
            try {
                conn = (url.openConnection() as HttpURLConnection)

                if (!iamKey.isNullOrBlankOrStrNullOrEmptyGuid()) {
                    conn.setRequestProperty(
                        "HLIAMKey",
                        iamKey.orEmpty().trim()
                    )
                }
                if (updatedToken != null) {
                    conn.setRequestProperty(
                        "Authorization",
                        "Bearer ${updatedToken.accessToken}"
                    )
                }
                conn.setRequestProperty("Accept", "application/json")
                conn.setRequestProperty("User-Agent", ApiCore.getUserAgent(ctx))

                conn.doInput = true
                conn.useCaches = false

                if (!requestMethod.isNullOrBlank()) {
                    conn.setRequestMethod(requestMethod.uppercase(Locale.US))
                }

                conn.setRequestProperty("Content-Type", contentType)
                conn.setDoOutput(true)

                // The multipart body is already bytes, so its size is the exact length to declare.
                conn.setFixedLengthStreamingMode(multipartContent.size.toLong())
                val os = DataOutputStream(conn.getOutputStream())
                os.write(multipartContent)

                os.flush()
                os.close()

                reader = JsonReader(InputStreamReader(conn.inputStream))
                out = parser.readJsonStream(reader)
            } catch (ex: Exception) {
                Timber.e(ex, "Exception caught while attempting to capture ${parser.description} input stream")
            } finally {
                try {
                    reader?.close()
                    conn?.let {
                        it.disconnect()
                        try {
                            // Status and message are read in finally so they are recorded even
                            // when writing, opening the stream or parsing threw. If both reads
                            // throw, status stays -999.
                            status = it.responseCode
                        } catch (ioex: IOException) {
                            status = it.responseCode
                        }
                        rspMsg = it.responseMessage
                    }
                } catch (ex: Exception) {
                    Timber.e(ex, "Exception caught while closing ${parser.description} connection")
                }
            }

            if (out != null) {
                result = if (status in HttpURLConnection.HTTP_OK..HttpURLConnection.HTTP_MULT_CHOICE - 1) {
                    NetworkResponse(true, status, rspMsg, out)
                } else {
                    Timber.e("Request to post ${parser.description} failed (${status}, $rspMsg)")
                    FailureNetworkResponse(status)
                }
            } else {
                if (status >= HttpURLConnection.HTTP_MULT_CHOICE)
                    Timber.e("Request to post ${parser.description} failed (${status}, $rspMsg)")
                result = FailureNetworkResponse(status)
            }
        } else {
            // -996 marks a request that was never attempted because the INTERNET permission is not
            // granted.
            result = FailureNetworkResponse(Constants.SC_OS_PERMISSION_BLOCKED)
        }

        return result
    }
    //endregion

    //region URL assembly functions
    fun getApiRoot(communitySiteUrl: String): String {
        // Only one trailing slash is removed. For example, "base/" becomes
        // "base/higherlogic/external/api/v2.0", while "base//" keeps one slash before the path.
        return "${communitySiteUrl.removeSuffix("/")}/higherlogic/external/api/v2.0"
    }

    fun getRefreshTokenUrl(communitySiteUrl: String): String {
        return "${communitySiteUrl.removeSuffix("/")}/higherlogic/external/oauth/connect/token"
    }

    fun getLogoutUrl(communitySiteUrl: String): String {
        return "${communitySiteUrl.removeSuffix("/")}/higherlogic/external/oauth/connect/endsession"
    }
    //endregion
}

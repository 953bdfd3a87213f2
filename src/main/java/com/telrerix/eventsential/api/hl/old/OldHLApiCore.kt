/*
 * Builds request URLs against one fixed API base and runs blocking HTTP requests through
 * HttpURLConnection, turning each outcome into a NetworkResponse. Callers get a URL from
 * getHlApiUrl and pass it to doApiRequest. doApiRequest checks the INTERNET permission, passes the
 * session token through HLPasswordAuthMgr, sets headers and an optional JSON body, reads the reply
 * as UTF-8 and maps the status code. The object keeps no state between calls.
 */
package com.telrerix.eventsential.api.hl.old

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.telrerix.eventsential.api.ef.ApiCore
import com.telrerix.eventsential.api.ef.FailureNetworkResponse
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.auth.HLPasswordAuthMgr
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.model.HLAuthToken
import timber.log.Timber
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import java.util.Locale

object OldHLApiCore {

    /**
     * Blocks the calling thread for the whole exchange. A null url throws instead of returning a
     * failure. A blank iamKey, a null token, a blank requestMethod or a blank postContent just
     * leaves out that header, the method override or the body.
     */
    fun doApiRequest(
        ctx: Context,
        url: URL?,
        requestMethod: String?,
        iamKey: String,
        token: HLAuthToken?,
        postContent: String?
    ): NetworkResponse<String> {

        if (url == null) {
            throw IllegalArgumentException("Cannot perform network request: URL is required.")
        }

        val permissionCheck =
            ContextCompat.checkSelfPermission(
                ctx,
                Manifest.permission.INTERNET
            )
        // Returns before any connection is opened, with the Constants.SC_OS_PERMISSION_BLOCKED
        // code.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            return FailureNetworkResponse(Constants.SC_OS_PERMISSION_BLOCKED)
        }

        var connection: HttpURLConnection? = null

        var tmpToken: HLAuthToken? = null
        if (token != null) {
            // Only the token returned by validateSession is sent, so if that call gives back null,
            // no HLAuthToken header goes out.
            tmpToken = HLPasswordAuthMgr.instance.validateSession(ctx, token)
        }
        var responseBody: String? = null
        var responseError: String? = null
        // Stays -1 when any step throws, so such a request falls to the else branch of the final
        // when and becomes FailureNetworkResponse(-1).
        var statusCode = -1
        try {
            connection = url.openConnection() as HttpURLConnection

            //Set headers
            if (iamKey.isNotBlank()) {
                connection.setRequestProperty("HLIAMKey", iamKey.trim())
            }
            tmpToken?.token?.let { authToken ->
                connection.setRequestProperty("HLAuthToken", authToken)
            }

            connection.setRequestProperty("Accept", "application/json")
            connection.setRequestProperty("User-Agent", ApiCore.getUserAgent(ctx))
            connection.setDoInput(true)
            connection.setUseCaches(false)

            //Set request method
            if (!requestMethod.isNullOrBlank()) {
                connection.requestMethod = requestMethod.uppercase(Locale.US)
            }

            //Set POST data
            if (!postContent.isNullOrBlank()) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                val contentBytes = postContent.toByteArray(Charset.forName("UTF-8"))
                // The declared length is the UTF-8 byte count, not the character count, so a body
                // containing "é" (one char, two bytes) still matches what is written.
                connection.setFixedLengthStreamingMode(contentBytes.size)
                val writer =
                    OutputStreamWriter(connection.outputStream, "UTF-8")
                writer.write(postContent)
                writer.flush()
                writer.close()
            }

            //Make request
            statusCode = connection.responseCode
            try {
                Timber.v("Status code: $statusCode")
                // The body and the error stream are read only for statuses below 400; from 400 up,
                // the status code alone drives the result.
                if (statusCode < 400) {
                    connection.inputStream?.also { inputStream ->
                        responseBody = BufferedInputStream(inputStream).use { inStream ->
                            val tmp = readStream(inStream, "UTF-8")
                            Timber.v("Response body: $tmp")
                            return@use tmp
                        }
                    }
                    connection.errorStream?.also { inputStream ->
                        responseError = BufferedInputStream(inputStream).use { inStream ->
                            return@use readStream(inStream, "UTF-8")
                        }
                    }
                }//else response code indicates error

            } catch (e: Exception) {
                Timber.e(
                    e,
                    "Exception caught while attempting to open connection for API request"
                )
                // A failure while reading the reply overwrites the status already received, so a
                // 200 whose body cannot be read ends as FailureNetworkResponse(-1).
                statusCode = -1
            }
        } catch (e1: Exception) {
            Timber.e(e1, "Exception caught while attempting to open connection for API request")
            statusCode = -1
        } finally {
            try {
                // Runs whether or not anything threw, so the connection is always released; errors
                // from disconnect are only logged.
                connection?.disconnect()
            } catch (ex: Exception) {
                Timber.e(
                    ex,
                    "Exception caught while attempting to terminate API request connection"
                )
            }
        }

        if (!responseError.isNullOrBlank()) {
            Timber.e("Error response: $responseError")
        }

        when (statusCode) {
            // A non-blank body is returned with its status code, while a blank or missing body
            // gives a response built from the success flag alone.
            200, 201, 202, 204 -> {
                try {
                    if (!responseBody.isNullOrBlank()) {
                        return NetworkResponse(true, statusCode, null, responseBody)
                    } else {
                        return NetworkResponse(true)
                    }
                } catch (e: Exception) {
                    Timber.w(e, "Request returned OK, but couldn't parse the response")
                    return FailureNetworkResponse(statusCode)
                }
            }

            // Logs the URL but returns the same failure shape as any other non-success code.
            401 -> {
                Timber.e("INVALID CREDENTIALS for request: $url")
                return FailureNetworkResponse(statusCode)
            }

            else -> {
                Timber.e("Received unknown status code (${statusCode}); request failed.")
                return FailureNetworkResponse(statusCode)
            }
        }
    }

    @Throws(IOException::class)
    private fun readStream(inputStream: InputStream, encoding: String?): String {
        val bytes = readByteStream(inputStream)
        return String(bytes, Charset.forName(encoding))
    }

    @Throws(IOException::class)
    private fun readByteStream(inputStream: InputStream): ByteArray {
        val bos = ByteArrayOutputStream()
        val bts = ByteArray(1024)
        var bytesRead = inputStream.read(bts)
        while (bytesRead != -1) {
            bos.write(bts, 0, bytesRead)
            bytesRead = inputStream.read(bts)
        }
        return bos.toByteArray()
    }

    /**
     * Returns null for a blank endpointPath or a string the URL constructor rejects. A leading '&'
     * in params becomes '?', so "Contacts/GetContact" with "&contactKey=42" ends in
     * "/Contacts/GetContact?contactKey=42"; other params get '?' prepended.
     */
    fun getHlApiUrl(endpointPath: String?, params: String?): URL? {
        if (!endpointPath.isNullOrBlank()) {
            try {
                var fullUrl =
                    "https://api.connectedcommunity.org/api/v2.0"
                fullUrl += "/$endpointPath"
                if (!params.isNullOrBlank()) {
                    fullUrl += if (params.startsWith("&")) {
                        "?${params.substring(1)}"
                    } else {
                        "?$params"
                    }
                }
                return URL(fullUrl)
            } catch (e: Exception) {
                Timber.e("Malformed URL")
            }
        }
        return null
    }
}

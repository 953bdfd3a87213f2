/*
 * Downloads an event's directory over HTTPS and parses the streamed JSON into a
 * DirectoryEntrySetDto. The method checks the INTERNET permission, builds the URL and opens a
 * connection with the client headers. It then parses the body, closes everything and reads the
 * status in finally. It reports success only when parsing produced a dto and the status is 2xx,
 * and every other path returns a FailureNetworkResponse with the best status code known.
 */
package com.telrerix.eventsential.api.ef

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.JsonReader
import androidx.core.content.ContextCompat
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.parser.DirectoryParser
import com.telrerix.eventsential.api.ef.parser.dto.DirectoryEntrySetDto
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.util.SettingsManager
import java.io.IOException
import java.io.InputStreamReader
import java.net.MalformedURLException
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import timber.log.Timber

object DirectoryApi {

    fun getEventDirectory(ctx: Context, authToken: String?, eventId: Long, lastVersion: String?,
                          explicitUrl: String?): NetworkResponse<DirectoryEntrySetDto> {
        // Without the INTERNET permission it returns SC_OS_PERMISSION_BLOCKED at once, before any
        // URL is built.
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            return FailureNetworkResponse(Constants.SC_OS_PERMISSION_BLOCKED)
        }


        val urlStr : String
        // A non-blank explicitUrl is used as given; otherwise lastVersion is appended only when
        // non-blank, e.g. ".../Directory/42?lastVersion=v7".
        if (explicitUrl != null && !explicitUrl.isBlank()) {
            urlStr = explicitUrl
        } else {
            var tmp = "${ctx.getString(R.string.API_ROOT)}/Directory/${eventId}"
            if (lastVersion != null && !lastVersion.isBlank()) {
                tmp = "${tmp}?lastVersion=${lastVersion}"
            }
            urlStr = tmp
        }

        val url: URL
        // A malformed URL, such as an explicitUrl without a scheme, ends the call here with the
        // default failure response.
        try {
            url = URL(urlStr)
        } catch (ex: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }


        var connection: HttpsURLConnection? = null
        var reader: JsonReader? = null
        // SC_OFFLINE remains the reported code when no status could be read from the connection.
        var responseCode = Constants.SC_OFFLINE
        var responseMessage: String? = null

        var dto: DirectoryEntrySetDto?
        try {
            connection = ApiCore.getSecureConnection(url)
            connection.doInput = true
            connection.setRequestProperty("Accept", "application/json")
            // The token is optional: a null or blank token sends the request without an
            // Authorization header.
            if (!authToken.isNullOrBlank()) {
                connection.setRequestProperty("Authorization", "Bearer $authToken")
            }
            connection.setRequestProperty("X-Palermo-Client", ctx.packageName)
            connection.setRequestProperty("X-Palermo-Api", ApiCore.getESAPIVersion().toString())
            connection.setRequestProperty("X-Palermo-AppVersion", ApiCore.getAppVersion())
            connection.setRequestProperty("X-Palermo-Installation", SettingsManager.getInstallationId(ctx))
            connection.setRequestProperty("User-Agent", ApiCore.getUserAgent(ctx))
            // Reading inputStream sends the request; an error status throws here and leaves dto
            // null.
            reader = JsonReader(InputStreamReader(connection.inputStream))
            val parser = DirectoryParser()
            dto = parser.readJsonStream(reader)
        } catch (e: Exception) {
            Timber.e(e, "Exception caught while attempting to capture social directory input stream")
            dto = null
        } finally {
            // Status and message are captured after cleanup on every path, and a failing first
            // status read is tried again once.
            try {
                reader?.close()
                if (connection != null) {
                    connection.disconnect()
                    try {
                        responseCode = connection.responseCode
                    } catch (ioe: IOException) {
                        responseCode = connection.responseCode
                    }
                    responseMessage = connection.responseMessage
                }
            } catch (e: Exception) {
                Timber.e(e, "Exception caught while closing social directory connection")
            }
        }

        val responseObj: NetworkResponse<DirectoryEntrySetDto>
        // Both conditions must hold, e.g. a 200 with an unparseable body or a parsed body with
        // status 500 both end as failures.
        if (dto != null && responseCode in 200..299) {
            responseObj = NetworkResponse(true, responseCode, responseMessage , dto)
        } else {
            Timber.e("Request to fetch social directory failed (${responseCode}, ${responseMessage})")
            responseObj = FailureNetworkResponse(responseCode)
        }

        return responseObj
    }
}

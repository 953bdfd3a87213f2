/*
 * Fetches an event's gamification leaderboard over HTTPS and parses the JSON response stream
 * straight into a DTO, rather than returning the body as a string. The method builds the URL,
 * opens a secure connection with auth and client headers, and passes the input stream to the
 * leaderboard parser. A finally block then runs a local cleanup lambda that closes the reader,
 * disconnects, and records the status code and message. Success needs both a parsed DTO and a 2xx
 * code.
 */
package com.telrerix.eventsential.api.ef

import android.content.Context
import android.util.JsonReader
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.parser.GameLeaderboardParser
import com.telrerix.eventsential.api.ef.parser.dto.GameLeaderboardDataDto
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.util.SettingsManager
import java.io.IOException
import java.io.InputStreamReader
import java.net.MalformedURLException
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import timber.log.Timber

object GameLeaderboardApi {
    /**
     * Performs a request to get game leaderboard data
     *
     * @param ctx the application context
     * @param authToken the JWT token used to authenticate
     * @param eventId the event ID
     *
     * @return the server's response
     */
    fun getGameLeaderboardData(ctx: Context, authToken: String?, eventId: Long): NetworkResponse<GameLeaderboardDataDto> {
        var con: HttpsURLConnection? = null
        val url: URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/gamification/leaderboard/" + eventId)
        } catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        var dto: GameLeaderboardDataDto? = null
        // Starts as the offline code, so if the connection is never created the failure response
        // carries this value.
        var code = Constants.SC_OFFLINE
        var message: String? = null
        var reader: JsonReader? = null

        /**
         * Closes connection resources and frees associated memory
         */
        val closeConnection = {
            try {
                if (reader != null) {
                    reader!!.close()
                }
                // The status code and message are read here, during cleanup, so they are captured
                // even when parsing threw.
                if (con != null) {
                    con!!.disconnect()
                    // If the second read also throws, the outer catch handles it and code keeps
                    // its earlier value.
                    code = try {
                        con!!.responseCode
                    } catch (e: IOException) {
                        // Retry once, the first read of the status can fail
                        con!!.responseCode
                    }

                    message = con!!.responseMessage
                }
            } catch (e: Exception) {
                Timber.e(e, "Exception caught while closing game leaderboard data connection")
                // Only the message is reset; code stays at whatever was last assigned, such as the
                // offline value.
                message = null
            }
        }

        try {

            /* Setup connection */
            val connection = ApiCore.getSecureConnection(url)
            con = connection
            connection.doInput = true
            connection.setRequestProperty("Accept", "application/json")
            // The header is only sent when a non-blank token is given, so anonymous requests go
            // out without Authorization.
            if (authToken != null && !authToken.isBlank()) {
                connection.setRequestProperty("Authorization", "Bearer $authToken")
            }
            connection.setRequestProperty("X-Palermo-Client", ctx.packageName)
            connection.setRequestProperty("X-Palermo-Api", ApiCore.getESAPIVersion().toString())
            connection.setRequestProperty("X-Palermo-AppVersion", ApiCore.getAppVersion())
            connection.setRequestProperty("X-Palermo-Installation", SettingsManager.getInstallationId(ctx))
            connection.setRequestProperty("User-Agent", ApiCore.getUserAgent(ctx))

            /* Parse the response */
            val jsonReader = JsonReader(InputStreamReader(connection.inputStream))
            reader = jsonReader
            // Any exception here leaves dto null, including when the server's error status makes
            // inputStream throw.
            dto = GameLeaderboardParser().readJsonStream(jsonReader)
        } catch (e: Exception) {
            Timber.e(e, "Exception caught while attempting to capture game leaderboard data input stream")
            dto = null
        } finally {
            closeConnection()
        }

        // Handle a bad response
        if (dto == null) {
            // A 404, for example, yields a failure carrying 404 and no message.
            return FailureNetworkResponse(code)
        }

        // Return the completed object
        if (code in 200..299) {
            return NetworkResponse(true, code, message, dto)
        } else {
            Timber.e("Request to fetch game leaderboard data failed ($code, $message)")
            return FailureNetworkResponse(code)
        }
    }
}

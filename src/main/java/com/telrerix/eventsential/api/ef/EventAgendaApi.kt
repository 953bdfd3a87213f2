/*
 * Wraps the agenda, agenda-selection and appointment endpoints that sit under the API_ROOT string
 * resource. reconcileAgenda opens its own HTTPS connection, POSTs an optional JSON body and
 * streams the reply into AgendaParser. It returns a success NetworkResponse only when parsing
 * produced a result and the status was 2xx. The other methods only build a URL and hand off to
 * ApiCore.doGet or ApiCore.doPost, which return the raw response text. When the URL cannot be
 * built, each method logs the problem and returns a FailureNetworkResponse instead of throwing.
 */
package com.telrerix.eventsential.api.ef

import android.content.Context
import android.util.JsonReader
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.parser.AgendaParser
import com.telrerix.eventsential.model.AgendaResponse
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.util.SettingsManager
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.MalformedURLException
import java.net.URL
import java.nio.charset.Charset
import java.util.UUID
import javax.net.ssl.HttpsURLConnection
import timber.log.Timber

object EventAgendaApi {

    /**
     * Posts to /Agenda/{eventId} and parses the reply for that event. Exceptions from connecting,
     * writing or parsing are logged, not thrown. They leave agendaResponse null, so the result is
     * a failure carrying whatever status the finally block managed to read.
     */
    fun reconcileAgenda(ctx: Context, eventId: Long, authToken: String, json: String): NetworkResponse<AgendaResponse?> {
        val url: URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/Agenda/" + eventId)
        } catch (mue: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        var agendaResponse: AgendaResponse? = null
        // Starts as Constants.SC_OFFLINE, so a failure before any connection exists reports that
        // code instead of an HTTP status.
        var responseCode = Constants.SC_OFFLINE
        var responseMessage: String? = null
        var connection: HttpsURLConnection? = null
        var response: NetworkResponse<AgendaResponse?>
        var jr: JsonReader? = null

        try {
            connection = ApiCore.getSecureConnection(url)
            connection!!.requestMethod = "POST"
            connection.doInput = true
            connection.setRequestProperty("Accept", "application/json")
            connection.setRequestProperty("Authorization", "Bearer $authToken")
            connection.setRequestProperty("X-Palermo-Client", ctx.packageName)
            connection.setRequestProperty("X-Palermo-Api", Integer.toString(ApiCore.getESAPIVersion()))
            connection.setRequestProperty("X-Palermo-AppVersion", ApiCore.getAppVersion())
            connection.setRequestProperty("X-Palermo-Installation", SettingsManager.getInstallationId(ctx))
            connection.setRequestProperty("User-Agent", ApiCore.getUserAgent(ctx))

            // A blank body (empty or only whitespace) sends no Content-Type and writes nothing.
            // The request still goes out as a POST once the input stream is opened.
            if (!json.isBlank()) {
                connection.setRequestProperty("Content-Type", "application/json")
                val jsonBytes = json.toByteArray(Charset.forName("UTF-8"))
                // Fixed-length streaming needs the UTF-8 byte count, not the character count: "é"
                // is 1 char but 2 bytes. It must be set before outputStream is requested, because
                // the connection is opened at that point.
                connection.setFixedLengthStreamingMode(jsonBytes.size)

                val writer = OutputStreamWriter(connection.outputStream, "UTF-8")
                writer.write(json)
                writer.flush()
                writer.close()
            }

            // Getting inputStream completes the request. HttpURLConnection throws here for 4xx/5xx
            // statuses, which lands in the catch and leaves agendaResponse null.
            jr = JsonReader(InputStreamReader(connection.inputStream))
            agendaResponse = AgendaParser().readJsonStream(jr, eventId)
        } catch (ex: Exception) {
            Timber.e(ex, "Exception caught while attempting to capture agenda reconciliation response input stream")
        } finally {
            // Runs after both success and failure, so the status and message are captured even
            // when parsing threw.
            try {
                jr?.close()
                if (connection != null) {
                    connection.disconnect()

                    // Reading the response code is retried once if the first attempt fails
                    try {
                        responseCode = connection.responseCode
                    } catch (ioe: IOException) {
                        responseCode = connection.responseCode
                    }

                    responseMessage = connection.responseMessage
                }
            } catch (ex: Exception) {
                Timber.e(ex, "Exception caught while closing agenda reconciliation connection")
            }

        }

        // Parsed body with 201 gives success; parsed body with 302 is logged and fails; no parsed
        // body fails whatever the status.
        if (agendaResponse == null) {
            response = FailureNetworkResponse(responseCode)
        } else {
            response = if (responseCode in 200..299) {
                NetworkResponse(true, responseCode, responseMessage, agendaResponse)
            } else {
                Timber.e("Request to perform agenda reconciliation failed ($responseCode, $responseMessage)")
                FailureNetworkResponse(responseCode)
            }
        }

        return response
    }

    /**
     * Fetches one agenda selection by id as raw response text through ApiCore.doGet.
     */
    fun getAgendaItem(ctx: Context, authToken: String, agendaItemId: Long?): NetworkResponse<String> {
        val url: URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/AgendaSelections/" + agendaItemId)
        } catch (mue: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        return ApiCore.doGet(ctx, url, authToken)
    }

    /**
     * Sends the caller's JSON unchanged to /AgendaSelections through ApiCore.doPost.
     */
    fun updateAgendaItem(ctx: Context, authToken: String, json: String): NetworkResponse<String> {
        val url: URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/AgendaSelections")
        } catch (mue: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        return ApiCore.doPost(ctx, url, authToken, json)
    }

    /**
     * Same POST pattern as updateAgendaItem, aimed at /Appointments; the JSON decides between
     * create and update.
     */
    fun createOrUpdateAppointment(ctx: Context, authToken: String, json: String): NetworkResponse<String> {
        val url: URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/Appointments")
        } catch (mue: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        return ApiCore.doPost(ctx, url, authToken, json)
    }

    /**
     * A null identifier throws IllegalArgumentException before any URL is built. Otherwise the
     * identifier's string form becomes the last path segment, and ApiCore.doPost gets a null body
     * plus the string "delete".
     */
    fun deleteAppointment(ctx: Context, authToken: String, clientIdentifier: UUID?): NetworkResponse<String> {
        if (clientIdentifier == null) {
            throw IllegalArgumentException("ClientIdentifier is required")
        }

        val url: URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/Appointments/" + clientIdentifier)
        } catch (mue: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        return ApiCore.doPost(ctx, url, authToken, null, "delete")
    }

}

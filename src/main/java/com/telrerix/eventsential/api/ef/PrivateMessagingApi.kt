package com.telrerix.eventsential.api.ef

import android.Manifest
import android.content.Context
import android.util.JsonReader
import androidx.core.content.ContextCompat
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.parser.MessagesParser
import com.telrerix.eventsential.api.ef.parser.dto.ConversationSetDto
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.util.SettingsManager
import java.io.IOException
import java.io.InputStreamReader
import java.net.MalformedURLException
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Class for communicating with EF API private messaging-specific endpoints.
 */
object PrivateMessagingApi {

    /**
     * Fetches messages from a server that a user may have previously sent and/or received.
     * Fetches either: 1) the user's entire conversation list, 2) all message threads for a given
     * organization/event, or 3) all messages for a given organization/event between the user and a
     * given user.
     *
     * If explicitUrl is not blank, all other parameters will be ignored in favor of explicitUrl.
     * eventId and orgId can not both be given, and since and olderThan can not both be given.
     *
     * @param authToken    The OAuth access token for the logged-in user.
     * @param orgId        The ID of the organization that the given user has some sort of
     * relationship with, or null if using eventId.
     * @param eventId      The ID of the event that the given user has some sort of relationship
     * with, or null if using orgId.
     * @param otherUserId  (Optional and ignored if blank.) The ID of another user participating in a
     * message thread in an organization or event. If given, will fetch messages from the thread in
     * the orgId/eventId thread chain.
     * @param since        (Optional and ignored if null or not positive.) Passed to the server as
     * the "since" query parameter.
     * @param olderThan    (Optional and ignored if null or not positive.) Passed to the server as
     * the "olderThan" query parameter.
     * @param explicitUrl  (Optional and ignored if blank.) If non-null, fetches messages from the
     * given URL directly instead of building up a route.
     *
     * @return A NetworkResponse object related to the request that was made.
     */
    @Suppress("NAME_SHADOWING")
    fun getMessages(
        ctx: Context,
        authToken: String,
        orgId: Long?,
        eventId: Long?,
        otherUserId: String?,
        since: Long?,
        olderThan: Long?,
        explicitUrl: String?
    ): NetworkResponse<ConversationSetDto> {
        // The permission check runs before the argument checks, so a denied permission returns
        // -996 even when the arguments are invalid.
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.INTERNET) !=
            android.content.pm.PackageManager.PERMISSION_GRANTED
        ) {
            return FailureNetworkResponse(Constants.SC_OS_PERMISSION_BLOCKED)
        }
        // Passing both IDs, or both since and olderThan, throws IllegalArgumentException instead
        // of returning a failure response.
        require(!(orgId != null && eventId != null)) {
            "orgId and eventId are mutually-exclusive."
        }
        require(!(since != null && olderThan != null)) {
            "since and olderThan are mutually-exclusive."
        }
        var url: URL
        val builder = StringBuilder()
        try {
            // A non-blank explicitUrl replaces the whole route, including orgId, eventId,
            // otherUserId, since and olderThan. The mutual-exclusion checks above still apply to
            // it.
            if (!explicitUrl.isNullOrBlank()) {
                url = URL(explicitUrl)
            } else {
                builder.append(ctx.getString(R.string.API_ROOT))
                // Route examples: no IDs gives "/Messages/All"; eventId 7 gives
                // "/Messages/Event/7"; orgId 3 gives "/Organizations/Messages/3". Adding
                // otherUserId "u1" gives ".../Thread/7/u1" or ".../Thread/3/u1", with eventId
                // taking precedence.
                if (orgId == null && eventId == null) {
                    builder.append("/Messages/All")
                } else if (eventId != null) {
                    builder.append("/Messages/")
                } else {
                    builder.append("/Organizations/Messages/")
                }
                if (!otherUserId.isNullOrBlank()) {
                    builder.append("Thread/")
                    if (eventId != null) {
                        builder.append(eventId.toString())
                    } else {
                        builder.append(orgId.toString())
                    }
                    builder.append("/")
                    builder.append(otherUserId)
                } else if (eventId != null) {
                    builder.append("Event/")
                    builder.append(eventId.toString())
                } else if (orgId != null) {
                    builder.append(orgId.toString())
                }
                // At most one query parameter is added. since is checked first, and zero or
                // negative values are dropped. Example: since 1500 gives "?since=1500".
                if (since != null && since > 0) {
                    builder.append("?since=")
                    builder.append(since.toString())
                } else if (olderThan != null && olderThan > 0) {
                    builder.append("?olderThan=")
                    builder.append(olderThan.toString())
                }
                url = URL(builder.toString())
            }
        } catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        var connection: HttpsURLConnection? = null
        var stream: JsonReader? = null
        var output: ConversationSetDto? = null
        var statusCode = Constants.SC_OFFLINE
        var statusMessage: String? = null
        var errorCaught: Exception? = null
        var fatalErrorCaught: Throwable? = null
        try {
            connection = ApiCore.getSecureConnection(url)
            connection.doInput = true
            connection.setRequestProperty("Accept", "application/json")
            // authToken is non-null here, so the Authorization header is always sent, unlike the
            // org content request.
            connection.setRequestProperty("Authorization", "Bearer $authToken")
            connection.setRequestProperty("X-Palermo-Client", ctx.packageName)
            connection.setRequestProperty("X-Palermo-Api", ApiCore.getESAPIVersion().toString())
            connection.setRequestProperty("X-Palermo-AppVersion", ApiCore.getAppVersion())
            connection.setRequestProperty(
                "X-Palermo-Installation",
                SettingsManager.getInstallationId(ctx)
            )
            connection.setRequestProperty("User-Agent", ApiCore.getUserAgent(ctx))

            // Reading inputStream sends the request, so all headers above must be set first.
            stream = JsonReader(InputStreamReader(connection.inputStream))
            output = MessagesParser().readJsonStream(stream)
        } catch (e: Exception) {
            errorCaught = e
        } catch (t: Throwable) {
            fatalErrorCaught = t
        } finally {
            // Cleanup mirrors OrganizationsApi.getOrganizationContent. A logging failure becomes
            // fatal and is rethrown after the connection is closed.
            if (fatalErrorCaught == null && errorCaught != null) {
                try {
                    Timber.e(
                        errorCaught,
                        "Exception caught while attempting to capture messages input stream"
                    )
                } catch (t: Throwable) {
                    fatalErrorCaught = t
                } finally {
                    if (fatalErrorCaught == null) {
                        try {
                            stream?.close()
                            if (connection != null) {
                                connection.disconnect()
                                // On IOException the status is read a second time. A second
                                // failure is logged by the catch below, and statusCode keeps its
                                // previous value.
                                statusCode = try {
                                    connection.responseCode
                                } catch (e2: IOException) {
                                    connection.responseCode
                                }
                                statusMessage = connection.responseMessage
                            }
                        } catch (f1: Exception) {
                            Timber.e(
                                f1,
                                "Exception caught while closing messages connection"
                            )
                        }
                        // This ensures that any non-fatal exception returns a failure, whatever
                        // status code was read.
                        output = null
                    }
                }
            }
            if (fatalErrorCaught == null && errorCaught == null) {
                @Suppress("SENSELESS_COMPARISON")
                if (stream != null) {
                    try {
                        stream.close()
                        if (connection != null) {
                            connection.disconnect()
                            statusCode = try {
                                connection.responseCode
                            } catch (e2: IOException) {
                                connection.responseCode
                            }
                            statusMessage = connection.responseMessage
                        }
                    } catch (e: Exception) {
                        Timber.e(
                            e,
                            "Exception caught while closing messages connection"
                        )
                    }
                }
            }
            // Fatal Throwables are not turned into a response. After best-effort cleanup they are
            // rethrown to the caller.
            if (fatalErrorCaught != null) {
                try {
                    stream?.close()
                    if (connection != null) {
                        connection.disconnect()
                        try {
                            connection.responseCode
                        } catch (e2: IOException) {
                            connection.responseCode
                        }
                        connection.responseMessage
                    }
                } catch (f4: Exception) {
                    Timber.e(
                        f4,
                        "Exception caught while closing messages connection"
                    )
                }
                throw fatalErrorCaught
            }
        }

        // A null parse result and a non-2xx status are logged and reported the same way.
        // statusCode is -999 if no response code was ever read.
        return if (output != null && statusCode in 200..299) {
            NetworkResponse(true, statusCode, statusMessage, output)
        } else {
            Timber.e(
                "Request to fetch user messages failed ($statusCode, $statusMessage)"
            )
            FailureNetworkResponse(statusCode)
        }
    }

    /**
     * Sends a message to the given user and organization/event.
     *
     * @param authToken        The OAuth access token for the logged-in user.
     * @param messageId        The ID to assign to the message.
     * @param orgId            The ID of the organization that a message is being sent to, or
     * null if a message is being sent to an event.
     * @param eventId          The ID of the event that a message is being sent to, or null if
     * a message is being sent to an organization.
     * @param recipientUserId  The ID of the user that a message is being sent to.
     * @param content          The content of the private message.
     *
     * @return A NetworkResponse object related to the request that was made.
     */
    fun sendMessage(
        ctx: Context,
        authToken: String,
        messageId: String,
        orgId: Long?,
        eventId: Long?,
        recipientUserId: String,
        content: String
    ): NetworkResponse<String> {
        // At least one ID is required. If both are given, only orgId goes into the body.
        require(!(orgId == null && eventId == null)) {
            "An organization ID or event ID is required."
        }
        val url: URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/Messages/Send")
        } catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }
        val body = JSONObject()
        try {
            body.put("id", messageId)
            // The body carries either "organizationID" or "eventID", never both.
            if (orgId != null) body.put("organizationID", orgId) else body.put("eventID", eventId)
            body.put("receiverUserID", recipientUserId)
            body.put("content", content)
        } catch (e: JSONException) {
            Timber.e(e, "Exception caught while attempting to assemble JSON body")
            return FailureNetworkResponse()
        }
        // The message ID comes from the caller, so the same messageId is sent again on a retry.
        return ApiCore.doPost(ctx, url, authToken, body.toString(), "post")
    }
}

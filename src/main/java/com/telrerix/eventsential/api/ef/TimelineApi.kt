package com.telrerix.eventsential.api.ef

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.JsonReader

import androidx.core.content.ContextCompat

import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.parser.TimelineParser
import com.telrerix.eventsential.api.ef.parser.dto.TimelinePostSetDto
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.util.SettingsManager

import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

import javax.net.ssl.HttpsURLConnection

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

/**
 * Object with member functions that are used to support calling Eventsential social timeline APIs.
 */
object TimelineApi {
    /**
     * Perform a GET web API communication with the social timeline items API endpoint to retrieve the appropriate set of items as determined by passed parameters.
     *
     * NOTE: Only one of eventId or explicitUrl needs to be provided.
     * @param eventId: [Long] ID of the event whose timeline items should be returned.<br></br>
     * @param eventItemId: [Long] Event item ID of interest, to which the timeline content should be limited (null, or value < 1, should be used to indicate this should not be used for query parameters).<br></br>
     * @param cursor:  [Long] Maximum/minimum item ID (under eventItemId input?) from which to back up or advance (null, or value < 1, should be used to indicate this should not be used for query parameters).<br></br>
     * @param olderThanCursor: [Boolean] True if posts older than the cursor are to be retrieved, false if newer posts are to be retrieved.<br></br>
     * @param explicitUrl: [String] Explicit polling/pagination URL (only necessary if querying pagination or polling endpoint URL was provided by previous API call).<br></br>
     * @return The [NetworkResponse]-wrapped set of posts that were returned.
     */
    fun getTimeline(ctx: Context, authToken: String?, eventId: Long, eventItemId: Long?, cursor: Long?, olderThanCursor: Boolean?, explicitUrl: String?): NetworkResponse<TimelinePostSetDto> {
        // This check runs before any URL work, so a missing INTERNET permission returns code -996
        // without attempting a request.
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            return FailureNetworkResponse(Constants.SC_OS_PERMISSION_BLOCKED)
        }

        val url: URL = try {
            // A non-blank explicitUrl is used as given, so eventId, eventItemId, cursor and
            // olderThanCursor are all ignored for that call.
            if (!explicitUrl.isNullOrBlank()) URL(explicitUrl)
            else {
                val sbUrl = StringBuilder()
                sbUrl.append(ctx.getString(R.string.API_ROOT))
                sbUrl.append("/Timeline/")
                // A null olderThanCursor is treated like false, which selects the Updates path.
                if (olderThanCursor == true) {
                    sbUrl.append("Older/")
                } else {
                    // Default to updated/upcoming items if what-to-retrieve indication missing.
                    sbUrl.append("Updates/")
                }
                sbUrl.append(eventId)
                // This tracks whether "?" has already been written, so itemId is joined with "&"
                // after cursor and opens the query otherwise. For example, eventId 12, cursor 40,
                // eventItemId 7 and olderThanCursor true give
                // API_ROOT/Timeline/Older/12?cursor=40&itemId=7.
                var firstParameterAdded = false
                // A null, zero or negative cursor is left out of the query entirely.
                if (cursor != null && cursor > 0) {
                    firstParameterAdded = true
                    sbUrl.append("?cursor=")
                    sbUrl.append(cursor.toString())
                }
                if (eventItemId != null && eventItemId > 0) {
                    if (firstParameterAdded) {
                        sbUrl.append("&")
                    } else {
                        sbUrl.append("?")
                    }
                    sbUrl.append("itemId=")
                    sbUrl.append(eventItemId.toString())
                }
                URL(sbUrl.toString())
            }
        } catch (ex: MalformedURLException) {
            Timber.e(ex, "Can't update timeline; invalid url")
            return FailureNetworkResponse()
        }

        // This stays -999 when no connection was obtained or the status could not be read, and is
        // then returned as the failure code.
        var networkStatusCode = Constants.SC_OFFLINE
        var connection: HttpsURLConnection? = null
        var jsonReader: JsonReader? = null
        var timelineDto: TimelinePostSetDto? = null
        var networkStatusMessage: String? = null
        try {
            connection = ApiCore.getSecureConnection(url)
            connection!!.doInput = true
            connection!!.setRequestProperty("Accept", "application/json")
            // A null or blank token sends the request without an Authorization header.
            if (!authToken.isNullOrBlank()) connection!!.setRequestProperty("Authorization", "Bearer $authToken")
            connection!!.setRequestProperty("X-Palermo-Client", ctx.packageName)
            connection!!.setRequestProperty("X-Palermo-Api", ApiCore.getESAPIVersion().toString())
            connection!!.setRequestProperty("X-Palermo-AppVersion", ApiCore.getAppVersion())
            connection!!.setRequestProperty("X-Palermo-Installation", SettingsManager.getInstallationId(ctx))
            connection!!.setRequestProperty("User-Agent", ApiCore.getUserAgent(ctx))

            // Closing this reader in the finally block also closes the wrapped connection input
            // stream.
            jsonReader = JsonReader(InputStreamReader(connection!!.inputStream))
            timelineDto = TimelineParser().readJsonStream(jsonReader)
        } catch (ex: Exception) {
            Timber.e(ex, "Exception caught while attempting to capture social timeline input stream")
        } finally {
            // This cleanup runs whether or not parsing threw, so the status code and message are
            // still collected after a read or parse failure.
            try {
                jsonReader?.close()
                if (connection != null) {
                    connection.disconnect()
                    try {
                        networkStatusCode = connection.responseCode
                    } catch (ioe: IOException) {
                        networkStatusCode = connection.responseCode
                    }
                    networkStatusMessage = connection.responseMessage
                }
            } catch (ex: Exception) {
                Timber.e(ex, "Exception caught while closing social timeline connection")
                // An exception while closing clears the message, but the status code keeps any
                // value already read.
                networkStatusMessage = null
            }
        }

        // A null DTO is always a failure, even with a 2xx status. Success needs both a parsed DTO
        // and a status from 200 through 299.
        return if (timelineDto == null) FailureNetworkResponse(networkStatusCode)
        else if (HttpURLConnection.HTTP_OK <= networkStatusCode && HttpURLConnection.HTTP_MULT_CHOICE > networkStatusCode) {
            NetworkResponse(true, networkStatusCode, networkStatusMessage, timelineDto)
        } else {
            Timber.e("Request to fetch social timeline failed ($networkStatusCode, $networkStatusMessage)")
            FailureNetworkResponse(networkStatusCode)
        }
    }

    /**
     * Perform a GET web API communication with the item social stats API endpoint (e.g., the counts of posts, likes, etc. for a schedule item).
     * @param eventItemId: [Long] ID of the schedule item for which stats should be retrieved.
     * @return JSON string (as string) of social stats (e.g., counts of posts, likes, etc.), wrapped in a [NetworkResponse] (or [FailureNetworkResponse]).
     */
    fun getEventItemSocialStats(ctx: Context, authToken: String?, eventItemId: Long): NetworkResponse<String> {
        // Only zero is rejected here, so negative IDs still go into the URL. This path throws
        // rather than returning a FailureNetworkResponse.
        if (eventItemId == 0L) throw IllegalArgumentException("EventItemID is required.")

        val url: URL = try {
            URL("${ctx.getString(R.string.API_ROOT)}/Timeline/Item/$eventItemId/Counts")
        } catch (ex: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        return ApiCore.doGet(ctx, url, authToken)
    }

    /**
     * Perform a POST web API communication with the timeline post API endpoint (to create a new post).
     * @param id: [String] UUID to be used for the new timeline post.
     * @param content: [String] Content JSON string for the new timeline post.
     * @param photoAssetId: [Long] Event photo asset ID to be associated with the new timeline post (null/empty if not applicable/blank).
     * @param eventItemId: [Long] Event schedule item ID to be associated with the new timeline post (null/empty if not applicable/blank).
     * @return Timeline post created (potentially), wrapped in a [NetworkResponse] (or [FailureNetworkResponse]).
     */
    fun postToTimeline(ctx: Context, authToken: String, id: String, eventId: Long, content: String, photoAssetId: Long?, eventItemId: Long?): NetworkResponse<String> {
        val url: URL = try {
            URL("${ctx.getString(R.string.API_ROOT)}/Timeline")
        } catch (ex: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        val body = JSONObject()
        try {
            body.put("id", id)
            body.put("eventID", eventId)
            body.put("content", content)
            // A zero ID is sent as JSON null, the same as a null ID, so the key is always present
            // in the body.
            if (photoAssetId != null && photoAssetId != 0L) body.put("photoAssetID", photoAssetId) else body.put("photoAssetID", JSONObject.NULL)
            // The same rule applies as for photoAssetID: null and zero both become an explicit
            // JSON null.
            if (eventItemId != null && eventItemId != 0L) body.put("eventItemID", eventItemId) else body.put("eventItemID", JSONObject.NULL)
        } catch (ex: JSONException) {
            Timber.e(ex, "Exception caught while attempting to assemble JSON body")
            return FailureNetworkResponse()
        }

        // The body is serialized once here, so any JSON assembly failure has already returned
        // before a request is made.
        return ApiCore.doPost(ctx, url, authToken, body.toString(), "post")
    }

    /**
     * Perform a POST web API communication with the timeline comment API endpoint (to create a new comment).
     * @param id: [String] UUID to be used for the new timeline comment.
     * @param postId: [String] UUID to be associated with the new timeline comment.
     * @param content: [String] Content JSON string for the new timeline comment.
     * @return Timeline comment created (potentially), wrapped in a [NetworkResponse] (or [FailureNetworkResponse]).
     */
    fun postTimelineComment(ctx: Context, authToken: String, id: String, postId: String, content: String): NetworkResponse<String> {
        val url: URL = try {
            URL("${ctx.getString(R.string.API_ROOT)}/Timeline/Comment")
        } catch (ex: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        val body = JSONObject()
        try {
            body.put("id", id)
            body.put("postID", postId)
            body.put("content", content)
        } catch (ex: JSONException) {
            Timber.e(ex, "Exception caught while attempting to assemble JSON body")
            return FailureNetworkResponse()
        }

        return ApiCore.doPost(ctx, url, authToken, body.toString(), "post")
    }

    /**
     * Perform a PUT communication with the timeline post like endpoint (to indicate the user "likes" the post).
     * @param postId: [String] The UUID for the timeline post to be liked.
     * @return Status result, wrapped in a [NetworkResponse] (or [FailureNetworkResponse]).
     */
    fun likeTimelinePost(ctx: Context, authToken: String, postId: String): NetworkResponse<String> {
        val url: URL = try {
            URL("${ctx.getString(R.string.API_ROOT)}/Timeline/Like/$postId")
        } catch (ex: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }
        // This sends no body. It uses the same URL as unlikeTimelinePost, and only the method
        // argument differs.
        return ApiCore.doPost(ctx, url, authToken, null, "put")
    }

    /**
     * Perform a DELETE communication with the timeline post like endpoint (to indicate the user "unlikes" the post).
     * @param postId: [String] The UUID for the timeline post whose "like by this user" should be removed.
     * @return Status result, wrapped in a [NetworkResponse] (or [FailureNetworkResponse]).
     */
    fun unlikeTimelinePost(ctx: Context, authToken: String, postId: String): NetworkResponse<String> {
        val url: URL = try {
            URL("${ctx.getString(R.string.API_ROOT)}/Timeline/Like/$postId")
        } catch (ex: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }
        // This uses the same endpoint as likeTimelinePost, and only "delete" instead of "put"
        // distinguishes the two calls.
        return ApiCore.doPost(ctx, url, authToken, null, "delete")
    }

    /**
     * Perform a POST web API communication with the timeline post report API endpoint (to report inappropriate or abusive content).
     * @param postId: [String] UUID to be associated with the report.
     * @param reason: [String] Reason for which the report is made (i.e., reason post/comment is abuse or otherwise inappropriate).
     * @return Timeline post report created (potentially), wrapped in a [NetworkResponse] (or [FailureNetworkResponse]).
     */
    fun reportTimelinePost(ctx: Context, authToken: String, postId: String, reason: String): NetworkResponse<String> {
        val url: URL = try {
            URL("${ctx.getString(R.string.API_ROOT)}/Timeline/Report/Post")
        } catch (ex: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        val body = JSONObject()
        try {
            body.put("postID", postId)
            body.put("reason", reason)
        } catch (ex: JSONException) {
            Timber.e(ex, "Exception caught while attempting to assemble JSON body")
            return FailureNetworkResponse()
        }

        return ApiCore.doPost(ctx, url, authToken, body.toString(), "post")
    }

    /**
     * Perform a POST web API communication with the timeline comment report API endpoint (to report inappropriate or abusive content).
     * @param commentId: [String] UUID to be associated with the report.
     * @param reason: [String] Reason for which the report is made (i.e., reason post/comment is abuse or otherwise inappropriate).
     * @return Timeline comment report created (potentially), wrapped in a [NetworkResponse] (or [FailureNetworkResponse]).
     */
    fun reportTimelineComment(ctx: Context, authToken: String, commentId: String, reason: String): NetworkResponse<String> {
        val url: URL = try {
            URL("${ctx.getString(R.string.API_ROOT)}/Timeline/Report/Comment")
        } catch (ex: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        val body = JSONObject()
        try {
            body.put("commentID", commentId)
            body.put("reason", reason)
        } catch (ex: JSONException) {
            Timber.e(ex, "Exception caught while attempting to assemble JSON body")
            return FailureNetworkResponse()
        }

        return ApiCore.doPost(ctx, url, authToken, body.toString(), "post")
    }
}

/*
 * Requests image upload URLs from the API: one for a profile image through an authenticated GET
 * with the file type in the query string, and one for an event timeline photo through an
 * authenticated POST with a JSON body. Both return the server's reply as a NetworkResponse<String>
 * and return FailureNetworkResponse early if the URL can't be formed.
 */
package com.telrerix.eventsential.api.ef

import android.content.Context
import androidx.annotation.WorkerThread
import com.telrerix.eventsential.R
import java.net.MalformedURLException
import java.net.URL
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

object ImageUploadApi {

    @WorkerThread
    fun getProfileImageUploadUrl(ctx: Context, authToken: String, extension: String, contentType: String): NetworkResponse<String> {
        val url: URL
        try {
            var strUrl = ctx.getString(R.string.API_ROOT)
            // extension and contentType are interpolated into the query as given; unlike the
            // timeline method, no argument check is made here.
            strUrl += "/Profile/ImageUploadUrl?extension=$extension&contentType=$contentType"
            url = URL(strUrl)
        }
        catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }
        return ApiCore.doGet(ctx, url, authToken)
    }

    @WorkerThread
    fun getTimelineImageUploadUrl(ctx: Context, authToken: String, eventId: Long, extension: String, contentType: String): NetworkResponse<String> {
        // Bad arguments throw instead of returning a failure response, so callers must check
        // first. An eventId of 0 or an extension of "  " raises IllegalArgumentException before
        // any network work.
        if (eventId == 0L || extension.isBlank() || contentType.isBlank()) {
            throw IllegalArgumentException("All parameters are required.")
        }
        val url: URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/Timeline/PhotoUploadUrl")
        } catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }
        val requestBody = JSONObject()
        try {
            requestBody.put("eventID", eventId)
            requestBody.put("extension", extension)
            requestBody.put("contentType", contentType)
        } catch (e: JSONException) {
            Timber.e(e, "Exception caught while attempting to assemble JSON body")
            return FailureNetworkResponse()
        }
        // The auth token is passed through to doPost. The extra "post" argument appears only in
        // this doPost call.
        return ApiCore.doPost(ctx, url, authToken, requestBody.toString(), "post")
    }
}

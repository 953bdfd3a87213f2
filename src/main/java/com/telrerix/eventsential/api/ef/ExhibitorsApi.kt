/*
 * Reports exhibitor contact requests and exhibitor views to the API as authenticated POSTs through
 * ApiCore.doPost, returning the raw response text.
 */
package com.telrerix.eventsential.api.ef

import android.content.Context
import com.telrerix.eventsential.R
import java.net.URL
import org.json.JSONObject
import timber.log.Timber

object ExhibitorsApi {

    /**
     * The body is {"itemID": id, "comments": text}. org.json's put with a null value removes the
     * key, so null comments leaves out that field. The URL is built outside the try, so a
     * MalformedURLException reaches the caller.
     */
    fun sendExhibitorContactRequest(ctx: Context, authToken: String, exhibitorId: Long, comments: String?): NetworkResponse<String> {
        val url = URL(ctx.getString(R.string.API_ROOT) + "/Exhibitors/Contact")

        val json: String
        try {
            val jsonBody = JSONObject()
            jsonBody.put("itemID", exhibitorId)
            jsonBody.put("comments", comments)

            json = jsonBody.toString()
        } catch (ex: Exception) {
            Timber.e(ex, "Exception caught while attempting to assemble JSON body")
            return FailureNetworkResponse()
        }

        return ApiCore.doPost(ctx, url, authToken, json)
    }

    /**
     * Sends no body; the exhibitor id travels only in the path.
     */
    fun sendExhibitorViewEvent(ctx: Context, authToken: String, exhibitorId: Long) : NetworkResponse<String> {
        val url = URL(ctx.getString(R.string.API_ROOT) + "/Exhibitors/View/" + exhibitorId)

        return ApiCore.doPost(ctx, url, authToken, null)
    }

}

package com.telrerix.eventsential.api.ef

import android.content.Context
import com.telrerix.eventsential.R
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject
import timber.log.Timber

/**
 * Fetches banner advertisements for an event or an organization.
 */
object AdsApi {

    /**
     * Requests an ad for the given event (or, when no event is given, organization), placement
     * area and size. On success the data is the ad's JSON object (impressionURL, followURL,
     * caption).
     */
    fun getAd(ctx: Context, eventId: Long?, orgId: Long?, area: String, size: String): NetworkResponse<JSONObject> {
        val scope = if (eventId != null && eventId > 0) "Event/$eventId" else "Organization/${orgId ?: 0}"
        val url = URL(ctx.getString(R.string.API_ROOT) + "/Ads/" + scope +
            "?area=" + URLEncoder.encode(area, "UTF-8") + "&size=" + URLEncoder.encode(size, "UTF-8"))

        val response = ApiCore.doGet(ctx, url)
        if (!response.success) {
            return FailureNetworkResponse(response.statusCode, response.statusMessage)
        }
        return try {
            NetworkResponse(true, response.statusCode, response.statusMessage, JSONObject(response.data ?: ""))
        } catch (e: Exception) {
            Timber.e(e, "Failed to parse ad response")
            FailureNetworkResponse(response.statusCode, response.statusMessage)
        }
    }
}

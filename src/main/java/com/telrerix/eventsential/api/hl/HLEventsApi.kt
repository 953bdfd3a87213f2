package com.telrerix.eventsential.api.hl

import android.content.Context
import com.telrerix.eventsential.api.ef.FailureNetworkResponse
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.parser.EventParser
import com.telrerix.eventsential.api.hl.parser.dto.EventDto
import com.telrerix.eventsential.model.hl.HLOAuthToken
import java.net.URL
import timber.log.Timber

object HLEventsApi {
    /**
     * Gets one event
     *
     * @param ctx Android Context
     * @param orgId Unique system-wide value representing an organizer
     * @param iamKey Optional identity and access management system key
     * @param token A token for the cached authentication
     * @param eventKey Unique system-wide key representing the event
     * @param callback Callback function that receives the result
     */
    fun getEvent(ctx: Context, orgId: Long, iamKey:String?, token: HLOAuthToken, eventKey: String,
                 callback: (NetworkResponse<EventDto>) -> Unit) {
        val response: NetworkResponse<EventDto>
        try {
            val url = URL(token.apiRootUrl + "/Events/GetEvent?eventKey=${eventKey}")
            // Sent as a GET with a null body. EventParser turns the reply into the EventDto
            // carried by the response.
            response = HLApiCore.doParsedApiRequest(ctx, orgId, url,"get", iamKey, token, null, EventParser())
        }
        catch (e: Exception) {
            // Anything thrown while building the URL or running and parsing the request ends here,
            // so the callback receives a FailureNetworkResponse and the caller never sees the
            // exception.
            Timber.e(e, "Exception in HLEventsApi.getEvent()")
            callback(FailureNetworkResponse())
            return
        }
        callback(response)
    }
}

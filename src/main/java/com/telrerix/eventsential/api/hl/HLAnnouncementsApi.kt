/*
 * Requests one announcement by key and hands the outcome to the caller's callback. The URL is the
 * token's API root plus the resource path, and the response is parsed into an AnnouncementDto by
 * HLApiCore.doParsedApiRequest. The callback gets a FailureNetworkResponse instead if anything in
 * the try block throws.
 */
package com.telrerix.eventsential.api.hl

import android.content.Context
import com.telrerix.eventsential.api.ef.FailureNetworkResponse
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.parser.AnnouncementParser
import com.telrerix.eventsential.api.hl.parser.dto.AnnouncementDto
import com.telrerix.eventsential.model.hl.HLOAuthToken
import java.net.URL
import timber.log.Timber

/**
 * Wraps the HL Announcements API endpoints.
 */
object HLAnnouncementsApi {
    fun getAnnouncement(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        announcementKey: String,
        callback: (NetworkResponse<AnnouncementDto>) -> Unit
    ) {
        try {
            // The key goes into the query string as-is, so key abc gives
            // /Announcements/GetAnnouncement?announcementKey=abc.
            val resource = "/Announcements/GetAnnouncement?announcementKey=$announcementKey"
            // The host comes from the token, so the request targets whichever API root the passed
            // token carries.
            val urlStr = token.apiRootUrl + resource
            // A GET with a null body, parsed into an AnnouncementDto by AnnouncementParser.
            callback(
                HLApiCore.doParsedApiRequest(
                    ctx,
                    orgId,
                    URL(urlStr),
                    "get",
                    iamKey,
                    token,
                    null,
                    AnnouncementParser()
                )
            )
        } catch (ex: Exception) {
            Timber.e(ex, "Exception in HLAnnouncementsApi.getAnnouncement()")
            // This also catches a MalformedURLException from URL(urlStr), so a bad root or key
            // still reaches the callback as a failure.
            callback(FailureNetworkResponse())
        }
    }
}

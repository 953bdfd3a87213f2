/*
 * Fetches two community lists for an organization and mirrors each successful result into its own
 * singleton cache before handing the response to the caller. Both methods build the endpoint from
 * the token's apiRootUrl and run a GET through HLApiCore.doParsedApiRequest with a
 * CommunitiesParser. They invoke the callback on the calling thread once the request returns. Any
 * exception, including a malformed URL, is logged and turned into a FailureNetworkResponse, so the
 * callback is reached on both paths.
 */
package com.telrerix.eventsential.api.hl

import android.content.Context

import com.telrerix.eventsential.api.ef.FailureNetworkResponse
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.cache.HLMyCommunitiesCache
import com.telrerix.eventsential.api.hl.cache.HLViewableCommunitiesCache
import com.telrerix.eventsential.api.hl.parser.CommunitiesParser
import com.telrerix.eventsential.api.hl.parser.dto.CommunitiesListDto
import com.telrerix.eventsential.model.hl.HLOAuthToken

import java.net.URL

import timber.log.Timber

object HLCommunitiesApi {

    fun getViewableCommunities(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        callback: (NetworkResponse<CommunitiesListDto>) -> Unit
    ) {
        try {
            val communitiesResponse = HLApiCore.doParsedApiRequest(
                ctx,
                orgId,
                URL(token.apiRootUrl + "/Communities/GetViewableCommunities"),
                "get",
                iamKey,
                token,
                null,
                CommunitiesParser()
            )
            // The cache is replaced wholesale, clear then add, only when the request succeeded and
            // parsed data exists, so a failed response leaves the previous list in place. Example:
            // a cache of 5 communities followed by a successful response with 3 items ends with
            // exactly those 3.
            communitiesResponse.data.let { dto ->
                if (communitiesResponse.success && dto != null) {
                    HLViewableCommunitiesCache.getInstance().apply {
                        clear()
                        add(dto.items)
                    }
                }
            }
            callback.invoke(communitiesResponse)
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLCommunitiesApi.getViewableCommunities()")
            callback.invoke(FailureNetworkResponse())
        }
    }

    fun getMyCommunities(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        callback: (NetworkResponse<CommunitiesListDto>) -> Unit
    ) {
        try {
            val communitiesResponse = HLApiCore.doParsedApiRequest(
                ctx,
                orgId,
                URL(token.apiRootUrl + "/Communities/GetMyCommunities"),
                "get",
                iamKey,
                token,
                null,
                CommunitiesParser()
            )
            // Same replace-on-success rule as above, but it writes to HLMyCommunitiesCache, so the
            // viewable and personal lists do not overwrite each other here.
            communitiesResponse.data.let { dto ->
                if (communitiesResponse.success && dto != null) {
                    HLMyCommunitiesCache.getInstance().apply {
                        clear()
                        add(dto.items)
                    }
                }
            }
            callback.invoke(communitiesResponse)
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLCommunitiesApi.getMyCommunities()")
            callback.invoke(FailureNetworkResponse())
        }
    }
}

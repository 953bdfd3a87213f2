/*
 * Posts optional search parameters to the DataFeed GetData endpoint, merges the returned items
 * into the shared HLDataFeedCache, and reports either the parsed result or a
 * FailureNetworkResponse to the callback.
 */
package com.telrerix.eventsential.api.hl

import android.content.Context

import com.telrerix.eventsential.api.ef.FailureNetworkResponse
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.cache.HLDataFeedCache
import com.telrerix.eventsential.api.hl.parser.DataFeedParser
import com.telrerix.eventsential.api.hl.parser.dto.DataFeedRequestDto
import com.telrerix.eventsential.api.hl.parser.dto.DataFeedResultsDto
import com.telrerix.eventsential.model.hl.HLOAuthToken

import java.net.URL

import timber.log.Timber

object HLDataFeedApi {

    fun getData(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        searchParameters: DataFeedRequestDto?,
        callback: (NetworkResponse<DataFeedResultsDto>) -> Unit
    ) {
        try {
            // With null searchParameters the request is still sent as a POST, just with a null
            // body passed to HLApiCore.
            val bodyStr = searchParameters?.serializeToJSON()
            val feedResp = HLApiCore.doParsedApiRequest(
                ctx,
                orgId,
                URL(token.apiRootUrl + "/DataFeed/GetData"),
                "post",
                iamKey,
                token,
                bodyStr,
                DataFeedParser()
            )
            // Items are passed to add without clearing the cache first, unlike the community
            // lists, so results from earlier calls stay cached. Nothing is added when the request
            // failed or when either the DTO or its item list is null.
            feedResp.data.let { dto ->
                val items = dto?.items
                if (feedResp.success && items != null) {
                    HLDataFeedCache.getInstance().add(items)
                }
            }
            callback.invoke(feedResp)
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLDataFeedApi.getData()")
            callback.invoke(FailureNetworkResponse())
        }
    }
}

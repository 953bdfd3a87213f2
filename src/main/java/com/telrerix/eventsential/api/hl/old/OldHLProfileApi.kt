/*
 * Wraps two profile lookups on OldHLApiCore: each one builds its endpoint URL with getHlApiUrl and
 * passes it to doApiRequest, returning the response text unparsed.
 */
package com.telrerix.eventsential.api.hl.old

import android.content.Context
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.model.HLAuthToken

object OldHLProfileApi {

    fun getMyProfile(ctx: Context, iamKey: String, token: HLAuthToken): NetworkResponse<String> {
        val url = OldHLApiCore.getHlApiUrl("Contacts/GetWhoAmI", null)
        return OldHLApiCore.doApiRequest(ctx, url, "GET", iamKey, token, null)
    }

    fun getUserProfile(
        ctx: Context,
        iamKey: String,
        contactKey: String,
        token: HLAuthToken?
    ): NetworkResponse<String> {
        // contactKey is inserted without URL encoding, and getHlApiUrl turns the leading '&' into
        // '?'.
        val params = "&contactKey=$contactKey"
        val url = OldHLApiCore.getHlApiUrl("Contacts/GetContact", params)
        return OldHLApiCore.doApiRequest(ctx, url, null, iamKey, token, null)
    }

}

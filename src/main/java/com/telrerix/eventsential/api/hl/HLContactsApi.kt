/*
 * Loads the signed-in contact's profile with a GET to the GetWhoAmI endpoint, stores it as
 * myProfile in the shared HLContactCache singleton, then passes the response to the callback.
 * Exceptions are logged and reported as a FailureNetworkResponse.
 */
package com.telrerix.eventsential.api.hl

import android.content.Context

import com.telrerix.eventsential.api.ef.FailureNetworkResponse
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.cache.HLContactCache
import com.telrerix.eventsential.api.hl.parser.ContactParser
import com.telrerix.eventsential.api.hl.parser.dto.ContactDto
import com.telrerix.eventsential.model.hl.HLOAuthToken

import java.net.URL

import timber.log.Timber

object HLContactsApi {

    fun getWhoAmI(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        callback: (NetworkResponse<ContactDto>) -> Unit
    ) {
        try {
            val contactResp = HLApiCore.doParsedApiRequest(
                ctx,
                orgId,
                URL(token.apiRootUrl + "/Contacts/GetWhoAmI"),
                "get",
                iamKey,
                token,
                null,
                ContactParser()
            )
            // myProfile is overwritten only when the request succeeded and a ContactDto was
            // parsed, so a failed call keeps whatever profile was cached before.
            contactResp.data.let { dto ->
                if (contactResp.success && dto != null) {
                    HLContactCache.getInstance().myProfile = dto
                }
            }
            callback.invoke(contactResp)
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLContactsApi.getWhoAmI()")
            callback.invoke(FailureNetworkResponse())
        }
    }
}

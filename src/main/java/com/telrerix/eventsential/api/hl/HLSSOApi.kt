/*
 * Requests a one-time sign-on token for a destination URL and formats such a token into a link on
 * the community site. getOneTimeToken posts the destination, logs the outcome and passes the
 * parsed token or a failure to its callback. buildOneTimeTokenUrl only formats strings and makes
 * no request.
 */
package com.telrerix.eventsential.api.hl

import android.content.Context

import com.telrerix.eventsential.api.ef.FailureNetworkResponse
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.parser.OneTimeTokenParser
import com.telrerix.eventsential.model.hl.HLOAuthToken

import java.net.URL

import org.json.JSONObject

import timber.log.Timber

object HLSSOApi {
    fun getOneTimeToken(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        destinationUrl: String,
        callback: (NetworkResponse<String?>) -> Unit
    ) {
        try {
            val body = JSONObject().apply {
                put("TargetResource", destinationUrl)
            }

            val getResponse = HLApiCore.doParsedApiRequest(
                ctx,
                orgId,
                URL(token.apiRootUrl + "/Authentication/OneTimeToken"),
                "post",
                iamKey,
                token,
                body.toString(),
                OneTimeTokenParser()
            )

            // This only logs; the callback below receives the same response whether or not success
            // is set, and the destination URL is written to the log in both cases.
            if (getResponse.success) {
                Timber.i("Got one-time SSO link for destination URL: " + destinationUrl)
            } else {
                Timber.e("Failed to get one-time SSO link for destination URL: " + destinationUrl)
            }

            callback(getResponse)
        } catch (e: java.lang.Exception) {
            Timber.e(e, "Exception in HLSSOApi.getOneTimeToken()")
            callback(FailureNetworkResponse<String>())
        }
    }

    /**
     * This is plain concatenation: site S and token T give S followed by the fixed token path and
     * ?token=T, so a site URL ending in / produces a doubled slash.
     */
    fun buildOneTimeTokenUrl(communitySiteUrl: String, oneTimeToken: String): String {
        return "$communitySiteUrl/HigherLogic/Security/Sso/Token?token=$oneTimeToken"
    }
}

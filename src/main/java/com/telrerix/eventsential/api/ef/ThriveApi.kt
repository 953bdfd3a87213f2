/*
 * Sends two kinds of Thrive-related requests through ApiCore: a login that passes an OAuth access
 * code, verifier and redirect URI along with the organization ID, and a report of a piece of
 * community content. Both check arguments with require, which throws IllegalArgumentException.
 * Both build the URL without catching MalformedURLException. Both post a JSON body with
 * capitalized keys, using an auth token that may be null. The login returns the NetworkResponse
 * directly, while the report passes its result to a callback before returning.
 */
package com.telrerix.eventsential.api.ef

import android.content.Context

import com.telrerix.eventsential.R

import java.net.URL

import org.json.JSONObject

import timber.log.Timber

object ThriveApi {
    /**
     * orgId is checked first, so 0 or -1 fails with "Org ID is invalid" even when the other
     * arguments are also blank.
     */
    fun processThriveOAuthLogin(
        ctx: Context,
        authToken: String?,
        orgId: Long,
        verifier: String,
        accessCode: String,
        redirectUri: String
    ): NetworkResponse<String> {
        // Perform preflight checks
        require(orgId > 0) { "Org ID is invalid" }
        // Blank here includes whitespace-only strings; each check throws before any URL or body is
        // built.
        require(verifier.isNotBlank()) { "Verifier is required" }
        require(accessCode.isNotBlank()) { "Access code is required" }
        require(redirectUri.isNotBlank()) { "Redirect URI is required" }
        // Unlike the other API objects, a malformed root is not turned into a failure response;
        // the exception reaches the caller.
        val url = URL(ctx.getString(R.string.API_ROOT) + "/Account/Thrive/Login")

        // Assemble the JSON body
        val requestBodyJSON = JSONObject()
        try {
            // The keys are capitalized, matching this endpoint's naming rather than the camelCase
            // used elsewhere.
            requestBodyJSON.put("OrganizationId", orgId)
            requestBodyJSON.put("Verifier", verifier)
            requestBodyJSON.put("AccessCode", accessCode)
            requestBodyJSON.put("RedirectUri", redirectUri)
        } catch (e: Exception) {
            // The catch covers any Exception, broader than the JSONException caught in the other
            // API objects.
            Timber.e(e, "Exception caught while attempting to assemble JSON body")
            return FailureNetworkResponse()
        }

        return ApiCore.doPost(
            ctx = ctx,
            url = url,
            authToken = authToken,
            requestBodyJSON = requestBodyJSON.toString()
        )
    }

    /**
     * Only orgId is validated here; item and violation strings are sent as given, even when blank.
     * The callback runs on the calling thread inside this method.
     */
    fun reportThriveContent(
        ctx: Context,
        authToken: String?,
        orgId: Long,
        itemKey: String,
        itemType: String,
        itemTitle: String,
        parentKey: String?,
        communityKey: String?,
        communityName: String?,
        typeOfViolation: String,
        userComments: String?,
        callback: (NetworkResponse<String>) -> Unit
    ) {
        // Perform preflight checks
        require(orgId > 0) { "Org ID is invalid" }
        // This endpoint sits under a different path prefix from the login.
        val url = URL(ctx.getString(R.string.API_ROOT) + "/HigherLogicThrive/ReportContent")

        // Assemble the JSON body
        val requestBodyJSON = JSONObject()
        try {
            requestBodyJSON.put("OrganizationId", orgId)
            requestBodyJSON.put("ItemKey", itemKey)
            requestBodyJSON.put("ItemType", itemType)
            requestBodyJSON.put("ItemTitle", itemTitle)
            // Each missing optional value is sent as an explicit JSON null through
            // JSONObject.NULL, so the key is kept, e.g. "ParentKey":null; a plain null put would
            // drop the key instead.
            requestBodyJSON.put("ParentKey", parentKey ?: JSONObject.NULL)
            requestBodyJSON.put("CommunityKey", communityKey ?: JSONObject.NULL)
            requestBodyJSON.put("CommunityName", communityName ?: JSONObject.NULL)
            requestBodyJSON.put("TypeOfViolation", typeOfViolation)
            requestBodyJSON.put("UserComments", userComments ?: JSONObject.NULL)
        } catch (e: Exception) {
            Timber.e(e, "Exception caught while attempting to assemble JSON body")
            callback(FailureNetworkResponse())
        }

        callback(
            ApiCore.doPost(
                ctx = ctx,
                url = url,
                authToken = authToken,
                requestBodyJSON = requestBodyJSON.toString()
            )
        )
    }
}

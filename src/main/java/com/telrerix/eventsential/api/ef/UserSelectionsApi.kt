package com.telrerix.eventsential.api.ef

import android.content.Context

import com.telrerix.eventsential.R

import java.net.MalformedURLException
import java.net.URL

import org.json.JSONArray
import org.json.JSONObject

import timber.log.Timber

/**
 * This singleton handles interaction with the API for processes involving a user's current selections.
 */
object UserSelectionsApi {
    /**
     * Notifies the API that the user has selected the given events and/or organizations.
     * @param ctx               The invocation context.
     * @param authToken         The user's auth token from succesful login.
     * @param selectedEventIds  The IDs of the selected events.
     * @param selectedOrgIds    The IDs of the selected organizations
     * @returns the detailed response
     */
    fun notifyAPIOfSelectedEventsAndOrgs(ctx: Context, authToken: String, selectedEventIds: List<Long>, selectedOrgIds: List<Long>): NetworkResponse<String> {
        // Assemble the URL
        val url: URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/SocialParticipation/SelectEvents")
        } catch (ex: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        // Assemble the body
        val body = JSONObject()
        // IDs keep their list order. Empty lists still send empty arrays, e.g.
        // {"eventIDs":[],"organizationIDs":[]}.
        val events = JSONArray()
        for (id in selectedEventIds)
            events.put(id)
        val orgs = JSONArray()
        for (id in selectedOrgIds)
            orgs.put(id)
        // JSONObject.put declares a checked JSONException. Any failure here returns before a
        // request is made.
        try {
            body.put("eventIDs", events)
            body.put("organizationIDs", orgs)
        } catch (ex: Exception) {
            Timber.e(ex, "Exception caught while attempting to assemble JSON body")
            return FailureNetworkResponse()
        }

        // Make the request
        return ApiCore.doPost(ctx, url, authToken, body.toString())
    }
}

/*
 * Reads and writes the logged-in user's social settings through ApiCore, using paths under the API
 * root. These settings are the per-event directory, messaging and show-email options, plus
 * account-wide lists of muted users and favorite people. Getters send an authenticated GET.
 * Updates build a JSON body and send it with doPost, using the default method for the options and
 * method put for the two list updates. Each list entry is sent with its isActive flag and an
 * updatedOn timestamp rendered in UTC. Malformed URLs and JSON errors are logged and returned as
 * FailureNetworkResponse.
 */
package com.telrerix.eventsential.api.ef

import android.content.Context

import com.telrerix.eventsential.R
import com.telrerix.eventsential.greendao.FavoritePerson
import com.telrerix.eventsential.greendao.MutedUser

import java.net.MalformedURLException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

/**
 * A stateless singleton, so the token, event and lists are all passed per call.
 */
object SocialParticipationApi {

    /**
     * Contract: Get the Social Participation options of the logged in user for the given event
     */
    fun getSocialParticipation(ctx: Context, authToken: String, eventId: Long) : NetworkResponse<String> {
        // Perform preflight checks
        val url : URL
        try {
            // The event ID is placed in the path as a decimal number, e.g. 42 gives
            // /SocialParticipation/Options/42. Zero or negative IDs are not rejected here.
            url = URL(ctx.getString(R.string.API_ROOT) + "/SocialParticipation/Options/${eventId}")
        } catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        // Make the request
        return ApiCore.doGet(
            ctx = ctx,
            url = url,
            authToken = authToken
        )
    }

    /**
     * Contract: Update the Social Participation options of the logged in user for the given event
     */
    fun updateSocialParticipation(
        ctx: Context,
        authToken: String,
        eventId: Long,
        directoryOptIn: Boolean,
        messagingOptIn: Boolean,
        showEmail: Boolean,
        version: String
    ) : NetworkResponse<String> {
        // Perform preflight checks
        val url : URL
        try {
            // This is the same URL as the getter; only the HTTP method and the body distinguish a
            // read from an update.
            url = URL(ctx.getString(R.string.API_ROOT) + "/SocialParticipation/Options/${eventId}")
        } catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        // Assemble the JSON body
        val requestBodyJSON = JSONObject()
        try {
            // The opt-in parameters are sent under different key names: directoryOptIn becomes
            // directoryOption and messagingOptIn becomes messagingOption.
            requestBodyJSON.put("directoryOption", directoryOptIn)
            requestBodyJSON.put("messagingOption", messagingOptIn)
            requestBodyJSON.put("showEmail", showEmail)
            // Here version is non-null, so it is always present in the body, unlike the optional
            // version in the profile update.
            requestBodyJSON.put("version", version)
        } catch (e: JSONException) {
            Timber.e(e, "Exception caught while attempting to assemble JSON body")
            return FailureNetworkResponse()
        }

        // Make the request
        return ApiCore.doPost(
            ctx = ctx,
            url = url,
            authToken = authToken,
            requestBodyJSON = requestBodyJSON.toString()
        )
    }

    /**
     * Contract: Get list of muted users for the logged in user
     */
    fun getSocialMutedUsers(ctx: Context, authToken: String) : NetworkResponse<String> {
        // Perform preflight checks
        val url : URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/SocialParticipation/Muted")
        } catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        // Make the request
        return ApiCore.doGet(
            ctx = ctx,
            url = url,
            authToken = authToken
        )
    }

    /**
     * Contract: Update the list of muted users for the logged in user
     */
    fun updateSocialMutedUsers(ctx: Context, authToken: String, muteList: List<MutedUser>) : NetworkResponse<String> {
        // Perform preflight checks
        val url : URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/SocialParticipation/Muted")
        } catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        // Assemble the JSON body
        val requestBodyJSON = JSONObject()
        // An empty muteList still produces a request with the body {"mutedUsers":[]}.
        val mutedUsersJSON = JSONArray()
        try {
            // The formatter is created for each call, so no SimpleDateFormat instance is shared
            // between threads. Locale.US keeps ASCII digits whatever the device locale is.
            val sdfZuluTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
            // Without the UTC zone, the literal Z would be printed next to local time. With it, an
            // instant of 09:30:00 in UTC+2 renders as 07:30:00Z. Milliseconds are dropped by the
            // pattern.
            sdfZuluTime.timeZone = TimeZone.getTimeZone("UTC")

            // Entries are emitted in list order, including inactive ones, so the server sees
            // deactivations as well as additions.
            for (mutedUser in muteList) {
                val userJSON = JSONObject()
                userJSON.put("userID", mutedUser.userId)
                userJSON.put("isActive", mutedUser.isActive)
                // Only JSONException is caught around this loop; any other exception raised while
                // formatting an entry propagates to the caller.
                userJSON.put("updatedOn", sdfZuluTime.format(mutedUser.updatedOn))

                mutedUsersJSON.put(userJSON)
            }

            requestBodyJSON.put("mutedUsers", mutedUsersJSON)
        } catch (e: JSONException) {
            Timber.e(e, "Exception caught while attempting to assemble JSON body")
            return FailureNetworkResponse()
        }

        // Make the request
        return ApiCore.doPost(
            ctx = ctx,
            url = url,
            authToken = authToken,
            requestBodyJSON = requestBodyJSON.toString(),
            method = "put"
        )
    }

    /**
     * Contract: Get list of favorite people for the logged in user
     */
    fun getSocialFavoritePeople(ctx: Context, authToken: String) : NetworkResponse<String> {
        // Perform preflight checks
        val url : URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/SocialParticipation/Favorites")
        } catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        // Make the request
        return ApiCore.doGet(
            ctx = ctx,
            url = url,
            authToken = authToken
        )
    }

    /**
     * Contract: Update the list of favorite people for the logged in user
     */
    fun updateSocialFavoritePeople(ctx: Context, authToken: String, favoriteList: List<FavoritePerson>) : NetworkResponse<String> {
        // Perform preflight checks
        val url : URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/SocialParticipation/Favorites")
        } catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        // Assemble the JSON body
        val requestBodyJSON = JSONObject()
        // Built the same way as the muted list, but each entry is keyed by emailHash rather than
        // by a user ID.
        val favoritePeopleJSON = JSONArray()
        try {
            // This uses the same per-call UTC formatter as the muted-users update, so both lists
            // carry timestamps in the same format.
            val sdfZuluTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
            sdfZuluTime.timeZone = TimeZone.getTimeZone("UTC")

            for (favoritePerson in favoriteList) {
                val personJSON = JSONObject()
                personJSON.put("emailHash", favoritePerson.emailHash)
                personJSON.put("isActive", favoritePerson.isActive)
                personJSON.put("updatedOn", sdfZuluTime.format(favoritePerson.updatedOn))

                favoritePeopleJSON.put(personJSON)
            }

            // An empty favoriteList still sends {"favoritePeople":[]}.
            requestBodyJSON.put("favoritePeople", favoritePeopleJSON)
        } catch (e: JSONException) {
            Timber.e(e, "Exception caught while attempting to assemble JSON body")
            return FailureNetworkResponse()
        }

        // Make the request
        return ApiCore.doPost(
            ctx = ctx,
            url = url,
            authToken = authToken,
            requestBodyJSON = requestBodyJSON.toString(),
            method = "put"
        )
    }
}

/*
 * Builds authenticated requests for the logged-in user's profile endpoints under the API_ROOT
 * string resource and hands each one to ApiCore, returning its NetworkResponse unchanged. Each
 * method runs the same steps in order: check its inputs, build the URL, assemble a JSON body when
 * one is needed, then call doGet or doPost. A malformed URL or a JSON assembly error is logged and
 * returned as a FailureNetworkResponse. A blank email address is instead thrown to the caller as
 * IllegalArgumentException. The object keeps no state, so calls are independent and the auth token
 * is supplied with every call.
 */
package com.telrerix.eventsential.api.ef

import android.content.Context

import com.telrerix.eventsential.R

import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

/**
 * A stateless singleton: the auth token and Context come in on every call and nothing is held
 * between calls.
 */
object ProfileManagementApi {

    /**
     * Contract: Get the logged in user's profile
     */
    fun getMyProfile(ctx: Context, authToken: String) : NetworkResponse<String> {
        // Perform preflight checks
        val url : URL
        try {
            // API_ROOT is joined to the path by plain concatenation, so a root ending in a slash
            // would produce a double slash before Profile.
            url = URL(ctx.getString(R.string.API_ROOT) + "/Profile")
        } catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            // The URL failure becomes a response value rather than an exception, so callers handle
            // it on the same path as a failed request.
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
     * Contract: Add an email address to the currently logged in user's profile
     */
    fun addEmailAddress(
        ctx: Context,
        authToken: String,
        emailAddress: String
    ) : NetworkResponse<String> {
        // Perform preflight checks
        if (emailAddress.isBlank()) {
            // Blank input is thrown rather than returned as a failure response, so callers must
            // validate first or catch it; a whitespace-only string such as three spaces counts as
            // blank.
            throw IllegalArgumentException("Email address is required")
        }
        val url : URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/Profile/Email")
        } catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        // Assemble the JSON body
        val requestBodyJSON = JSONObject()
        try {
            requestBodyJSON.put("emailAddress", emailAddress)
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
     * Contract: Delete an email address from the currently logged in user's profile
     */
    fun deleteEmailAddress(
        ctx: Context,
        authToken: String,
        emailAddress: String
    ) : NetworkResponse<String> {
        // Perform preflight checks
        if (emailAddress.isBlank()) {
            throw IllegalArgumentException("Email address is required")
        }
        val url : URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/Profile/Email?emailAddress=${URLEncoder.encode(emailAddress, "UTF-8")}")
        } catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        // Make the request
        return ApiCore.doPost(
            ctx = ctx,
            url = url,
            authToken = authToken,
            requestBodyJSON = null,
            method = "delete"
        )
    }

    /**
     * Contract: Update the logged in user's profile
     */
    fun updateMyProfile(
        ctx: Context,
        authToken: String,
        emailAddress: String,
        givenName: String,
        familyName: String,
        title: String?,
        company: String?,
        websiteUrl: String?,
        phoneNumber: String?,
        bio: String?,
        pictureUrl: String?,
        version: String?
    ) : NetworkResponse<String> {
        // Perform preflight checks
        val url : URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/Profile")
        } catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        // Assemble the JSON body
        val requestBodyJSON = JSONObject()
        try {
            // Unlike addEmailAddress, this method does not check the email address for blank
            // before sending it.
            requestBodyJSON.put("emailAddress", emailAddress)
            requestBodyJSON.put("givenName", givenName)
            requestBodyJSON.put("familyName", familyName)
            // With Android's org.json, putting a null value removes the key, so each null optional
            // argument here is left out of the body rather than sent as JSON null.
            requestBodyJSON.put("title", title)
            // The server's key names differ from the parameter names: company goes out as
            // organization, and the URL fields use an upper-case URL suffix.
            requestBodyJSON.put("organization", company)
            requestBodyJSON.put("websiteURL", websiteUrl)
            requestBodyJSON.put("phoneNumber", phoneNumber)
            requestBodyJSON.put("bio", bio)
            requestBodyJSON.put("pictureURL", pictureUrl)
            // If version is null, it is omitted from the body like the other optional fields.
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
}

/*
 * Builds and sends the account and authentication requests for the backend. Each function first
 * checks its required arguments, then appends a path to the API_ROOT string resource to form a
 * URL, optionally builds a JSON body, and passes everything to ApiCore.doPost. A blank required
 * argument throws IllegalArgumentException before any network work. A malformed URL or a JSON
 * assembly error is logged and returned as a FailureNetworkResponse instead of being thrown.
 * Credentials and tokens travel in the JSON body, as a path segment, or as doPost's authToken
 * argument, and the object holds no fields of its own.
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

object AuthenticationApi {
    /**
     * Sends the email and password as a JSON body with no auth token, and returns the raw server
     * response to the caller.
     */
    fun loginWithPassword(ctx: Context, emailAddress: String, password: String): NetworkResponse<String> {
        if (emailAddress.isBlank() || password.isBlank()) {
            throw IllegalArgumentException("Email address and password are required")
        }

        val url: URL
        try {
            // The URL is the string resource root joined directly to the path, so a root without a
            // protocol throws MalformedURLException here.
            url = URL(ctx.getString(R.string.API_ROOT) + "/Account/Login")
        } catch (ex: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        val body = JSONObject()
        try {
            body.put("emailAddress", emailAddress)
            body.put("password", password)
        } catch (ex: JSONException) {
            Timber.e(ex, "Exception caught while attempting to assemble JSON body")
            return FailureNetworkResponse()
        }

        // The auth token is null because this request is what obtains one.
        return ApiCore.doPost(ctx, url, null, body.toString())
    }

    /**
     * The code goes into the URL unchanged as the last path segment. adoptNewEmail picks the
     * AddEmail route instead of the Login route, and authToken, which may be null, is passed on to
     * doPost as given.
     */
    fun loginWithCode(ctx: Context, authToken: String?, code: String, adoptNewEmail: Boolean = false): NetworkResponse<String> {
        if (code.isBlank()) {
            throw IllegalArgumentException("Code is required")
        }

        val url: URL
        try {
            if (adoptNewEmail) {
                url = URL(ctx.getString(R.string.API_ROOT) + "/Account/MagicLink/AddEmail/" + code)
            } else {
                url = URL(ctx.getString(R.string.API_ROOT) + "/Account/MagicLink/Login/" + code)
            }
        } catch (ex: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        // This request has no body; the code in the path and the optional token are all it
        // carries.
        return ApiCore.doPost(ctx, url, authToken, null)
    }

    fun generateMagicLink(ctx: Context, email: String, orgId: Long?, eventId: Long?, givenName: String?, familyName: String?): NetworkResponse<String> {
        if (email.isBlank()) {
            throw IllegalArgumentException("Email address is required")
        }

        val url: URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/Account/MagicLink/Generate")
        } catch (ex: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        val jsonBody = JSONObject()
        try {
            jsonBody.put("emailAddress", email)
            // putOpt skips null values, so absent fields are left out of the body rather than sent
            // as JSON null. For example, orgId = null and eventId = 42 give a body with only
            // emailAddress and eventId.
            jsonBody.putOpt("organizationId", orgId)
            jsonBody.putOpt("eventId", eventId)
            jsonBody.putOpt("givenName", givenName)
            jsonBody.putOpt("familyName", familyName)
        } catch (ex: JSONException) {
            Timber.e(ex, "Exception caught while attempting to assemble JSON body")
            return FailureNetworkResponse()
        }

        return ApiCore.doPost(ctx, url, null, jsonBody.toString())
    }

    fun createESAccount(
        ctx: Context,
        emailAddress: String,
        password: String,
        givenName: String,
        familyName: String
    ): NetworkResponse<String> {
        // All four fields must be non-blank, and a whitespace-only value counts as blank.
        if (emailAddress.isBlank() || password.isBlank() || givenName.isBlank() || familyName.isBlank()) {
            throw IllegalArgumentException("Email address, password, and first/last name are required")
        }

        val url: URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/Account/Create")
        } catch (ex: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        val body = JSONObject()
        try {
            body.put("emailAddress", emailAddress)
            body.put("password", password)
            body.put("givenName", givenName)
            body.put("familyName", familyName)
        } catch (ex: JSONException) {
            Timber.e(ex, "Exception caught while attempting to assemble JSON body")
            return FailureNetworkResponse()
        }

        return ApiCore.doPost(ctx, url, null, body.toString())
    }

    fun refreshESAuthToken(ctx: Context, refreshToken: String): NetworkResponse<String> {
        if (refreshToken.isBlank()) {
            throw IllegalArgumentException("Refresh token is required")
        }

        val url: URL
        try {
            // The refresh token travels as a path segment and no auth token is sent, so the
            // refresh works even after the auth token has expired.
            url = URL(ctx.getString(R.string.API_ROOT) + "/Account/Token/" + refreshToken)
        } catch (ex: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        val response = ApiCore.doPost(ctx, url, null, null, null, null)

        // Status codes of 400 and above are logged as errors and the rest at debug level. The
        // response is returned in both cases, so the caller must check the status itself.
        if (response.statusCode >= 400) {
            Timber.e("Refresh token response: " + response.statusCode)
        } else {
            Timber.d("Refresh token response: " + response.statusCode)
        }

        return response
    }

    fun invalidateESAuthToken(ctx: Context, authToken: String, requestAccountDeletion: Boolean): NetworkResponse<String> {
        if (authToken.isBlank()) {
            throw IllegalArgumentException("Auth token is required")
        }

        val url: URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/Account/Logout")
        } catch (ex: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        // When account deletion is requested, the same logout URL is posted with the extra
        // "delete" argument; otherwise the four-argument form is used.
        if (requestAccountDeletion) {
            return ApiCore.doPost(ctx, url, authToken, null, "delete")
        } else {
            return ApiCore.doPost(ctx, url, authToken, null)
        }
    }

    /**
     * Unlike the other token functions, this one passes authToken to doPost without a blank check.
     */
    fun getESSessionRecoveryToken(ctx: Context, authToken: String): NetworkResponse<String> {
        val url: URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/Account/Recover/Issue")
        } catch (ex: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        // The authenticated request has no body; the status is logged the same way as in
        // refreshESAuthToken.
        val response = ApiCore.doPost(ctx, url, authToken, null, null, null)

        if (response.statusCode >= 400) {
            Timber.e("Session recovery token issuance response: " + response.statusCode)
        } else {
            Timber.d("Session recovery token issuance response: " + response.statusCode)
        }

        return response
    }

    fun recoverESSession(ctx: Context, recoveryToken: String): NetworkResponse<String> {
        if (recoveryToken.isBlank()) {
            throw IllegalArgumentException("Recovery token is required")
        }

        val url: URL
        try {
            // The recovery token is a path segment and no auth token is sent, so a session can be
            // restored without one.
            url = URL(ctx.getString(R.string.API_ROOT) + "/Account/Recover/" + recoveryToken)
        } catch (ex: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        val response = ApiCore.doPost(ctx, url, null, null, null, null)

        if (response.statusCode >= 400) {
            Timber.e("Session recovery response: " + response.statusCode)
        } else {
            Timber.d("Session recovery response: " + response.statusCode)
        }

        return response
    }

    fun resetESAccountPassword(ctx: Context, emailAddress: String): NetworkResponse<String> {
        if (emailAddress.isBlank()) {
            throw IllegalArgumentException("Email address is required")
        }

        val url: URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/Account/ResetPassword?emailAddress=" + URLEncoder.encode(emailAddress, "UTF-8"))
        } catch (ex: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        // The request carries no body and no token; the email in the query is its only data.
        return ApiCore.doPost(ctx, url, null, null)
    }

    fun changeESAccountPassword(ctx: Context, authToken: String, oldPass: String, newPass: String): NetworkResponse<String> {
        // The current password is checked first, so when both are blank the exception names the
        // current password. authToken itself is not checked.
        if (oldPass.isBlank()) {
            throw IllegalArgumentException("Current password is required")
        } else if (newPass.isBlank()) {
            throw IllegalArgumentException("New password is required")
        }

        val url: URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/Account/ChangePassword")
        } catch (ex: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        val body = JSONObject()
        try {
            body.put("oldPassword", oldPass)
            body.put("newPassword", newPass)
        } catch (ex: JSONException) {
            Timber.e(ex, "Exception caught while attempting to assemble JSON body")
            return FailureNetworkResponse()
        }

        // Both passwords go in the JSON body, and the auth token identifies the account to change.
        return ApiCore.doPost(ctx, url, authToken, body.toString())
    }
}

/*
 * Fetches contact profiles from the API, either the user's known contacts in an organization or a
 * search by query. Both methods build a URL from the API_ROOT string resource, open a secure
 * connection through ApiCore, set the same request headers, and parse the JSON body with
 * OrgContactsParser. In the finally block they close the reader, disconnect, and read the status
 * code and message. A successful NetworkResponse is returned only when parsing produced a list and
 * the status is 2xx; otherwise a FailureNetworkResponse is returned.
 */
package com.telrerix.eventsential.api.ef

import android.content.Context
import android.util.JsonReader

import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.parser.OrgContactsParser
import com.telrerix.eventsential.greendao.TenantSocialProfile
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.util.SettingsManager

import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder

import javax.net.ssl.HttpsURLConnection

import timber.log.Timber

/**
 * This singleton handles looking up users through the API.
 */
object UserLookupApi {
    /**
     * Obtains the list of the current user's known contacts within the given organization.
     * @param ctx               The invocation context.
     * @param authToken         The user's auth token from succesful login.
     * @param orgId             The ID of the organization whose known contacts are fetched.
     * @returns the detailed response
     */
    fun getMyKnownContacts(ctx: Context, authToken: String, orgId: Long): NetworkResponse<List<TenantSocialProfile>> {
        // Assemble the URL
        val url: URL
        try {
            // The organization ID is appended as a decimal path segment, so orgId 42 gives
            // API_ROOT + "/Contacts/Known/42".
            url = URL(ctx.getString(R.string.API_ROOT) + "/Contacts/Known/" + orgId)
        } catch (ex: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        var conn: HttpsURLConnection? = null
        var resp: NetworkResponse<List<TenantSocialProfile>>
        var input: InputStream?
        var rd: JsonReader? = null
        var result: List<TenantSocialProfile>? = null
        // The status starts as Constants.SC_OFFLINE, so if no connection is ever obtained, the
        // failure response carries that value rather than an HTTP status.
        var sc = Constants.SC_OFFLINE
        var rm: String? = null
        try {
            try {
                // Assemble the request
                conn = ApiCore.getSecureConnection(url)
                conn!!.doInput = true
                conn!!.setRequestProperty("Accept", "application/json")
                // The token is sent as a Bearer credential, so the caller must pass the raw token
                // without a scheme prefix.
                conn!!.setRequestProperty("Authorization", "Bearer " + authToken)
                conn!!.setRequestProperty("X-Palermo-Client", ctx.packageName)
                conn!!.setRequestProperty("X-Palermo-Api", ApiCore.getESAPIVersion().toString())
                conn!!.setRequestProperty("X-Palermo-AppVersion", ApiCore.getAppVersion())
                conn!!.setRequestProperty("X-Palermo-Installation", SettingsManager.getInstallationId(ctx))
                conn!!.setRequestProperty("User-Agent", ApiCore.getUserAgent(ctx))

                //Make the request
                input = conn!!.getInputStream()
                rd = JsonReader(InputStreamReader(input!!))
                val parser = OrgContactsParser()
                // Any exception before or during parsing leaves result null, and the
                // response-building code below treats null as failure.
                result = parser.readJsonStream(rd)
            } catch (ex: Exception) {
                // Exceptions are logged and swallowed so that the finally block can still read
                // whatever status the server returned.
                Timber.e(ex, "Exception caught while attempting to capture known contacts input stream")
            }

        } finally {
            try {
                // The reader is null when the failure happened before it was created, hence the
                // safe call.
                rd?.close()
                if (conn != null) {
                    conn!!.disconnect()
                    try {
                        // If reading the status throws an IOException, it is tried once more. If
                        // the retry also throws, the outer catch logs it and sc keeps its earlier
                        // value.
                        sc = conn!!.getResponseCode()
                    } catch (ex: IOException) {
                        sc = conn!!.getResponseCode()
                    }

                    rm = conn!!.getResponseMessage()
                }
            } catch (ex: Exception) {
                Timber.e(ex, "Exception caught while closing known contacts connection")
            }

        }
        if (result != null) {
            // Only 200 to 299 count as success because HTTP_OK is inclusive and HTTP_MULT_CHOICE
            // (300) is exclusive: 204 passes, while 304 fails even with a parsed list.
            if (sc >= HttpURLConnection.HTTP_OK && sc < HttpURLConnection.HTTP_MULT_CHOICE)
                resp = NetworkResponse(true, sc, rm, result)
            else {
                Timber.e("Request to fetch known contacts failed (" + sc + ", " + rm + ")")
                resp = FailureNetworkResponse(sc)
            }
        } else
            resp = FailureNetworkResponse(sc)
        return resp
    }

    /**
     * Looks for users matching the given query in the given organization.
     * @param ctx               The invocation context.
     * @param authToken         The user's auth token from succesful login.
     * @param orgId             The ID of the organization in which to search.
     * @param query             The string to include in the search.
     * @param searchType        One of "Messaging" or "Directory" (case-insensitive), indicating which user pool to be searched.
     * @returns the detailed response
     */
    fun searchForUsers(ctx: Context, authToken: String, orgId: Long, query: String, searchType: String?): NetworkResponse<List<TenantSocialProfile>> {
        // First, ensure that the search type is valid
        run {
            // A null searchType skips this check entirely. A non-null value passes only if it
            // equals "Messaging" or "Directory" ignoring case, so "directory" is accepted.
            if (searchType != null)
                if (searchType!!.equals("Messaging", ignoreCase = true) || searchType!!.equals("Directory", ignoreCase = true))
                    // This labelled return leaves only the run block and continues to URL
                    // assembly.
                    return@run
                else {
                    Timber.e("Unrecognized contact search type: " + searchType!!)
                    // This is a non-local return from the inline run lambda, so searchForUsers
                    // itself returns a 400 failure without touching the network.
                    return FailureNetworkResponse(HttpURLConnection.HTTP_BAD_REQUEST)
                }
        }

        // Assemble the URL
        val url: URL
        try {
            // searchType is inserted as given, while the query is URL-encoded as UTF-8: searching
            // "Ann Lee" in org 7 as "Directory" yields
            // ".../Contacts/Search/Directory/7?query=Ann+Lee".
            url = URL(ctx.getString(R.string.API_ROOT) + "/Contacts/Search/" + searchType + "/" + orgId + "?query=" + URLEncoder.encode(query, "UTF-8"))
        } catch (ex: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        var conn: HttpsURLConnection? = null
        var resp: NetworkResponse<List<TenantSocialProfile>>
        var input: InputStream?
        var rd: JsonReader? = null
        var result: List<TenantSocialProfile>? = null
        // The connection, parsing, cleanup and status handling below follow the same sequence as
        // in getMyKnownContacts, with the same SC_OFFLINE default.
        var sc = Constants.SC_OFFLINE
        var rm: String? = null
        try {
            try {
                // Assemble the request
                conn = ApiCore.getSecureConnection(url)
                conn!!.doInput = true
                conn!!.setRequestProperty("Accept", "application/json")
                conn!!.setRequestProperty("Authorization", "Bearer " + authToken)
                conn!!.setRequestProperty("X-Palermo-Client", ctx.packageName)
                conn!!.setRequestProperty("X-Palermo-Api", ApiCore.getESAPIVersion().toString())
                conn!!.setRequestProperty("X-Palermo-AppVersion", ApiCore.getAppVersion())
                conn!!.setRequestProperty("X-Palermo-Installation", SettingsManager.getInstallationId(ctx))
                conn!!.setRequestProperty("User-Agent", ApiCore.getUserAgent(ctx))

                //Make the request
                input = conn!!.getInputStream()
                rd = JsonReader(InputStreamReader(input!!))
                val parser = OrgContactsParser()
                result = parser.readJsonStream(rd)
            } catch (ex: Exception) {
                Timber.e(ex, "Exception caught while attempting to capture user search input stream")
            }

        } finally {
            try {
                rd?.close()
                if (conn != null) {
                    conn!!.disconnect()
                    try {
                        sc = conn!!.getResponseCode()
                    } catch (ex: IOException) {
                        // As above, the status read is retried once on IOException before giving
                        // up to the outer catch.
                        sc = conn!!.getResponseCode()
                    }

                    rm = conn!!.getResponseMessage()
                }
            } catch (ex: Exception) {
                Timber.e(ex, "Exception caught while closing user search connection")
            }

        }
        if (result != null) {
            // The same 2xx window applies, and both a parsed list and a success status are
            // required.
            if (sc >= HttpURLConnection.HTTP_OK && sc < HttpURLConnection.HTTP_MULT_CHOICE)
                resp = NetworkResponse(true, sc, rm, result)
            else {
                Timber.e("Request to perform user search failed (" + sc + ", " + rm + ")")
                resp = FailureNetworkResponse(sc)
            }
        } else
            resp = FailureNetworkResponse(sc)
        return resp
    }
}

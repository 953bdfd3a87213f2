/*
 * Drives sign-in through an external login source identified by sourceId: direct credential
 * authentication, fetching a login URL for a web flow, and verifying the data that web flow
 * returns. Each method puts sourceId in the URL path and calls ApiCore with no auth token. Each
 * returns the raw response string in a NetworkResponse. generateLoginUrl and
 * verifyWebAuthentication reject a sourceId of zero or below by throwing, while authenticate does
 * not check it.
 */
package com.telrerix.eventsential.api.ef

import android.content.Context
import androidx.annotation.WorkerThread
import com.telrerix.eventsential.R
import java.net.MalformedURLException
import java.net.URL
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

object IntegratedLoginApi {

    /**
     * Sends four nullable fields. org.json removes any key whose value is null, so only the
     * supplied values appear in the body.
     */
    @WorkerThread
    fun authenticate(ctx: Context, sourceId: Long, username: String?, password: String?, generic1: String?, generic2: String?): NetworkResponse<String> {
        val url: URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/Account/IntegratedLogin/Authenticate/${sourceId}")
        }
        catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }
        val requestBody = JSONObject()
        try
        {
            requestBody.put("Username", username)
            requestBody.put("Password", password)
            requestBody.put("Generic1", generic1)
            requestBody.put("Generic2", generic2)
        }
        catch (e: JSONException) {
            Timber.e(e, "Exception caught while attempting to assemble JSON body")
            return FailureNetworkResponse()
        }
        return ApiCore.doPost(ctx, url, null, requestBody.toString())
    }

    @WorkerThread
    fun generateLoginUrl(ctx: Context, sourceId: Long): NetworkResponse<String> {
        // A sourceId of 0 or -3 throws IllegalArgumentException; 1 and above proceed.
        if (sourceId <= 0) {
            throw IllegalArgumentException("Source ID is invalid")
        }
        // Unlike in authenticate, a malformed URL here is not caught and propagates to the caller.
        val url = URL(ctx.getString(R.string.API_ROOT) + "/Account/IntegratedLogin/GenerateLoginUrl/$sourceId")
        return ApiCore.doGet(ctx, url)
    }

    @WorkerThread
    fun verifyWebAuthentication(ctx: Context, sourceId: Long, requestIdentifier: String?, webAuthenticationResponse: String): NetworkResponse<String> {
        if (sourceId <= 0) {
            throw IllegalArgumentException("Source ID is invalid")
        }
        // Blank means empty or whitespace only, so "" and "   " both throw. requestIdentifier, by
        // contrast, may be null and is then left out of the body.
        if (webAuthenticationResponse.isBlank()) {
            throw IllegalArgumentException("Web authentication response data is required")
        }
        val url = URL(ctx.getString(R.string.API_ROOT) + "/Account/IntegratedLogin/VerifyWebAuthentication/$sourceId")
        val requestBody = JSONObject()
        try {
            requestBody.put("RequestIdentifier", requestIdentifier)
            requestBody.put("WebAuthenticationResponse", webAuthenticationResponse)
        }
        catch (e: Exception) {
            Timber.e(e, "Exception caught while attempting to assemble JSON body")
            return FailureNetworkResponse()
        }
        return ApiCore.doPost(ctx, url, null, requestBody.toString())
    }
}

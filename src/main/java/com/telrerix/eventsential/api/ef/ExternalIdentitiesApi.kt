package com.telrerix.eventsential.api.ef

import android.content.Context
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.parser.OrgIdentityProfilesParser
import com.telrerix.eventsential.api.ef.parser.dto.OrganizationIdentityProfileDto
import java.net.MalformedURLException
import java.net.URL
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Every call builds its URL from the API_ROOT string resource plus a fixed path. A
 * MalformedURLException is logged and returned as a FailureNetworkResponse with the default status
 * code -1, so callers get no exception and no request is sent.
 */
object ExternalIdentitiesApi {
    /**
     * Performs a request to get a list of external identity providers
     *
     * @param ctx the application context
     * @param authToken the JWT token used to authenticate
     *
     * @return the server's response
     */
    fun getExternalIdentityProviders(ctx: Context, authToken: String): NetworkResponse<String> {
        val url: URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/ExternalIdentityProviders")
        } catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        return ApiCore.doGet(ctx, url, authToken)
    }

    /**
     * Performs a request to get details for an external identity provider
     *
     * @param ctx the application context
     * @param authType external auth type, such as HigherLogic
     * @param providerId the ID of the provider
     *
     * @return the server's response
     */
    fun getExternalIdentityProviderDetails(ctx: Context, authType: String, providerId: String): NetworkResponse<String> {
        // Only "HigherLogic", in any letter case, is accepted. Any other value, blank included,
        // throws IllegalArgumentException instead of returning a failure response. The value goes
        // into the path with the caller's casing, e.g. "higherlogic" yields
        // .../ExternalIdentityProviders/higherlogic/{providerId}.
        if (authType.isBlank() || !authType.equals("HigherLogic", ignoreCase = true)) {
            throw IllegalArgumentException("HigherLogic is currently the only accepted authType.")
        }
        val url: URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/ExternalIdentityProviders/" + authType + "/" + providerId)
        } catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        // This request sends no auth token, unlike the other calls in this object.
        return ApiCore.doGet(ctx, url)
    }

    /**
     * Performs a request to add or update an external identity
     *
     * @param ctx the application context
     * @param authToken the JWT token used to authenticate
     * @param auth the auth type for the provider
     * @param provider the provider for the identity
     * @param externalName the name on the identity
     * @param externalKey the key for the identity
     * @param profileUrl the profile URL for the identity
     *
     * @return the server's response
     */
    fun addOrUpdateExternalIdentity(ctx: Context, authToken: String, auth: String, provider: String?, externalName: String,
                                    externalKey: String?, profileUrl: String?): NetworkResponse<String> {
        val url: URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/Profile/ExternalIdentity")
        } catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        // Setup JSON body
        val body = JSONObject()
        // With org.json, put with a null value removes the key instead of writing JSON null. A
        // null provider, externalKey or profileUrl is therefore left out of the body entirely. Any
        // JSONException ends the call with a -1 failure before anything is sent.
        try {
            body.put("auth", auth)
            body.put("provider", provider)
            body.put("externalName", externalName)
            body.put("externalKey", externalKey)
            // The JSON key is spelled "profileURL" and differs from the parameter name, so
            // renaming the parameter must leave this string alone.
            body.put("profileURL", profileUrl)
        } catch (e: JSONException) {
            Timber.e(e, "Exception caught while attempting to assemble JSON body")
            return FailureNetworkResponse()
        }

        return ApiCore.doPost(ctx, url, authToken, body.toString())
    }

    /**
     * Performs a request to delete an external identity
     *
     * @param ctx the application context
     * @param authToken the JWT token used to authenticate
     * @param externalIdentityId the ID of the external identity to be deleted
     *
     * @return the server's response
     */
    fun deleteExternalIdentity(ctx: Context, authToken: String, externalIdentityId: String): NetworkResponse<String> {
        val url: URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/Profile/ExternalIdentity/" + externalIdentityId)
        } catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        return ApiCore.doPost(ctx, url, authToken, null, "delete")
    }

    /**
     * Performs a request to return all identity profiles for organizations that are life cycle identity sources.
     *
     * @param ctx the application context
     * @param authToken the JWT token used to authenticate
     * @param orgId the organization ID
     *
     * @return the server's response
     */
    fun getOrganizationProfiles(ctx: Context, authToken: String, orgId: Long): NetworkResponse<List<OrganizationIdentityProfileDto>> {
        val url: URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/OrganizationIdentity/Profile/" + orgId)
        } catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        // Unlike the String-returning calls, the body is parsed by OrgIdentityProfilesParser, so
        // the result carries a list of OrganizationIdentityProfileDto. orgId is also passed as
        // iEid.
        return ApiCore.doParsedGet(ctx, url, authToken, OrgIdentityProfilesParser(), orgId = orgId)
    }

    /**
     * Performs a request to return all identities for an organization that is an identity source
     *
     * @param ctx the application context
     * @param authToken the JWT token used to authenticate
     * @param orgId the OrganizationID of the organization that is the identity source.
     *
     * @return the server's response
     */
    fun getOrganizationIdentities(ctx: Context, authToken: String, orgId: Long): NetworkResponse<String> {
        val url: URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/OrganizationIdentity/Identities/" + orgId)
        } catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        return ApiCore.doGet(ctx, url, authToken)
    }

    /**
     * Performs a request to fetch authentication form information for an organization that is an identity source
     *
     * @param ctx the application context
     * @param authToken the JWT token used to authenticate
     * @param sourceId the ID that identifies the identity source
     *
     * @return the server's response
     */
    fun getOrganizationIdentityAuthForm(ctx: Context, authToken: String?, sourceId: Long): NetworkResponse<String> {
        val url: URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/OrganizationIdentity/DescribeForm/" + sourceId)
        } catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        // authToken is nullable here, so this form description can be requested without a token.
        // The other organization identity calls require one.
        return ApiCore.doGet(ctx, url, authToken)
    }

    /**
     * Returns a profile identity that's authenticated against an identity service.
     *
     * @param ctx the application context
     * @param authToken the JWT token used to authenticate
     * @param sourceId the ID that identifies the identity source
     * @param username username required by the identity source
     * @param password password required by the identity source
     * @param generic1 Identity specific value located in the description of the web authentication
     * @param generic2 Identity specific value located in the description of the web authentication
     *
     * @return the server's response
     */
    fun authenticateOrganizationIdentity(ctx: Context, authToken: String, sourceId: Long, username: String?, password: String?, generic1: String?, generic2: String?): NetworkResponse<String> {
        val url: URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/OrganizationIdentity/Authenticate/" + sourceId)
        } catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        // Setup JSON body
        val body = JSONObject()
        try {
            // A null argument drops its key. For example, with only username and password set, the
            // body is {"username":"u","password":"p"}.
            body.put("username", username)
            body.put("password", password)
            body.put("generic1", generic1)
            body.put("generic2", generic2)
        } catch (e: JSONException) {
            Timber.e(e, "Exception caught while attempting to assemble JSON body")
            return FailureNetworkResponse()
        }

        return ApiCore.doPost(ctx, url, authToken, body.toString())
    }

    /**
     * Add profile identity to API for an organization that is an identity service.
     *
     * @param ctx the application context
     * @param authToken the JWT token used to authenticate
     * @param sourceId the ID that identifies the identity source
     * @param username username required by the identity source
     * @param password password required by the identity source
     * @param generic1 Identity specific value located in the description of the web authentication
     * @param generic2 Identity specific value located in the description of the web authentication
     *
     * @return the server's response
     */
    fun addOrganizationIdentity(ctx: Context, authToken: String, sourceId: Long, username: String?, password: String?, generic1: String?, generic2: String?): NetworkResponse<String> {
        val url: URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/OrganizationIdentity/AddIdentity/" + sourceId)
        } catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        // Setup JSON body
        val body = JSONObject()
        try {
            // Same body rules as authenticateOrganizationIdentity: null values are omitted rather
            // than sent as null.
            body.put("username", username)
            body.put("password", password)
            body.put("generic1", generic1)
            body.put("generic2", generic2)
        } catch (e: JSONException) {
            Timber.e(e, "Exception caught while attempting to assemble JSON body")
            return FailureNetworkResponse()
        }

        return ApiCore.doPost(ctx, url, authToken, body.toString())
    }

    /**
     * Add profile identity from web authentication via the browser
     *
     * @param ctx the application context
     * @param authToken the JWT token used to authenticate
     * @param sourceId the ID that identifies the Web Auth Identity source
     * @param requestIdentifier Unique identifier for the request
     * @param webAuthenticationResponse The raw response from the identity source, as a JSON block
     *
     * @return the server's response
     */
    fun addOrganizationIdentityFromWebAuth(ctx: Context, authToken: String, sourceId: Long, requestIdentifier: String?, webAuthenticationResponse: String): NetworkResponse<String> {
        val url: URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/OrganizationIdentity/AddIdentityFromWebAuth/" + sourceId)
        } catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        // Setup JSON body
        val body = JSONObject()
        try {
            // These keys start with capitals, unlike the camelCase keys in the other bodies. A
            // null requestIdentifier removes its key. webAuthenticationResponse is non-null, so it
            // is always sent, and it goes as an escaped JSON string rather than as nested JSON.
            body.put("RequestIdentifier", requestIdentifier)
            body.put("WebAuthenticationResponse", webAuthenticationResponse)
        } catch (e: JSONException) {
            Timber.e(e, "Exception caught while attempting to assemble JSON body")
            return FailureNetworkResponse()
        }

        return ApiCore.doPost(ctx, url, authToken, body.toString())
    }

    /**
     * Removes the specified organization identitie(s) from this client
     *
     * @param ctx the application context
     * @param authToken the JWT token used to authenticate
     * @param orgId the Organization that identifies the source
     * @param identityIds the identities to remove
     *
     * @return the server's response
     */
    fun removeOrganizationIdentities(ctx: Context, authToken: String, orgId: Long, identityIds: List<String>): NetworkResponse<String> {
        val url: URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/OrganizationIdentity/RemoveIdentities/" + orgId)
        } catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        // Setup JSON body
        val ids = JSONArray()
        // The body is a bare JSON array of ID strings in list order, e.g. ["a1","b2"]. An empty
        // list still posts "[]", and duplicates are sent as given.
        try {
            for (nextId in identityIds) {
                ids.put(nextId)
            }
        } catch (e: JSONException) {
            Timber.e(e, "Exception caught while attempting to assemble JSON body")
            return FailureNetworkResponse()
        }

        return ApiCore.doPost(ctx, url, authToken, ids.toString())
    }

    /**
     * Relinks the specified organization identitie(s) to this client
     *
     * @param ctx the application context
     * @param authToken the JWT token used to authenticate
     * @param orgId the Organization that identifies the source
     * @param identityIds the identities to relink
     *
     * @return the server's response
     */
    fun relinkOrganizationIdentities(ctx: Context, authToken: String, orgId: Long, identityIds: List<String>): NetworkResponse<String> {
        val url: URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/OrganizationIdentity/RelinkIdentities/" + orgId)
        } catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        // Setup JSON body
        val ids = JSONArray()
        // Same array body as removeOrganizationIdentities; only the path differs.
        try {
            for (nextId in identityIds) {
                ids.put(nextId)
            }
        } catch (e: JSONException) {
            Timber.e(e, "Exception caught while attempting to assemble JSON body")
            return FailureNetworkResponse()
        }

        return ApiCore.doPost(ctx, url, authToken, ids.toString())
    }
}

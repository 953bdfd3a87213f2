package com.telrerix.eventsential.api.ef

import android.Manifest
import android.content.Context
import android.util.JsonReader
import androidx.core.content.ContextCompat
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.parser.OrganizationContentParser
import com.telrerix.eventsential.api.ef.parser.dto.OrganizationContentSetDto
import com.telrerix.eventsential.greendao.SelectedTenant
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.util.SettingsManager
import java.io.IOException
import java.io.InputStreamReader
import java.net.MalformedURLException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import javax.net.ssl.HttpsURLConnection
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

/**
 * Class for communicating with EF API organizations-specific endpoints.
 */
object OrganizationsApi {

    /**
     * Fetches the list of organizations supported by the current customer.
     *
     * @param authToken The OAuth access token for the logged-in user.
     *
     * @return A NetworkResponse object related to the request that was made.
     */
    fun getOrganizations(ctx: Context, authToken: String?, previewCodes: String?):
            NetworkResponse<String> {
        val url: URL
        try {
            var urlStr: String = ctx.getString(R.string.API_ROOT) + "/Organizations"
            // This endpoint takes the plural query name "previewCodes", unlike the singular
            // "previewCode" used by the details and content calls. When previewCodes is null or
            // blank, no query string is added.
            if (!previewCodes.isNullOrBlank()) urlStr += "?previewCodes=$previewCodes"
            url = URL(urlStr)
        } catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }
        return ApiCore.doGet(ctx, url, authToken)
    }

    /**
     * Fetches detailed information about an organization.
     *
     * @param authToken The OAuth access token for the logged-in user.
     *
     * @return A NetworkResponse object related to the request that was made.
     */
    fun getOrganizationDetails(ctx: Context, authToken: String?, orgId: Long, previewCode: String?):
            NetworkResponse<String> {
        val url: URL
        try {
            var urlStr: String = "${ctx.getString(R.string.API_ROOT)}/Organizations/$orgId"
            // When previewCode is null or blank, the plain details route for orgId is requested.
            if (!previewCode.isNullOrBlank()) urlStr += "?previewCode=$previewCode"
            url = URL(urlStr)
        } catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }
        return ApiCore.doGet(ctx, url, authToken)
    }

    /**
     * Fetches organization content for the given organization ID.
     *
     * @param tenantId            The ID of the organization to fetch detailed information
     * from the server for.
     * @param previewCode         (Required for non-public organizations.) The organization
     * preview code.
     * @param lastVersion         If applicable and known, the version of the last set of content
     * the app cached for previewCode.
     * @param changesAfterVersion If applicable and known, the version of the set of content from
     * which the server should start.
     * @param explicitUrl         If given, fetches from the URL directly.
     *
     * @return A NetworkResponse object related to the request that was made.
     */
    @Suppress("NAME_SHADOWING")
    fun getOrganizationContent(
        ctx: Context,
        authToken: String?,
        tenantId: Long,
        previewCode: String?,
        lastVersion: String?,
        changesAfterVersion: String?,
        explicitUrl: String?
    ): NetworkResponse<OrganizationContentSetDto> {
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.INTERNET) !=
            android.content.pm.PackageManager.PERMISSION_GRANTED
        ) {
            // When INTERNET permission isn't granted, this returns a FailureNetworkResponse with
            // -996 and never opens a connection.
            return FailureNetworkResponse(Constants.SC_OS_PERMISSION_BLOCKED)
        }
        val url: URL
        try {
            // A non-blank explicitUrl is used exactly as given, and tenantId and the version
            // parameters are not added to it. tenantId and previewCode are still passed to the
            // parser below.
            var urlStr: String = if (!explicitUrl.isNullOrBlank()) {
                explicitUrl
            } else {
                // The first non-blank parameter starts the query with "?" and later ones are
                // joined with "&". Example: tenantId 42, previewCode "abc", lastVersion "5" gives
                // ".../Organizations/content/42?previewCode=abc&lastVersion=5". With all three
                // blank, no query string is added.
                var suffix = ""
                if (!previewCode.isNullOrBlank()) suffix = "?previewCode=$previewCode"
                if (!lastVersion.isNullOrBlank()) {
                    if (suffix.isBlank()) {
                        suffix = "?lastVersion=$lastVersion"
                    } else {
                        suffix += "&lastVersion=$lastVersion"
                    }
                }
                if (!changesAfterVersion.isNullOrBlank()) {
                    if (suffix.isBlank()) {
                        suffix = "?changesAfterVersion=$changesAfterVersion"
                    } else {
                        suffix += "&changesAfterVersion=$changesAfterVersion"
                    }
                }
                "${ctx.getString(R.string.API_ROOT)}/Organizations/content/$tenantId$suffix"
            }
            url = URL(urlStr)
        } catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        var connection: HttpsURLConnection? = null
        var stream: JsonReader? = null
        var output: OrganizationContentSetDto? = null
        // This stays -999 unless a response code is read from the connection, so a failure before
        // connecting returns -999.
        var statusCode = Constants.SC_OFFLINE
        var statusMessage: String? = null
        var errorCaught: Exception? = null
        var fatalErrorCaught: Throwable? = null
        try {
            connection = ApiCore.getSecureConnection(url)
            connection.doInput = true
            connection.setRequestProperty("Accept", "application/json")
            if (!authToken.isNullOrBlank()) {
                connection.setRequestProperty("Authorization", "Bearer $authToken")
            }
            connection.setRequestProperty("X-Palermo-Client", ctx.packageName)
            connection.setRequestProperty("X-Palermo-Api", ApiCore.getESAPIVersion().toString())
            connection.setRequestProperty("X-Palermo-AppVersion", ApiCore.getAppVersion())
            connection.setRequestProperty(
                "X-Palermo-Installation",
                SettingsManager.getInstallationId(ctx)
            )
            connection.setRequestProperty("User-Agent", ApiCore.getUserAgent(ctx))

            // Reading inputStream sends the request, so every header must be set before this line.
            // The parser consumes the body as a stream rather than loading it into a String first.
            stream = JsonReader(InputStreamReader(connection.inputStream))
            output = OrganizationContentParser().readContent(tenantId, previewCode, stream)
        } catch (e: Exception) {
            errorCaught = e
        } catch (t: Throwable) {
            fatalErrorCaught = t
        } finally {
            // Each branch of this finally block handles one outcome: a non-fatal exception,
            // success, or a fatal Throwable. They are keyed on errorCaught and fatalErrorCaught,
            // so exactly one branch does the cleanup.
            if (fatalErrorCaught == null && errorCaught != null) {
                try {
                    // If logging itself throws, that Throwable is promoted to fatal. The branch
                    // below then closes the connection and rethrows it.
                    Timber.e(
                        errorCaught,
                        "Exception caught while attempting to capture " +
                                "organization content input stream"
                    )
                } catch (t: Throwable) {
                    fatalErrorCaught = t
                } finally {
                    if (fatalErrorCaught == null) {
                        try {
                            stream?.close()
                            if (connection != null) {
                                connection.disconnect()
                                // The status is read after disconnect. If the first read throws
                                // IOException it is read once more, and a second IOException goes
                                // to the catch below and is only logged.
                                statusCode = try {
                                    connection.responseCode
                                } catch (e2: IOException) {
                                    connection.responseCode
                                }
                                statusMessage = connection.responseMessage
                            }
                        } catch (f1: Exception) {
                            Timber.e(
                                f1,
                                "Exception caught while closing social directory connection"
                            )
                        }
                        // This forces any non-fatal exception to end in FailureNetworkResponse,
                        // even when a status code was read.
                        output = null
                    }
                }
            }
            if (fatalErrorCaught == null && errorCaught == null) {
                // Without an exception, stream was always assigned before parsing, so this check
                // always passes.
                @Suppress("SENSELESS_COMPARISON")
                if (stream != null) {
                    try {
                        stream.close()
                        if (connection != null) {
                            connection.disconnect()
                            statusCode = try {
                                connection.responseCode
                            } catch (e2: IOException) {
                                connection.responseCode
                            }
                            statusMessage = connection.responseMessage
                        }
                    } catch (e: Exception) {
                        Timber.e(
                            e,
                            "Exception caught while closing social directory connection"
                        )
                    }
                }
            }
            // Fatal path: the connection is closed and its status read, but the values are
            // discarded. The original Throwable is then rethrown to the caller instead of being
            // turned into a response.
            if (fatalErrorCaught != null) {
                try {
                    stream?.close()
                    if (connection != null) {
                        connection.disconnect()
                        try {
                            connection.responseCode
                        } catch (e2: IOException) {
                            connection.responseCode
                        }
                        connection.responseMessage
                    }
                } catch (f4: Exception) {
                    Timber.e(
                        f4,
                        "Exception caught while closing social directory connection"
                    )
                }
                throw fatalErrorCaught
            }
        }

        // A null parse result fails even on a 2xx status. The status code read during cleanup is
        // passed along, or -999 if none was read.
        if (output == null) return FailureNetworkResponse(statusCode)
        return if (statusCode in 200..299) {
            NetworkResponse(true, statusCode, statusMessage, output)
        } else {
            Timber.e(
                "Request to fetch social directory failed ($statusCode, $statusMessage)"
            )
            FailureNetworkResponse(statusCode)
        }
    }

    /**
     * Checks if the given organization content preview code is valid.
     *
     * @param ctx         The Android context object.
     * @param previewCode The organization content preview code to verify validity for.
     *
     * @return A NetworkResponse object related to the request that was made.
     */
    fun verifyPreviewOrganizationContent(ctx: Context, previewCode: String): NetworkResponse<String> {
        // A blank code throws IllegalArgumentException before any request is built, because it
        // would otherwise produce an empty path segment.
        require(previewCode.isNotBlank()) { "Preview code must not be empty." }
        val url: URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/Organizations/Verify/$previewCode")
        } catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }
        // This call sends no auth token, so verification works without a logged-in user.
        return ApiCore.doGet(ctx, url)
    }

    /**
     * Fetches the current set of organizations selected for the user.
     *
     * @param authToken The OAuth access token for the logged-in user.
     *
     * @return A NetworkResponse object related to the request that was made.
     */
    fun getSelectedOrganizations(ctx: Context, authToken: String): NetworkResponse<String> {
        val url: URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/Profile/Organizations")
        } catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }
        return ApiCore.doGet(ctx, url, authToken)
    }

    /**
     * Updates the user's selected organization preferences.
     *
     * @param authToken     The OAuth access token for the logged-in user.
     * @param modifications An array of the updated tenants whose data the API will use to update
     * preferences server-side.
     *
     * @return A NetworkResponse object related to the request that was made.
     */
    fun updateSelectedOrganizations(
        ctx: Context,
        authToken: String,
        modifications: List<SelectedTenant>
    ): NetworkResponse<String> {
        val url: URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/Profile/Organizations")
        } catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }
        val body: JSONObject
        try {
            body = JSONObject()
            val jsonArr = JSONArray()
            // Locale.US keeps the digits and separators fixed whatever the device locale is. 'T'
            // and 'Z' are literal characters in the pattern.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            // An empty modifications list still sends {"selectedOrgs": []}.
            for (tenant in modifications) {
                val obj = JSONObject()
                obj.put("organizationID", tenant.tenantId)
                obj.put("isActive", tenant.isActive)
                obj.put("updatedOn", dateFormat.format(tenant.updatedOn))
                jsonArr.put(obj)
            }
            body.put("selectedOrgs", jsonArr)
        } catch (e: Exception) {
            Timber.e(e, "Unable to create JSON object")
            return FailureNetworkResponse()
        }
        // This request uses the "put" method on the same route that getSelectedOrganizations reads
        // with GET.
        return ApiCore.doPost(ctx, url, authToken, body.toString(), "put")
    }

    /**
     * Fetches the preferences information for the given organization.
     *
     * @param authToken The OAuth access token for the logged-in user.
     * @param orgId     The ID of the organization to fetch preferences for.
     *
     * @return A NetworkResponse object related to the request that was made.
     */
    fun getOrganizationPreferences(
        ctx: Context,
        authToken: String,
        orgId: Long
    ): NetworkResponse<String> {
        val url: URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/Organizations/Preferences/$orgId")
        } catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }
        return ApiCore.doGet(ctx, url, authToken)
    }

    /**
     * Updates the preferences information for the given organization.
     *
     * @param authToken                    The OAuth access token for the logged-in user.
     * @param orgId                        The ID of the organization to update preferences
     * for.
     * @param emailNotificationFrequency   The new email notification frequency to update the
     * server with.
     * @param pushNotificationFrequency    The new push notification frequency to update the
     * server with.
     *
     * @return A NetworkResponse object related to the request that was made.
     */
    @Suppress("NAME_SHADOWING")
    fun updateOrganizationPreferences(
        ctx: Context,
        authToken: String,
        orgId: Long,
        emailNotificationFrequency: String,
        pushNotificationFrequency: String
    ): NetworkResponse<String> {
        val url: URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/Organizations/Preferences/$orgId")
        } catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }
        val body: JSONObject
        try {
            body = JSONObject()
            body.put("emailNotificationFrequency", emailNotificationFrequency)
            body.put("pushNotificationFrequency", pushNotificationFrequency)
        } catch (e: Exception) {
            Timber.e(e, "Unable to create JSON object")
            return FailureNetworkResponse()
        }
        // Preferences are updated with "post", while selected organizations use "put".
        return ApiCore.doPost(ctx, url, authToken, body.toString(), "post")
    }
}

/*
 * Wraps the help endpoints under the API root: fetching app tips for an event or organization,
 * submitting a help contact request, and reporting the URLs of files uploaded for a help request.
 * Each method builds its URL from the API_ROOT string resource and returns a NetworkResponse. The
 * two POST methods serialize a JSONObject and hand it to ApiCore.doPost. The tips fetch instead
 * opens its own HTTPS connection, streams the body through AppTipsParser and reads the status code
 * afterwards. The contact request sends only file types for its attachments, while the attachments
 * call takes a help request id and the URLs of files already uploaded.
 */
package com.telrerix.eventsential.api.ef

import android.content.Context
import android.util.JsonReader
import androidx.annotation.WorkerThread
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.parser.AppTipsParser
import com.telrerix.eventsential.greendao.Event
import com.telrerix.eventsential.greendao.Tenant
import com.telrerix.eventsential.model.AppTipCategory
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.model.FileAttachment
import com.telrerix.eventsential.util.SettingsManager
import java.io.IOException
import java.io.InputStreamReader
import java.net.MalformedURLException
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

object HelpApi {

    /**
     * Blocking call. It returns a success response only when the parser produced a list and the
     * status is 2xx; every other path yields FailureNetworkResponse.
     */
    @WorkerThread
    fun getAppTips(ctx: Context, orgId: Long?, eventId: Long?): NetworkResponse<List<AppTipCategory>> {
        // With neither id there is no context to query, so this fails before any network work.
        if (orgId == null && eventId == null) {
            Timber.e("Unable to fetch app tips: no org or event specified")
            return FailureNetworkResponse()
        }
        val url: URL
        try {
            var urlString = "${ctx.getString(R.string.API_ROOT)}/Help/Articles"
            // Event takes precedence: orgId=5 with eventId=12 gives ?context=event&id=12. orgId is
            // used only when eventId is null, and the check above guarantees it is then non-null.
            urlString += when {
                eventId != null -> {
                    "?context=event&id=$eventId"
                }
                else -> {
                    "?context=organization&id=$orgId"
                }
            }
            url = URL(urlString)
        }
        catch (e: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }
        // -999 marks that no response code was obtained
        var responseCode: Int = Constants.SC_OFFLINE
        var responseMessage: String? = null
        var tipData: List<AppTipCategory>? = null
        var connection: HttpsURLConnection? = null
        var reader: JsonReader? = null
        try {
            connection = ApiCore.getSecureConnection(url)
            connection.doInput = true
            // Identifying headers sent with this request: package name, API version, app version,
            // installation id and user agent.
            connection.setRequestProperty("Accept", "application/json")
            connection.setRequestProperty("X-Palermo-Client", ctx.packageName)
            connection.setRequestProperty("X-Palermo-Api", ApiCore.getESAPIVersion().toString())
            connection.setRequestProperty("X-Palermo-AppVersion", ApiCore.getAppVersion())
            connection.setRequestProperty("X-Palermo-Installation", SettingsManager.getInstallationId(ctx))
            connection.setRequestProperty("User-Agent", ApiCore.getUserAgent(ctx))

            // The body is read before the status code. An HTTP error status typically makes
            // inputStream throw, which lands in the catch below and leaves tipData null.
            reader = JsonReader(InputStreamReader(connection.inputStream))
            tipData = AppTipsParser().readJsonStream(reader) // Closing the reader also closes the input stream passed to it
        }
        catch(e: Exception) {
            Timber.e(e, "Exception caught while attempting to capture app tips input stream")
        }
        finally {
            // Cleanup and status capture run whether or not parsing succeeded, so a failed parse
            // can still report the server's code when it can be read.
            try {
                reader?.close()
                connection?.let {
                    it.disconnect()
                    // Reading responseCode is tried a second time if the first read throws
                    // IOException. If that throws too, the outer catch logs it and responseCode
                    // keeps its offline value.
                    try {
                        responseCode = it.responseCode
                    }
                    catch (_: IOException) {
                        responseCode = it.responseCode
                    }
                    responseMessage = it.responseMessage
                }
            }
            catch(e: Exception) {
                Timber.e(e, "Exception caught while closing app tips connection")
            }
        }
        // The parse result is checked first. A null list fails with whatever code was captured,
        // even a 2xx one. A parsed list with, say, a 404 also fails and is logged.
        return when (tipData) {
            null -> FailureNetworkResponse(responseCode)
            else -> when (responseCode) {
                in 200..299 -> NetworkResponse(true, responseCode, responseMessage, tipData)
                else -> {
                    Timber.e("Request to fetch app tips failed ($responseCode, $responseMessage)")
                    FailureNetworkResponse(responseCode)
                }
            }
        }
    }

    /**
     * Assembles the contact form into one JSON body and posts it. Null names or email go through
     * org.json's put, which removes the key, so they are simply absent from the body.
     */
    @WorkerThread
    fun sendHelpRequest(ctx: Context, tenant: Tenant?, event: Event?, subject: String, message: String,
                        givenName: String?, familyName: String?, emailAddress: String?, deviceInfo: String,
                        attachments: List<FileAttachment>): NetworkResponse<String> {
        // The URL is built outside a try, so a MalformedURLException is not caught here and
        // reaches the caller.
        val url = URL(ctx.getString(R.string.API_ROOT) + "/Help/Contact")
        val requestBody = JSONObject()
        // One entry is added per attachment, in list order, each holding only its extension and
        // content type; no file data is sent here. An empty list still sends an empty
        // UploadUrlRequests array.
        val uploadUrlRequests = JSONArray()
        for (attachment in attachments) {
            val uploadUrlRequest = JSONObject()
            uploadUrlRequest.put("FileExtension", attachment.fileExtension)
            uploadUrlRequest.put("ContentType", attachment.contentType)
            uploadUrlRequests.put(uploadUrlRequest)
        }
        try {
            requestBody.put("GivenName", givenName)
            requestBody.put("FamilyName", familyName)
            requestBody.put("EmailAddress", emailAddress)
            requestBody.put("Subject", subject)
            requestBody.put("Message", message)
            requestBody.put("DeviceInfo", deviceInfo)
            // Organization and event fields appear only when the respective object is non-null,
            // and both can be present together.
            tenant?.let {
                requestBody.put("SelectedOrganization", it.name)
                requestBody.put("SelectedOrganizationId", it.id)
            }
            event?.let {
                requestBody.put("SelectedEvent", it.name)
                requestBody.put("SelectedEventId", it.id)
            }
            requestBody.put("UploadUrlRequests", uploadUrlRequests)
        }
        catch (e: Exception) {
            Timber.e(e, "Exception caught while attempting to assemble JSON body")
            return FailureNetworkResponse()
        }
        return ApiCore.doPost(ctx, url, null, requestBody.toString())
    }

    /**
     * Posts the help request id with the uploaded file URLs; an empty list sends an empty FileUrls
     * array. As in sendHelpRequest, the URL is built outside the try.
     */
    @WorkerThread
    fun notifyAPIOfHelpRequestFileUploads(ctx: Context, helpRequestId: String, fileUrls: List<String>): NetworkResponse<String> {
        val url = URL(ctx.getString(R.string.API_ROOT) + "/Help/Attachments")
        val requestBody = JSONObject()
        try {
            requestBody.put("HelpRequestId", helpRequestId)
            val urlsToSend = JSONArray()
            for (fileUrl in fileUrls) {
                urlsToSend.put(fileUrl)
            }
            requestBody.put("FileUrls", urlsToSend)
        }
        catch (e: Exception) {
            Timber.e(e, "Exception caught while attempting to assemble JSON body")
            return FailureNetworkResponse()
        }
        return ApiCore.doPost(ctx, url, null, requestBody.toString())
    }
}

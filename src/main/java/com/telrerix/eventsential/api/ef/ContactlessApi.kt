/*
 * Syncs contactless data with the server: event bag edits, recorded interactions and exhibitor
 * leads. The upload methods turn edited entities into a small JSON body and pass it to
 * ApiCore.doPost, and getMoreEventBagItems passes a built URL to ApiCore.doGet. getExhibitorLeads
 * instead opens its own connection and streams the response straight into ExhibitorLeadsParser.
 * Where a method accepts a non-blank explicitUrl, that URL replaces the one built from the API
 * root, so query values such as lastVersion are then not added.
 */
package com.telrerix.eventsential.api.ef

import android.content.Context
import android.util.JsonReader
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.parser.ExhibitorLeadsParser
import com.telrerix.eventsential.api.ef.parser.dto.ExhibitorLeadSetDto
import com.telrerix.eventsential.greendao.ContactlessInteraction
import com.telrerix.eventsential.greendao.EventBagItem
import com.telrerix.eventsential.greendao.ExhibitorLead
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.util.SettingsManager
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import javax.net.ssl.HttpsURLConnection
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

object ContactlessApi {

    fun updateEventBag(ctx: Context, authToken: String, eventId: Long, lastVersion: String?, editedItems: List<EventBagItem>): NetworkResponse<String> {
        // The URL is built from the API root and eventId; lastVersion is added as a query
        // parameter only when it is non-blank, e.g. eventId 42 and lastVersion "v7" give
        // ".../Contactless/bag/42?lastVersion=v7".
        var urlStr = "${ctx.getString(R.string.API_ROOT)}/Contactless/bag/${eventId}"
        if (lastVersion != null && !lastVersion.isBlank()) {
            urlStr = "$urlStr?lastVersion=${lastVersion}"
        }
        val url = URL(urlStr)

        // Each item is cut down to id, notes and isActive, so other fields of EventBagItem are
        // never sent.
        val itemLite = JSONArray()
        for (item in editedItems) {
            val lite = JSONObject()
            lite.put("id", item.id)
            lite.put("notes", item.notes)
            lite.put("isActive", item.isActive)
            itemLite.put(lite)
        }
        val body = JSONObject()
        // If assembling the body throws, a FailureNetworkResponse is returned and no request is
        // made.
        try {
            body.put("updates", itemLite)
        } catch (e: Exception) {
            Timber.e(e, "Exception caught while attempting to assemble JSON body")
            return FailureNetworkResponse()
        }


        return ApiCore.doPost(ctx, url, authToken, body.toString())
    }

    fun getMoreEventBagItems(ctx: Context, authToken: String, eventId: Long, lastVersion: String?, explicitUrl: String?): NetworkResponse<String> {
        val urlStr: String
        // A non-blank explicitUrl is used exactly as given, so eventId and lastVersion are ignored
        // in that case.
        if (explicitUrl != null && !explicitUrl.isBlank()) {
            urlStr = explicitUrl
        } else {
            var tmp = "${ctx.getString(R.string.API_ROOT)}/Contactless/bag/${eventId}"
            if (lastVersion != null && !lastVersion.isBlank()) {
                tmp = "$tmp?lastVersion=${lastVersion}"
            }
            urlStr = tmp
        }
        val url = URL(urlStr)
        return ApiCore.doGet(ctx, url, authToken)
    }

    fun sendContactlessInteractions(ctx: Context, authToken: String, eventId: Long, interactions: List<ContactlessInteraction>): NetworkResponse<String> {
        val urlStr = "${ctx.getString(R.string.API_ROOT)}/Contactless/record/${eventId}"
        val url = URL(urlStr)

        // A new formatter is made on each call and pinned to UTC with a literal Z, so timestamps
        // do not depend on the device time zone.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("UTC")

        val interactionsJson = JSONArray()
        for (ci in interactions) {
            val ciJson = JSONObject()
            ciJson.put("id", ci.id)
            // Null fields are mapped to JSONObject.NULL so the key is still sent with an explicit
            // null; org.json would drop the key if put were given a plain null.
            ciJson.put("activeItemID", ci.activeItemId ?: JSONObject.NULL)
            ciJson.put("otherItemID", ci.otherItemId ?: JSONObject.NULL)
            ciJson.put("otherUserID", ci.otherUserId ?: JSONObject.NULL)
            ciJson.put("otherEmailHash", ci.otherEmailHash ?: JSONObject.NULL)
            ciJson.put("type", ci.type ?: JSONObject.NULL)
            ciJson.put("medium", ci.medium ?: JSONObject.NULL)
            ciJson.put("notes", ci.notes ?: JSONObject.NULL)
            // occurredOn has no null fallback and is passed straight to the formatter.
            ciJson.put("occurredOn", sdf.format(ci.occurredOn))
            interactionsJson.put(ciJson)
        }
        val body = JSONObject()
        try {
            body.put("interactions", interactionsJson)
        } catch (e: Exception) {
            Timber.e(e, "Exception caught while attempting to assemble JSON body")
            return FailureNetworkResponse()
        }

        return ApiCore.doPost(ctx, url, authToken, body.toString())
    }

    fun updateExhibitorLeads(ctx: Context, authToken: String, eventId: Long, exhibitorId: Long, lastVersion: String?,
                             explicitUrl: String?, modifiedLeads: List<ExhibitorLead>): NetworkResponse<String> {
        // Only the endpoint comes from explicitUrl here; lastVersion and exhibitorId travel in the
        // body, not the query string.
        val urlStr: String
        if (explicitUrl != null && !explicitUrl.isBlank()) {
            urlStr = explicitUrl
        } else {
            urlStr = "${ctx.getString(R.string.API_ROOT)}/Contactless/leads/${eventId}"
        }
        val url = URL(urlStr)

        val itemLite = JSONArray()
        for (el in modifiedLeads) {
            val lite = JSONObject()
            lite.put("id", el.id)
            lite.put("notes", el.notes)
            itemLite.put(lite)
        }
        val body = JSONObject()
        body.put("updates", itemLite)
        // With org.json, putting a null lastVersion removes the key, so the body then has no
        // lastVersion field at all.
        body.put("lastVersion", lastVersion)
        body.put("exhibitorID", exhibitorId)

        return ApiCore.doPost(ctx, url, authToken, body.toString())
    }

    fun getExhibitorLeads(ctx: Context, authToken: String, eventId: Long, exhibitorId: Long, lastVersion: String?,
                          explicitUrl: String?): NetworkResponse<ExhibitorLeadSetDto> {
        val urlStr: String
        if (explicitUrl != null && !explicitUrl.isBlank()) {
            urlStr = explicitUrl
        } else {
            var tmp = "${ctx.getString(R.string.API_ROOT)}/Contactless/leads/${eventId}?exhibitorId=${exhibitorId}"
            if (lastVersion != null && !lastVersion.isBlank()) {
                tmp = "${tmp}&lastVersion=${lastVersion}"
            }
            urlStr = tmp
        }
        val url = URL(urlStr)

        var connection: HttpsURLConnection? = null
        var reader: JsonReader? = null
        // responseCode starts as SC_OFFLINE, so this value is reported if the connection never
        // gets a status.
        var responseCode = Constants.SC_OFFLINE
        var responseMessage: String? = null

        var dto: ExhibitorLeadSetDto?
        try {
            // Every header must be set before inputStream is read, because reading it sends the
            // request.
            connection = ApiCore.getSecureConnection(url)
            connection.doInput = true
            connection.setRequestProperty("Authorization", "Bearer $authToken")
            connection.setRequestProperty("Accept", "application/json")
            connection.setRequestProperty("X-Palermo-Client", ctx.packageName)
            connection.setRequestProperty("X-Palermo-Api", ApiCore.getESAPIVersion().toString())
            connection.setRequestProperty("X-Palermo-AppVersion", ApiCore.getAppVersion())
            connection.setRequestProperty("X-Palermo-Installation", SettingsManager.getInstallationId(ctx))
            connection.setRequestProperty("User-Agent", ApiCore.getUserAgent(ctx))
            // For an error status, reading inputStream throws an IOException, so control goes to
            // the catch and dto becomes null.
            reader = JsonReader(InputStreamReader(connection.inputStream))
            val parser = ExhibitorLeadsParser()

            dto = parser.readJsonStream(eventId, reader)
        } catch (e: Exception) {
            Timber.e(e, "Exception caught while attempting to capture exhibitor leads input stream")
            dto = null
        } finally {
            // Status and message are read in finally so they are captured after both success and
            // failure. If the first read throws an IOException, it is tried once more. Any
            // exception in this block is only logged.
            try {
                reader?.close()
                if (connection != null) {
                    connection.disconnect()
                    try {
                        responseCode = connection.responseCode
                    } catch (ioe: IOException) {
                        responseCode =  connection.responseCode
                    }
                    responseMessage = connection.responseMessage
                }
            } catch (e: Exception) {
                Timber.e(e, "Exception caught while closing exhibitor leads connection")
            }
        }

        // A failed parse yields failure with whatever status was captured, even a 2xx one.
        if (dto == null) {
            return FailureNetworkResponse(responseCode)
        }

        val responseObj: NetworkResponse<ExhibitorLeadSetDto>
        // A parsed dto is still rejected when the status is outside 200..299, e.g. 304 returns
        // FailureNetworkResponse(304).
        if (responseCode in 200..299) {
            responseObj = NetworkResponse(true, responseCode, responseMessage , dto)
        } else {
            Timber.e("Request to fetch exhibitor leads failed (${responseCode}, ${responseMessage})")
            responseObj = FailureNetworkResponse(responseCode)
        }

        return responseObj
    }
}

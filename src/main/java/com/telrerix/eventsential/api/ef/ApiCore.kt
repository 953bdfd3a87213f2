/*
 * Builds HTTPS requests to the API, sends them and turns each reply into a NetworkResponse that
 * the caller checks for success. doGet and doPost return the raw body text. doParsedGet and
 * doParsedPost stream the body into a parser and return the parsed object instead. Every request
 * goes through getSecureConnection and gets the same header set, whose version and user-agent
 * values are built on first use and then cached in this object's fields. Failed replies are passed
 * to EFAccountManager.checkForInvalidSession, except when doParsedPost fails.
 */
package com.telrerix.eventsential.api.ef

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.JsonReader
import androidx.core.content.ContextCompat
import com.telrerix.eventsential.R
import com.telrerix.eventsential.api.ef.parser.EFApiParser
import com.telrerix.eventsential.api.ef.parser.EventApiParser
import com.telrerix.eventsential.api.ef.parser.OrganizationApiParser
import com.telrerix.eventsential.api.ef.parser.SimpleApiParser
import com.telrerix.eventsential.api.system.TLSSocketFactory
import com.telrerix.eventsential.model.Constants
import com.telrerix.eventsential.util.SettingsManager
import com.telrerix.eventsential.util.Tools
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.URL
import java.nio.charset.Charset
import javax.net.ssl.HttpsURLConnection
import timber.log.Timber

/**
 * Class containing general-purpose functionality for making network calls and session
 * management.
 */
object ApiCore {

    /**
     * Cached result of getUserAgent; null until the first call builds it, after which every
     * request reuses the same string.
     */
    private var userAgent: String? = null
    /**
     * Cached result of getESAPIVersion; zero means not yet computed, so the next call recomputes
     * it.
     */
    private var apiVersion = 0
    /**
     * Cached result of getAppVersion; it starts blank and is filled on the first successful call.
     */
    private var appVersion = ""

    /**
     * Opens the connection and installs TLSSocketFactory. If the factory cannot be created or set,
     * the error is only logged and the connection keeps its default factory. The cast means a
     * non-HTTPS URL throws ClassCastException here, which the request methods catch as a general
     * exception.
     */
    @Throws(IOException::class)
    fun getSecureConnection(url: URL): HttpsURLConnection {
        val urlConnection = url.openConnection() as HttpsURLConnection
        try {
            urlConnection.sslSocketFactory = TLSSocketFactory()
        } catch (e: Exception) {
            Timber.e(e, "Failed to set custom SSL socket factory on request")
        }
        return urlConnection
    }

    /**
     * Sends a simple GET request.
     */
    fun doGet(ctx: Context, url: URL?, authToken: String? = null) : NetworkResponse<String> {
        // A null URL is a caller error and throws at once, before the permission check or any
        // network work.
        if (url == null) {
            throw IllegalArgumentException("Cannot perform network request: URL is required.")
        }
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            // -996: the app may not access the network
            return FailureNetworkResponse(Constants.SC_OS_PERMISSION_BLOCKED)
        }

        // Stays at SC_OFFLINE when an exception happens before a status is read, so such a call is
        // reported as a failure with that code.
        var responseCode = Constants.SC_OFFLINE
        var responseMessage: String? = null
        var content: String? = null
        var urlConnection: HttpsURLConnection? = null

        try {
            urlConnection = getSecureConnection(url)
            urlConnection.doInput = true
            urlConnection.setRequestProperty("Accept", "application/json")
            // The Authorization header is sent only for a non-blank token, so null, empty or
            // whitespace tokens make an anonymous request.
            if (authToken != null && !authToken.isBlank())
                urlConnection.setRequestProperty("Authorization", "Bearer $authToken")
            urlConnection.setRequestProperty("X-Palermo-Client", ctx.packageName)
            urlConnection.setRequestProperty("X-Palermo-Api", getESAPIVersion().toString())
            urlConnection.setRequestProperty("X-Palermo-AppVersion", getAppVersion())
            urlConnection.setRequestProperty("X-Palermo-Installation", SettingsManager.getInstallationId(ctx))
            urlConnection.setRequestProperty("User-Agent", getUserAgent(ctx))

            // If the first status read throws IOException, the status is read once more. A second
            // exception goes to the outer catch and the code stays at its default.
            responseCode = try {
                urlConnection.responseCode
            } catch (ie: IOException) {
                urlConnection.responseCode
            }

            responseMessage = urlConnection.responseMessage

            // For statuses of 400 and above the body comes from the error stream, so error JSON is
            // still returned in content. If there is no error stream, the input stream is tried,
            // and on an error status that read throws, which leaves content null.
            if (responseCode >= 400 && urlConnection.errorStream != null) {
                val inputStream = BufferedInputStream(urlConnection.errorStream)
                content = Tools.readStream(inputStream, "UTF-8")
                inputStream.close()
            } else if (urlConnection.inputStream != null) {
                val inputStream = BufferedInputStream(urlConnection.inputStream)
                content = Tools.readStream(inputStream, "UTF-8")
                inputStream.close()
            }
        } catch (e: Exception) {
            Timber.e(e, "Exception caught while attempting to execute HTTP GET (status code $responseCode, URL = $url)")
        } finally {
            urlConnection?.disconnect()
        }

        // Only 2xx counts as success. For example, a 401 with a JSON error body returns success
        // false and that body as content, and is handed to the invalid-session check tagged
        // "doGet".
        return if (responseCode in 200..299) {
            NetworkResponse(true, responseCode, responseMessage, content)
        } else {
            Timber.e("Request failed ($responseCode, $responseMessage), URL = $url")
            val failure = NetworkResponse(false, responseCode, responseMessage, content)
            EFAccountManager.checkForInvalidSession(ctx, failure, authToken, "doGet")
            failure
        }
    }

    /**
     * Sends a simple POST, PUT or DELETE request.
     */
    fun doPost(ctx: Context, url: URL?, authToken: String?, requestBodyJSON: String?, method: String? = "post", extraHeaders: HashMap<String, String>? = null): NetworkResponse<String> {
        // Same precondition as doGet: a null URL throws before anything is sent.
        if (url == null) {
            throw IllegalArgumentException("Cannot perform network request: URL is required.")
        }
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            // -996: the app may not access the network
            return FailureNetworkResponse(Constants.SC_OS_PERMISSION_BLOCKED)
        }

        var responseCode = Constants.SC_OFFLINE
        var responseMessage: String? = null
        var content: String? = null
        var urlConnection: HttpsURLConnection? = null

        try {
            urlConnection = getSecureConnection(url)
            urlConnection.doInput = true
            urlConnection.setRequestProperty("Accept", "application/json")
            if (authToken != null && !authToken.isBlank())
                urlConnection.setRequestProperty("Authorization", "Bearer $authToken")
            urlConnection.setRequestProperty("X-Palermo-Client", ctx.packageName)
            urlConnection.setRequestProperty("X-Palermo-Api", getESAPIVersion().toString())
            urlConnection.setRequestProperty("X-Palermo-AppVersion", getAppVersion())
            urlConnection.setRequestProperty("X-Palermo-Installation", SettingsManager.getInstallationId(ctx))
            urlConnection.setRequestProperty("User-Agent", getUserAgent(ctx))
            // Extra headers are set after the standard ones, so a key that matches a standard
            // header replaces its value. Blank keys are skipped.
            if (extraHeaders != null && extraHeaders.isNotEmpty()) {
                for ((key, value) in extraHeaders) {
                    if (!key.isBlank())
                        urlConnection.setRequestProperty(key, value)
                }
            }

            // The String? equals extension accepts null, so a null method, like any text other
            // than delete or put (such as "patch"), is sent as POST. Only PUT and POST turn on
            // output.
            if (method.equals("delete", ignoreCase = true)) {
                urlConnection.requestMethod = "DELETE"
            } else if (method.equals("put", ignoreCase = true)) {
                urlConnection.requestMethod = "PUT"
                urlConnection.doOutput = true
            } else {
                urlConnection.requestMethod = "POST"
                urlConnection.doOutput = true
            }

            // A null or blank body sends no Content-Type and writes nothing to the output stream.
            if (!requestBodyJSON.isNullOrBlank()) {
                urlConnection.setRequestProperty("Content-Type", "application/json")

                val bytes = requestBodyJSON.toByteArray(Charset.forName("UTF-8"))
                // The fixed length is the UTF-8 byte count, not the character count. For example,
                // "é" is one character but two bytes. It must be set before the output stream is
                // opened.
                urlConnection.setFixedLengthStreamingMode(bytes.size)

                val out = OutputStreamWriter(urlConnection.outputStream, "UTF-8")

                out.write(requestBodyJSON)
                out.flush()
                out.close()
            }

            responseCode = try {
                urlConnection.responseCode
            } catch (ie: IOException) {
                urlConnection.responseCode
            }

            responseMessage = urlConnection.responseMessage

            // Reads the body the same way as doGet: the error stream for 400 and above, otherwise
            // the input stream.
            if (responseCode >= 400 && urlConnection.errorStream != null) {
                val inputStream = BufferedInputStream(urlConnection.errorStream)
                content = Tools.readStream(inputStream, "UTF-8")
                inputStream.close()
            } else if (urlConnection.inputStream != null) {
                val inputStream = BufferedInputStream(urlConnection.inputStream)
                content = Tools.readStream(inputStream, "UTF-8")
                inputStream.close()
            }
        } catch (e: Exception) {
            Timber.e(e, "Exception caught while attempting to execute HTTP POST (status code $responseCode, URL = $url)")
        } finally {
            urlConnection?.disconnect()
        }

        // Success and failure are built exactly as in doGet, but the invalid-session check is
        // tagged "doPost".
        return if (responseCode in 200..299) {
            NetworkResponse(true, responseCode, responseMessage, content)
        } else {
            Timber.e("Request failed ($responseCode, $responseMessage), URL = $url")
            val failure = NetworkResponse(false, responseCode, responseMessage, content)
            EFAccountManager.checkForInvalidSession(ctx, failure, authToken, "doPost")
            failure
        }
    }

    /**
     * Sends a GET request and returns an object of type [T].
     */
    fun <T> doParsedGet(ctx: Context, url: URL, authToken: String?, parser: EFApiParser<T>, eventId: Long? = null, orgId: Long? = null): NetworkResponse<T> {
        // These ID checks throw IllegalArgumentException before any connection is made, so a
        // parser that needs an ID never runs without one.
        if (eventId == null && parser is EventApiParser) {
            throw IllegalArgumentException("eventId is required when using an EventApiParser")
        }
        if (orgId == null && parser is OrganizationApiParser) {
            throw IllegalArgumentException("orgId is required when using an OrganizationApiParser")
        }

        // Holds the parsed result. It stays null, and the call is treated as failed, if the stream
        // cannot be opened or parsed.
        var type: T? = null
        var responseCode = Constants.SC_OFFLINE
        var responseMessage: String? = null
        var urlConnection : HttpsURLConnection? = null
        var jsonReader: JsonReader? = null

        try {
            urlConnection = getSecureConnection(url)
            urlConnection.doInput = true
            urlConnection.setRequestProperty("Accept", "application/json")
            if (authToken != null && !authToken.isBlank())
                urlConnection.setRequestProperty("Authorization", "Bearer $authToken")
            urlConnection.setRequestProperty("X-Palermo-Client", ctx.packageName)
            urlConnection.setRequestProperty("X-Palermo-Api", getESAPIVersion().toString())
            urlConnection.setRequestProperty("X-Palermo-AppVersion", getAppVersion())
            urlConnection.setRequestProperty("X-Palermo-Installation", SettingsManager.getInstallationId(ctx))
            urlConnection.setRequestProperty("User-Agent", getUserAgent(ctx))

            // Only the input stream is read. For a status of 400 or above this throws, so the
            // parser never runs and the call ends on the null-result path.
            jsonReader = JsonReader(InputStreamReader(urlConnection.inputStream))

            // Pick the parser variant that matches the supplied ID.
            type = when {
                parser is EventApiParser && eventId != null -> {
                    parser.readJsonStream(jsonReader, eventId)
                }
                parser is OrganizationApiParser && orgId != null -> {
                    parser.readJsonStream(jsonReader, orgId)
                }
                else -> {
                    // Reached by a parser that is neither an event nor an organization parser. A
                    // supplied ID is only logged and ignored. A parser that is not a
                    // SimpleApiParser either fails the cast, which the catch below turns into a
                    // null result.
                    if (eventId != null) {
                        Timber.e("An eventId was supplied to doParsedGet() but the parser was not an instance of EventApiParser!")
                    }
                    if (orgId != null) {
                        Timber.e("An orgId was supplied to doParsedGet() but the parser was not an instance of OrganizationApiParser!")
                    }
                    (parser as SimpleApiParser).readJsonStream(jsonReader)
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Exception caught while attempting to capture ${parser.getDescription()} input stream")
            type = null
        } finally {
            // The status and message are read here so they are recorded even when opening or
            // parsing threw. An exception while closing clears the message but keeps any status
            // already read.
            try {
                jsonReader?.close()
                if (urlConnection != null) {
                    urlConnection.disconnect()

                    responseCode = try {
                        urlConnection.responseCode
                    } catch (ie: IOException) {
                        urlConnection.responseCode
                    }
                    responseMessage = urlConnection.responseMessage
                }
            } catch (e: Exception) {
                Timber.e(e, "Exception caught while closing ${parser.getDescription()} connection")
                responseMessage = null
            }
        }

        // With no parsed object, the failure carries only the status and message, because no body
        // is kept. Statuses under 300 are not logged here, which covers parser errors on a 2xx
        // reply and the SC_OFFLINE default.
        if (type == null) {
            if (responseCode >= 300) {
                Timber.e("Request to get ${parser.getDescription()} failed ($responseCode, $responseMessage)")
            }
            // This path also runs the invalid-session check.
            val failure = FailureNetworkResponse<T>(responseCode, responseMessage)
            EFAccountManager.checkForInvalidSession(ctx, failure, authToken, "doGet")
            return failure
        }

        // A non-null result is returned as success only with a 2xx status. Otherwise the parsed
        // object is dropped and a failure is returned.
        return if (responseCode in 200..299) {
            NetworkResponse(true, responseCode, responseMessage, type)
        } else {
            Timber.e("Request to get ${parser.getDescription()} failed ($responseCode, $responseMessage)")
            // A parsed, non-null result with a non-2xx status also reaches this check.
            val failure = FailureNetworkResponse<T>(responseCode, responseMessage)
            EFAccountManager.checkForInvalidSession(ctx, failure, authToken, "doGet")
            failure
        }
    }

    /**
     * Sends a POST, PUT or DELETE request and returns an object of type [T].
     */
    fun <T> doParsedPost(ctx: Context, url: URL, authToken: String?, postContent: String?, requestMethod: String = "post", parser: EFApiParser<T>, eventId: Long? = null, orgId: Long? = null): NetworkResponse<T> {
        // Same ID preconditions as doParsedGet. They are checked before the permission check, so a
        // missing ID throws even when network access is blocked.
        if (eventId == null && parser is EventApiParser) {
            throw IllegalArgumentException("eventId is required when using an EventApiParser")
        }
        if (orgId == null && parser is OrganizationApiParser) {
            throw IllegalArgumentException("orgId is required when using an OrganizationApiParser")
        }
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            // -996: the app may not access the network
            return FailureNetworkResponse(Constants.SC_OS_PERMISSION_BLOCKED)
        }

        var type: T? = null
        var responseCode = Constants.SC_OFFLINE
        var responseMessage: String? = null
        var urlConnection : HttpsURLConnection? = null
        var jsonReader: JsonReader? = null

        try {
            urlConnection = getSecureConnection(url)
            urlConnection.doInput = true
            urlConnection.setRequestProperty("Accept", "application/json")
            if (authToken != null && !authToken.isBlank())
                urlConnection.setRequestProperty("Authorization", "Bearer $authToken")
            urlConnection.setRequestProperty("X-Palermo-Client", ctx.packageName)
            urlConnection.setRequestProperty("X-Palermo-Api", getESAPIVersion().toString())
            urlConnection.setRequestProperty("X-Palermo-AppVersion", getAppVersion())
            urlConnection.setRequestProperty("X-Palermo-Installation", SettingsManager.getInstallationId(ctx))
            urlConnection.setRequestProperty("User-Agent", getUserAgent(ctx))

            // Method selection matches doPost, except that requestMethod cannot be null here. Any
            // value other than delete or put is sent as POST.
            if (requestMethod.equals("delete", ignoreCase = true)) {
                urlConnection.requestMethod = "DELETE"
            } else if (requestMethod.equals("put", ignoreCase = true)) {
                urlConnection.requestMethod = "PUT"
                urlConnection.doOutput = true
            } else {
                urlConnection.requestMethod = "POST"
                urlConnection.doOutput = true
            }

            // The body is written with the same fixed-length UTF-8 rule as doPost, and only when
            // it is not blank.
            if (!postContent.isNullOrBlank()) {
                urlConnection.setRequestProperty("Content-Type", "application/json")

                val bytes = postContent.toByteArray(Charset.forName("UTF-8"))
                urlConnection.setFixedLengthStreamingMode(bytes.size)

                val writer = OutputStreamWriter(urlConnection.outputStream, "UTF-8")

                writer.write(postContent)
                writer.flush()
                writer.close()
            }

            // The reply is read only after the body is fully written and closed, so the request is
            // complete before parsing starts.
            jsonReader = JsonReader(InputStreamReader(urlConnection.inputStream))

            // Pick the parser variant that matches the supplied ID.
            type = when {
                parser is EventApiParser && eventId != null -> {
                    parser.readJsonStream(jsonReader, eventId)
                }
                parser is OrganizationApiParser && orgId != null -> {
                    parser.readJsonStream(jsonReader, orgId)
                }
                else -> {
                    if (eventId != null) {
                        Timber.e("An eventId was supplied to doParsedPost() but the parser was not an instance of EventApiParser!")
                    }
                    if (orgId != null) {
                        Timber.e("An orgId was supplied to doParsedPost() but the parser was not an instance of OrganizationApiParser!")
                    }
                    (parser as SimpleApiParser).readJsonStream(jsonReader)
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Exception caught while attempting to capture ${parser.getDescription()} input stream")
            type = null
        } finally {
            // As in doParsedGet, the status and message are captured during cleanup so that parse
            // failures still report them.
            try {
                jsonReader?.close()
                if (urlConnection != null) {
                    urlConnection.disconnect()

                    responseCode = try {
                        urlConnection.responseCode
                    } catch (ie: IOException) {
                        urlConnection.responseCode
                    }
                    responseMessage = urlConnection.responseMessage
                }
            } catch (e: Exception) {
                Timber.e(e, "Exception caught while closing ${parser.getDescription()} connection")
                responseMessage = null
            }
        }

        // Unlike doParsedGet, failures here are returned without calling
        // EFAccountManager.checkForInvalidSession.
        if (type == null) {
            if (responseCode >= 300) {
                Timber.e("Request to post ${parser.getDescription()} failed ($responseCode, $responseMessage)")
            }
            return FailureNetworkResponse(responseCode, responseMessage)
        }

        return if (responseCode in 200..299) {
            NetworkResponse(true, responseCode, responseMessage, type)
        } else {
            Timber.e("Request to post ${parser.getDescription()} failed ($responseCode, $responseMessage)")
            FailureNetworkResponse(responseCode, responseMessage)
        }
    }

    /**
     * Computed once and cached. Only the first digit of the literal is used: it is added to 2018,
     * the text 2000 is appended, and the result is parsed. A first digit of 7 gives 2025, then
     * "20252000", then 20252000. On failure the value stays zero and the next call tries again.
     */
    fun getESAPIVersion(): Int {
        if (apiVersion > 0) {
            return apiVersion
        }
        try {
            val bts = "7200022"
            apiVersion = ((2018 + bts.first().digitToInt()).toString() + "2000").toInt()
        } catch (e: Exception) {
            Timber.e(e, "Failed to generate version number!")
        }
        return apiVersion
    }

    /**
     * Strips every "v" from the literal, so "2025.v2.1" becomes "2025.2.1". The result is cached
     * after the first call.
     */
    fun getAppVersion(): String {
        if (appVersion.isNotBlank()) {
            return appVersion
        }
        try {
            appVersion = "2025.v2.1".replace("v", "")
        } catch (e: Exception) {
            Timber.e(e, "Failed to generate version string!")
        }
        return appVersion
    }

    /**
     * The JvmName keeps the Java-visible method name fixed to getUserAgent.
     */
    @JvmName("getUserAgent")
    fun getUserAgent(ctx: Context): String {
        // Once cached, the string is returned for any later Context, so values taken from the
        // first Context are kept for the life of the process.
        if (userAgent != null) {
            return userAgent!!
        }

        // Fills the bracketed placeholders in the UserAgentString resource one at a time. A
        // placeholder missing from the template is simply skipped by its replace call.
        var agent = ctx.getString(R.string.UserAgentString).replace("[appName]", ctx.getString(R.string.app_name))
        // A null versionName or a failed package lookup both put "unknown" in place of the app
        // version.
        agent = agent.replace("[appVersion]", try { ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName ?: "unknown" } catch (e: Exception) { "unknown" })
        agent = agent.replace("[packageId]", ctx.packageName)
        agent = agent.replace("[deviceModel]", Build.MODEL)
        agent = agent.replace("[androidVersion]", Build.VERSION.SDK_INT.toString())
        // Density is inserted as a float string, for example "2.0" or "2.75".
        agent = agent.replace("[scale]", ctx.resources.displayMetrics.density.toString())
        userAgent = agent

        Timber.i("Generated user agent string: $agent")
        return agent
    }
}

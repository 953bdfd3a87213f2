/*
 * Builds request URLs for full event and preview-event detail downloads and for their incremental
 * update feeds, then fetches them with ApiCore.doGet. Built URLs always start the query with
 * catchUpFrom, raised to at least 1, then add lastVersion and caughtUpThrough only when non-blank.
 * Both update methods accept an explicitUrl that replaces the built URL. getUpdates adds
 * catchUpFrom to it when missing; getPreviewEventUpdates uses it exactly as given. A malformed URL
 * is logged and answered with a FailureNetworkResponse.
 */
package com.telrerix.eventsential.api.ef

import android.content.Context
import com.telrerix.eventsential.R
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale
import timber.log.Timber

object EventsApi {

    /**
     * Example: eventId 42, catchUpFrom 0, lastVersion "v9" and caughtUpThrough null give
     * API_ROOT/Events/Detail/42?catchUpFrom=1&lastVersion=v9. Parameter values are appended
     * without encoding.
     */
    fun getEvent(ctx: Context, authToken: String?, eventId: Long?, lastVersion: String?, catchUpFrom: Int?, caughtUpThrough: String?): NetworkResponse<String> {
        var activeCatchUpFrom: Int? = catchUpFrom
        // Null, zero and negative values become 1, so -3 is sent as catchUpFrom=1.
        if (activeCatchUpFrom == null || activeCatchUpFrom < 1) {
            activeCatchUpFrom = 1
        }

        val url: URL
        try {
            var catchUpUrlResult: String = ctx.getString(R.string.API_ROOT) + "/Events/Detail/" + eventId
            catchUpUrlResult = catchUpUrlResult + "?catchUpFrom=" + activeCatchUpFrom

            if (!lastVersion.isNullOrBlank()) {
                // catchUpFrom is already in the query, so "?" is always present here and the "&"
                // form is taken. The check keeps the joiner correct if that first parameter is
                // ever removed.
                catchUpUrlResult = catchUpUrlResult + (if (catchUpUrlResult.contains("?")) "&lastVersion=$lastVersion" else "?lastVersion=$lastVersion")
            }

            if (!caughtUpThrough.isNullOrBlank()) {
                catchUpUrlResult = catchUpUrlResult + (if (catchUpUrlResult.contains("?")) "&caughtUpThrough=$caughtUpThrough" else "?caughtUpThrough=$caughtUpThrough")
            }
            url = URL(catchUpUrlResult)
        } catch (mue: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        return ApiCore.doGet(ctx, url, authToken)
    }

    /**
     * A non-null explicitUrl takes priority: eventId, lastVersion and caughtUpThrough are then
     * ignored, and only the clamped catchUpFrom may be added.
     */
    fun getUpdates(ctx: Context, authToken: String?, eventId: Long, lastVersion: String?, explicitUrl: String?, catchUpFrom: Int, caughtUpThrough: String?): NetworkResponse<String>{
        var activeCatchUpFrom: Int? = catchUpFrom
        if (activeCatchUpFrom == null || activeCatchUpFrom < 1) {
            activeCatchUpFrom = 1
        }

        val url: URL
        try {
            // The check lowercases with Locale.US, so any casing of catchupfrom already in the URL
            // counts as set, and the URL is then used unchanged.
            if (explicitUrl != null) {
                //Append the catchupfrom parameter to the explicit url if its not already set
                if (!explicitUrl.lowercase(Locale.US).contains("catchupfrom"))
                    // This appends the clamped catchUpFrom. For example,
                    // ".../Updates/7?lastVersion=abc" with 3 becomes
                    // "...?lastVersion=abc&catchUpFrom=3".
                    url = URL(explicitUrl + (if (explicitUrl.contains("?")) "&catchUpFrom=" + activeCatchUpFrom else "?catchUpFrom=" + activeCatchUpFrom))
                else
                    url = URL(explicitUrl)
            } else {
                // Same query order as getEvent: catchUpFrom, then lastVersion, then
                // caughtUpThrough.
                var catchUpUrlResult: String = ctx.getString(R.string.API_ROOT) + "/Events/Updates/" + eventId
                catchUpUrlResult = catchUpUrlResult + (if (activeCatchUpFrom >= 1) "?catchUpFrom=" + activeCatchUpFrom else "?catchUpFrom=1")

                if (!lastVersion.isNullOrBlank()) {
                    catchUpUrlResult = catchUpUrlResult + (if (catchUpUrlResult.contains("?")) "&lastVersion=$lastVersion" else "?lastVersion=$lastVersion")
                }

                if (!caughtUpThrough.isNullOrBlank()) {
                    catchUpUrlResult = catchUpUrlResult + (if (catchUpUrlResult.contains("?")) "&caughtUpThrough=$caughtUpThrough" else "?caughtUpThrough=$caughtUpThrough")
                }

                url = URL(catchUpUrlResult)
            }
        } catch (mue: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        return ApiCore.doGet(ctx, url, authToken)
    }

    /**
     * Calls the doGet overload that takes no auth token. The preview code is placed in the path as
     * given.
     */
    fun verifyPreviewEvent(ctx: Context, previewCode: String): NetworkResponse<String> {
        val url: URL
        try {
            url = URL(ctx.getString(R.string.API_ROOT) + "/Preview/Verify/" + previewCode)
        } catch (mue: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        return ApiCore.doGet(ctx, url)
    }

    /**
     * Same query rules as getEvent, but the path is /Preview/Detail/{previewCode}.
     */
    fun getPreviewEvent(ctx: Context, authToken: String?, previewCode: String, lastVersion: String?, catchUpFrom: Int?, caughtUpThrough: String?): NetworkResponse<String> {
        var activeCatchUpFrom: Int? = catchUpFrom
        if (activeCatchUpFrom == null || activeCatchUpFrom < 1) {
            activeCatchUpFrom = 1
        }

        val url: URL
        try {
            var catchUpUrlResult: String = ctx.getString(R.string.API_ROOT) + "/Preview/Detail/" + previewCode
            catchUpUrlResult = catchUpUrlResult + "?catchUpFrom=" + activeCatchUpFrom

            if (!lastVersion.isNullOrBlank()) {
                catchUpUrlResult = catchUpUrlResult + (if (catchUpUrlResult.contains("?")) "&lastVersion=$lastVersion" else "?lastVersion=$lastVersion")
            }

            if (!caughtUpThrough.isNullOrBlank()) {
                catchUpUrlResult = catchUpUrlResult + (if (catchUpUrlResult.contains("?")) "&caughtUpThrough=$caughtUpThrough" else "?caughtUpThrough=$caughtUpThrough")
            }

            url = URL(catchUpUrlResult)
        } catch (mue: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        return ApiCore.doGet(ctx, url, authToken)
    }

    /**
     * Unlike getUpdates, a non-null explicitUrl is used verbatim here, so the clamped catchUpFrom
     * only reaches URLs this method builds itself.
     */
    fun getPreviewEventUpdates(ctx: Context, authToken: String?, previewCode: String, lastVersion: String?, explicitUrl: String?, catchUpFrom: Int, caughtUpThrough: String?): NetworkResponse<String>{
        var activeCatchUpFrom: Int? = catchUpFrom
        if (activeCatchUpFrom == null || activeCatchUpFrom < 1) {
            activeCatchUpFrom = 1
        }

        val url: URL
        try {
            if (explicitUrl != null) {
                url = URL(explicitUrl)
            } else {
                var catchUpUrlResult: String = ctx.getString(R.string.API_ROOT) + "/Preview/Updates/" + previewCode
                catchUpUrlResult = catchUpUrlResult + "?catchUpFrom=" + activeCatchUpFrom

                if (!lastVersion.isNullOrBlank()) {
                    catchUpUrlResult = catchUpUrlResult + (if (catchUpUrlResult.contains("?")) "&lastVersion=$lastVersion" else "?lastVersion=$lastVersion")
                }

                if (!caughtUpThrough.isNullOrBlank()) {
                    catchUpUrlResult = catchUpUrlResult + (if (catchUpUrlResult.contains("?")) "&caughtUpThrough=$caughtUpThrough" else "?caughtUpThrough=$caughtUpThrough")
                }

                url = URL(catchUpUrlResult)
            }
        } catch (mue: MalformedURLException) {
            Timber.e("Invalid URL, can't perform request")
            return FailureNetworkResponse()
        }

        return ApiCore.doGet(ctx, url, authToken)
    }
}

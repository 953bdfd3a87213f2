/*
 * Wraps the answer endpoints: fetch, recommend, remove a recommendation, edit and delete. Each
 * method appends a resource path to token.apiRootUrl and runs the request through HLApiCore. It
 * passes the resulting NetworkResponse to callback. Any exception is logged with Timber and turned
 * into a FailureNetworkResponse for the same callback. Recommend and remove-recommendation share
 * one path and differ only in HTTP method. Only editAnswer sends a body. Only deleteAnswer skips
 * parsing, which is why its callback takes NetworkResponse<*>.
 */
package com.telrerix.eventsential.api.hl

import android.content.Context
import com.telrerix.eventsential.api.ef.FailureNetworkResponse
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.parser.AnswerParser
import com.telrerix.eventsential.api.hl.parser.dto.AnswerDto
import com.telrerix.eventsential.model.hl.HLOAuthToken
import java.net.URL
import org.json.JSONObject
import timber.log.Timber

/**
 * Wraps the HL Answer API endpoints.
 */
object HLAnswersApi {

    //GET Answer/Get
    fun getAnswer(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        answerKey: String,
        callback: (NetworkResponse<AnswerDto>) -> Unit
    ) {
        try {
            // The answer key is inserted unencoded as the query value.
            val resource = "/Answer/Get?answerKey=$answerKey"
            val urlStr = token.apiRootUrl + resource
            callback(
                HLApiCore.doParsedApiRequest(
                    ctx,
                    orgId,
                    URL(urlStr),
                    "get",
                    iamKey,
                    token,
                    null,
                    AnswerParser()
                )
            )
        } catch (ex: Exception) {
            Timber.e(ex, "Exception in HLAnswersApi.getAnswer()")
            callback(FailureNetworkResponse())
        }
    }

    //POST Answer/Recommend
    fun recommendAnswer(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        answerKey: String,
        callback: (NetworkResponse<AnswerDto>) -> Unit
    ) {
        try {
            // POST on this path adds a recommendation. The response is still parsed into an
            // AnswerDto.
            val resource = "/Answer/Recommend?answerKey=$answerKey"
            val urlStr = token.apiRootUrl + resource
            callback(
                HLApiCore.doParsedApiRequest(
                    ctx,
                    orgId,
                    URL(urlStr),
                    "post",
                    iamKey,
                    token,
                    null,
                    AnswerParser()
                )
            )
        } catch (ex: Exception) {
            Timber.e(ex, "Exception in HLAnswersApi.recommendAnswer()")
            callback(FailureNetworkResponse())
        }
    }

    //DELETE Answer/Recommend
    fun deleteAnswerRecommendation(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        answerKey: String,
        callback: (NetworkResponse<AnswerDto>) -> Unit
    ) {
        try {
            // This is the same path as recommendAnswer. Only the "delete" method passed below
            // distinguishes removing the recommendation from adding it.
            val resource = "/Answer/Recommend?answerKey=$answerKey"
            val urlStr = token.apiRootUrl + resource
            callback(
                HLApiCore.doParsedApiRequest(
                    ctx,
                    orgId,
                    URL(urlStr),
                    "delete",
                    iamKey,
                    token,
                    null,
                    AnswerParser()
                )
            )
        } catch (ex: Exception) {
            Timber.e(ex, "Exception in HLAnswersApi.deleteAnswerRecommendation()")
            callback(FailureNetworkResponse())
        }
    }

    //POST Answer/Edit
    fun editAnswer(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        contributedContentKey: String,
        content: String,
        callback: (NetworkResponse<AnswerDto>) -> Unit
    ) {
        try {
            // There is no query string here. Unlike the other methods, the key travels in the JSON
            // body as ContributedContentKey.
            val resource = "/Answer/Edit"
            val urlStr = token.apiRootUrl + resource
            val jsonObject = JSONObject().apply {
                put("ContributedContentKey", contributedContentKey)
                // Newlines become HTML breaks, so "a\nb" is sent as "a<br>b". A carriage return is
                // left alone, so "a\r\nb" becomes "a\r<br>b".
                put("Content", content.replace("\n", "<br>"))
            }
            // The JSONObject is serialized with toString() and sent as the POST body.
            callback(
                HLApiCore.doParsedApiRequest(
                    ctx,
                    orgId,
                    URL(urlStr),
                    "post",
                    iamKey,
                    token,
                    jsonObject.toString(),
                    AnswerParser()
                )
            )
        } catch (ex: Exception) {
            Timber.e(ex, "Exception in HLAnswersApi.editAnswer()")
            callback(FailureNetworkResponse())
        }
    }

    //This assumes we are passing answer key
    @Deprecated("Administrator-only endpoint. Not sure if we intend to support this.")
    fun deleteAnswer(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        answerKey: String,
        callback: (NetworkResponse<*>) -> Unit
    ) {
        try {
            val resource = "/Answer/Delete?answerKey=$answerKey"
            val urlStr = token.apiRootUrl + resource
            // The plain request takes no parser, so the response is not turned into a DTO.
            callback(
                HLApiCore.doPlainApiRequest(
                    ctx,
                    orgId,
                    URL(urlStr),
                    "delete",
                    iamKey,
                    token,
                    null
                )
            )
        } catch (ex: Exception) {
            Timber.e(ex, "Exception in HLAnswersApi.deleteAnswer()")
            // The explicit Any type argument supplies a concrete type for FailureNetworkResponse,
            // because the callback accepts NetworkResponse<*> and gives nothing to infer from.
            callback(FailureNetworkResponse<Any>())
        }
    }
}

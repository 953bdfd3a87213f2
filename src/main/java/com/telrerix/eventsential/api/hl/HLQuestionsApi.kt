/*
 * Sends question-and-answer requests to the remote API and reports each result through a callback.
 * Each method builds a URL under token.apiRootUrl, plus a JSON body where one is needed. It hands
 * both to HLApiCore.doParsedApiRequest with a parser for the expected DTO, then calls the callback
 * on the caller's thread once that call returns. An exception while building or sending a request
 * is logged through Timber and replaced by an empty FailureNetworkResponse, so the callback runs
 * once per call. Nothing is kept between calls; every request carries its own context, org id,
 * token and optional iamKey.
 */
package com.telrerix.eventsential.api.hl

import android.content.Context

import com.telrerix.eventsential.api.ef.FailureNetworkResponse
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.parser.AnswerParser
import com.telrerix.eventsential.api.hl.parser.PaginatedAnswersParser
import com.telrerix.eventsential.api.hl.parser.QuestionParser
import com.telrerix.eventsential.api.hl.parser.QuestionThreadParser
import com.telrerix.eventsential.api.hl.parser.dto.AnswerDto
import com.telrerix.eventsential.api.hl.parser.dto.PaginatedAnswersDto
import com.telrerix.eventsential.api.hl.parser.dto.QuestionDto
import com.telrerix.eventsential.api.hl.parser.dto.QuestionThreadDto
import com.telrerix.eventsential.model.hl.HLOAuthToken
import com.telrerix.eventsential.util.Extensions

import java.net.URL

import org.json.JSONArray
import org.json.JSONObject

import timber.log.Timber

object HLQuestionsApi {
    fun postQuestion(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        title: String,
        content: String,
        containerKey: String?,
        documentKey: String?,
        isAnonymous: Boolean,
        topicTagKeys: List<String>,
        callback: (NetworkResponse<QuestionDto?>) -> Unit
    ) {
        // The try is an expression whose value is either the parsed response or the failure from
        // the catch. Because callback is called outside it, an exception thrown by the callback
        // itself reaches the caller instead of becoming a failure response.
        val result: NetworkResponse<QuestionDto?> = try {
            val body = JSONObject().apply {
                put("Title", title)
                // Only LF breaks are converted: "a\nb" is sent as "a<br>b", while "a\r\nb" becomes
                // "a\r<br>b".
                put("Content", content.replace("\n", "<br>"))
                // With Android's org.json, put with a null value removes the key, so a null
                // ContainerKey or DocumentKey is left out of the body rather than sent as JSON
                // null.
                put("ContainerKey", containerKey)
                put("DocumentKey", documentKey)
                put("IsAnonymous", isAnonymous)

                // An empty tag list leaves out the TopicTagKeys field entirely instead of sending
                // an empty array; otherwise the keys go into the array in list order.
                if (!topicTagKeys.isEmpty()) {
                    put("TopicTagKeys", JSONArray().apply {
                        for (tagKey in topicTagKeys) {
                            put(tagKey)
                        }
                    })
                }
            }

            // The body is serialized to a string and sent as a POST, and QuestionParser turns the
            // reply into the QuestionDto given to the callback.
            val postResponse = HLApiCore.doParsedApiRequest(
                ctx,
                orgId,
                URL(token.apiRootUrl + "/Question/Post"),
                "post",
                iamKey,
                token,
                body.toString(),
                QuestionParser()
            )

            postResponse
        } catch (e: java.lang.Exception) {
            Timber.e(e, "Exception in HLQuestionsApi.postQuestion()")
            // This is built with no arguments, so the exception is recorded only in the log line
            // above and the callback cannot see its cause.
            FailureNetworkResponse<QuestionDto>()
        }
        callback(result)
    }

    fun postAnswer(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        content: String,
        parentKey: String?,
        containerKey: String?,
        documentKey: String?,
        isAnonymous: Boolean,
        callback: (NetworkResponse<AnswerDto?>) -> Unit
    ) {
        val result: NetworkResponse<AnswerDto?> = try {
            val body = JSONObject().apply {
                // Unlike postQuestion there is no title or tag list; newlines are converted the
                // same way, and a null ParentKey, ContainerKey or DocumentKey is dropped from the
                // body by put.
                put("Content", content.replace("\n", "<br>"))
                put("ParentKey", parentKey)
                put("ContainerKey", containerKey)
                put("DocumentKey", documentKey)
                put("IsAnonymous", isAnonymous)
            }

            val postResponse = HLApiCore.doParsedApiRequest(
                ctx,
                orgId,
                URL(token.apiRootUrl + "/Question/Answer"),
                "post",
                iamKey,
                token,
                body.toString(),
                AnswerParser()
            )

            postResponse
        } catch (e: java.lang.Exception) {
            Timber.e(e, "Exception in HLQuestionsApi.postAnswer()")
            FailureNetworkResponse<AnswerDto>()
        }
        callback(result)
    }

    fun getThread(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        questionKey: String,
        numberOfAnswers: Int = 10,
        callback: (NetworkResponse<QuestionThreadDto?>) -> Unit
    ) {
        val result: NetworkResponse<QuestionThreadDto?> = try {
            // A GET carries no body, hence the null argument. questionKey and numberOfAnswers are
            // appended as given, so with the default a key K gives
            // /Question/GetThread?questionKey=K&numberOfAnswers=10.
            val getResponse = HLApiCore.doParsedApiRequest(
                ctx,
                orgId,
                URL(token.apiRootUrl + "/Question/GetThread?questionKey=" + questionKey + "&numberOfAnswers=" + numberOfAnswers),
                "get",
                iamKey,
                token,
                null,
                QuestionThreadParser()
            )

            getResponse
        } catch (e: java.lang.Exception) {
            Timber.e(e, "Exception in HLQuestionsApi.getThread()")
            FailureNetworkResponse<QuestionThreadDto>()
        }
        callback(result)
    }

    fun recommendQuestion(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        questionKey: String,
        callback: (NetworkResponse<QuestionDto?>) -> Unit
    ) {
        val result: NetworkResponse<QuestionDto?> = try {
            // Recommending and removing a recommendation use the same URL and differ only in the
            // verb: post here, delete in deleteQuestionRecommendation. No body is sent, and the
            // reply is parsed as a QuestionDto.
            val recommendResponse = HLApiCore.doParsedApiRequest(
                ctx,
                orgId,
                URL(token.apiRootUrl + "/Question/Recommend?questionKey=" + questionKey),
                "post",
                iamKey,
                token,
                null,
                QuestionParser()
            )

            recommendResponse
        } catch (e: java.lang.Exception) {
            Timber.e(e, "Exception in HLQuestionsApi.recommendQuestion()")
            FailureNetworkResponse<QuestionDto>()
        }
        callback(result)
    }

    fun deleteQuestionRecommendation(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        questionKey: String,
        callback: (NetworkResponse<QuestionDto?>) -> Unit
    ) {
        val result: NetworkResponse<QuestionDto?> = try {
            // This is the same URL as recommendQuestion with the delete verb. The reply still goes
            // through QuestionParser, so the callback receives the same result type as for
            // recommending.
            val deleteError = HLApiCore.doParsedApiRequest(
                ctx,
                orgId,
                URL(token.apiRootUrl + "/Question/Recommend?questionKey=" + questionKey),
                "delete",
                iamKey,
                token,
                null,
                QuestionParser()
            )
            deleteError
        } catch (e: java.lang.Exception) {
            Timber.e(e, "Exception in HLQuestionsApi.deleteQuestionRecommendation()")
            FailureNetworkResponse<QuestionDto>()
        }
        callback(result)
    }

    fun followQuestion(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        questionKey: String,
        callback: (NetworkResponse<QuestionDto?>) -> Unit
    ) {
        val result: NetworkResponse<QuestionDto?> = try {
            // Following and unfollowing share the /Question/Follow URL and differ only in verb:
            // post here, delete in unfollowQuestion.
            val followResponse = HLApiCore.doParsedApiRequest(
                ctx,
                orgId,
                URL(token.apiRootUrl + "/Question/Follow?questionKey=" + questionKey),
                "post",
                iamKey,
                token,
                null,
                QuestionParser()
            )

            followResponse
        } catch (e: java.lang.Exception) {
            Timber.e(e, "Exception in HLQuestionsApi.followQuestion()")
            FailureNetworkResponse<QuestionDto>()
        }
        callback(result)
    }

    fun unfollowQuestion(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        questionKey: String,
        callback: (NetworkResponse<QuestionDto?>) -> Unit
    ) {
        val result: NetworkResponse<QuestionDto?> = try {
            // This mirrors followQuestion with the delete verb, and its reply is parsed the same
            // way.
            val unfollowResponse = HLApiCore.doParsedApiRequest(
                ctx,
                orgId,
                URL(token.apiRootUrl + "/Question/Follow?questionKey=" + questionKey),
                "delete",
                iamKey,
                token,
                null,
                QuestionParser()
            )

            unfollowResponse
        } catch (e: java.lang.Exception) {
            Timber.e(e, "Exception in HLQuestionsApi.unfollowQuestion()")
            FailureNetworkResponse<QuestionDto>()
        }
        callback(result)
    }

    // Blank or empty-GUID paging keys are left out of the query
    fun getAnswers(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        afterAnswerKey: String?,
        beforeAnswerKey: String?,
        limit: Int = 10,
        callback: (NetworkResponse<PaginatedAnswersDto?>) -> Unit
    ) {
        val result: NetworkResponse<PaginatedAnswersDto?> = try {
            // The base ends in ? and every parameter is added with a leading &. For afterAnswerKey
            // A, no beforeAnswerKey and limit 10, the URL ends
            // GetAnswers?&afterAnswerKey=A&limit=10.
            var urlBuilder = token.apiRootUrl + "/Question/GetAnswers?"
            if (!Extensions.isNullOrBlankOrStrNullOrEmptyGuid(afterAnswerKey)) {
                urlBuilder += "&afterAnswerKey=$afterAnswerKey"
            }
            if (!Extensions.isNullOrBlankOrStrNullOrEmptyGuid(beforeAnswerKey)) {
                urlBuilder += "&beforeAnswerKey=$beforeAnswerKey"
            }
            // limit is always appended, so even with both keys skipped the query has one
            // parameter; if both keys are given, both are sent.
            urlBuilder += "&limit=$limit"

            val getResponse = HLApiCore.doParsedApiRequest(
                ctx,
                orgId,
                URL(urlBuilder),
                "get",
                iamKey,
                token,
                null,
                PaginatedAnswersParser()
            )

            getResponse
        } catch (e: java.lang.Exception) {
            Timber.e(e, "Exception in HLQuestionsApi.getAnswers()")
            FailureNetworkResponse<PaginatedAnswersDto>()
        }
        callback(result)
    }

    fun editQuestion(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        contributedContentKey: String,
        title: String,
        content: String,
        topicTagKeys: List<String>,
        callback: (NetworkResponse<QuestionDto?>) -> Unit
    ) {
        val result: NetworkResponse<QuestionDto?> = try {
            // The body adds ContributedContentKey to the title, content and tag fields of
            // postQuestion and has no ContainerKey, DocumentKey or IsAnonymous. An empty tag list
            // again leaves out TopicTagKeys altogether.
            val body = JSONObject().apply {
                put("ContributedContentKey", contributedContentKey)
                put("Title", title)
                put("Content", content.replace("\n", "<br>"))
                if (!topicTagKeys.isEmpty()) {
                    put("TopicTagKeys", JSONArray().apply {
                        for (tagKey in topicTagKeys) {
                            put(tagKey)
                        }
                    })
                }
            }

            // An edit is a POST like postQuestion, and its reply is parsed by QuestionParser into
            // a QuestionDto.
            val editResponse = HLApiCore.doParsedApiRequest(
                ctx,
                orgId,
                URL(token.apiRootUrl + "/Question/Edit"),
                "post",
                iamKey,
                token,
                body.toString(),
                QuestionParser()
            )

            editResponse
        } catch (e: java.lang.Exception) {
            Timber.e(e, "Exception in HLQuestionsApi.editQuestion()")
            FailureNetworkResponse<QuestionDto>()
        }
        callback(result)
    }
}

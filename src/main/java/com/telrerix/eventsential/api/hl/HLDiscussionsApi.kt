/*
 * Wraps the discussion endpoints: reading single posts and threads, creating, editing and replying
 * to posts, recommendations, best-answer toggling and email subscriptions. Each method builds a
 * URL from the token's apiRootUrl and sends it through HLApiCore, using doParsedApiRequest when a
 * typed DTO comes back and doPlainApiRequest otherwise. It then calls the callback synchronously
 * with the result. Only the two read methods and editDiscussionPost write to the shared
 * HLDiscussionPostsCache, and the edit also patches HLDataFeedCache so both caches show the new
 * body. Every method catches exceptions, logs them with Timber and reports a
 * FailureNetworkResponse instead.
 */
package com.telrerix.eventsential.api.hl

import android.content.Context

import com.telrerix.eventsential.api.ef.FailureNetworkResponse
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.cache.HLDataFeedCache
import com.telrerix.eventsential.api.hl.cache.HLDiscussionPostsCache
import com.telrerix.eventsential.api.hl.parser.DiscussionPostParser
import com.telrerix.eventsential.api.hl.parser.DiscussionPostsParser
import com.telrerix.eventsential.api.hl.parser.DiscussionsParser
import com.telrerix.eventsential.api.hl.parser.ItemRatingParser
import com.telrerix.eventsential.api.hl.parser.dto.DiscussionDto
import com.telrerix.eventsential.api.hl.parser.dto.DiscussionPostDto
import com.telrerix.eventsential.api.hl.parser.dto.ItemRatingDto
import com.telrerix.eventsential.model.hl.HLOAuthToken
import com.telrerix.eventsential.model.hl.ThriveEmailSubscriptionType

import java.net.URL

import org.json.JSONObject

import timber.log.Timber

object HLDiscussionsApi {

    fun getDiscussionPost(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        discussionPostKey: String,
        callback: (NetworkResponse<DiscussionPostDto>) -> Unit
    ) {
        try {
            val postResp = HLApiCore.doParsedApiRequest(
                ctx,
                orgId,
                URL(token.apiRootUrl + "/Discussions/GetDiscussionPost?discussionPostKey=$discussionPostKey"),
                "get",
                iamKey,
                token,
                null,
                DiscussionPostParser()
            )
            // The ?.let skips caching when no DTO was parsed. A successful post is wrapped in a
            // one-element list, since add takes a list, as in getDiscussionPostsInThread.
            postResp.data?.let { dto ->
                if (postResp.success) {
                    HLDiscussionPostsCache.getInstance()
                        .add(listOf(dto))
                }
            }
            callback.invoke(postResp)
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLDiscussionsApi.getDiscussionPost()")
            callback.invoke(FailureNetworkResponse())
        }
    }

    fun getDiscussionPostsInThread(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        discussionThreadKey: String,
        callback: (NetworkResponse<List<DiscussionPostDto>>) -> Unit
    ) {
        try {
            val postsResp = HLApiCore.doParsedApiRequest(
                ctx,
                orgId,
                URL(token.apiRootUrl + "/Discussions/GetDiscussionPosts?discussionThreadKey=" + discussionThreadKey),
                "get",
                iamKey,
                token,
                null,
                DiscussionPostsParser()
            )
            // Every post of the thread is added to the post cache in one call when the request
            // succeeded; an empty list still reaches add, while a null one is skipped.
            postsResp.data?.let { list ->
                if (postsResp.success) {
                    HLDiscussionPostsCache.getInstance()
                        .add(list)
                }
            }
            callback.invoke(postsResp)
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLDiscussionsApi.getDiscussionPostsInThread()")
            callback.invoke(FailureNetworkResponse())
        }
    }

    fun sendDiscussionPost(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        subject: String,
        body: String,
        communityKey: String,
        attachmentsDocumentKey: String?,
        callback: (NetworkResponse<*>) -> Unit
    ) {
        try {
            // The request body is a JSON object keyed CommunityKey, Subject, Body and, optionally,
            // DocumentKey, serialized with toString before sending.
            val postObj = JSONObject()
            postObj.put("CommunityKey", communityKey)
            // Subject is cut to its first 255 characters: a 300-character subject is sent as 255,
            // while a 40-character one goes unchanged. Body is not truncated.
            postObj.put("Subject", subject.take(255))
            postObj.put("Body", body)
            // DocumentKey is left out of the JSON entirely when there is no attachment, rather
            // than being sent as null.
            attachmentsDocumentKey?.let { postObj.put("DocumentKey", it) }
            // No parser is used, so the callback receives the plain response from HLApiCore and
            // nothing is cached by this method.
            callback.invoke(
                HLApiCore.doPlainApiRequest(
                    ctx,
                    orgId,
                    URL(token.apiRootUrl + "/Discussions/SubmitDiscussionPost"),
                    "post",
                    iamKey,
                    token,
                    postObj.toString()
                )
            )
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLDiscussionsApi.sendDiscussionPost()")
            // The type argument Any is spelled out because the callback's NetworkResponse<*> gives
            // the compiler nothing to infer it from; the same applies to the other plain-request
            // failures below.
            callback.invoke(FailureNetworkResponse<Any>())
        }
    }

    fun editDiscussionPost(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        newBody: String,
        discussionPostKey: String,
        callback: (NetworkResponse<DiscussionPostDto>) -> Unit
    ) {
        try {
            val postObj = JSONObject()
            postObj.put("DiscussionPostKey", discussionPostKey)
            postObj.put("Body", newBody)
            // Edits use PUT with only the post key and the new body; subject and attachments are
            // not sent.
            val postResp = HLApiCore.doParsedApiRequest(
                ctx,
                orgId,
                URL(token.apiRootUrl + "/Discussions/Edit"),
                "put",
                iamKey,
                token,
                postObj.toString(),
                DiscussionPostParser()
            )
            // Caching needs both success and a non-null discussionPostKey in the returned DTO,
            // since both caches are keyed by it. Without a key the response still reaches the
            // callback, but neither cache changes.
            postResp.data?.let { dto ->
                if (postResp.success && dto.discussionPostKey != null) {
                    HLDiscussionPostsCache.getInstance().set(dto.discussionPostKey, dto)
                    // Keep the data feed copy of the post in sync with the edited body
                    HLDataFeedCache.getInstance().get(dto.discussionPostKey)?.let { postInDataFeedCache ->
                        val updatedPostInDataFeedCache = postInDataFeedCache.copy(body = newBody)
                        // The feed entry is copied with newBody, the text this method sent, not a
                        // body taken from the server response. This happens only if the post is
                        // already in the feed cache, so posts missing from the feed are not added.
                        HLDataFeedCache.getInstance()
                            .set(dto.discussionPostKey, updatedPostInDataFeedCache)
                    }
                }
            }
            callback.invoke(postResp)
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLDiscussionsApi.editDiscussionPost()")
            callback.invoke(FailureNetworkResponse())
        }
    }

    fun replyToPost(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        discussionPostKey: String,
        subject: String,
        body: String,
        attachedDocumentKey: String?,
        callback: (NetworkResponse<*>) -> Unit
    ) {
        try {
            // Replies use the same JSON shape as new posts but name the parent through
            // DiscussionPostKey instead of CommunityKey. They keep the same 255-character subject
            // cap and the optional DocumentKey.
            val postObj = JSONObject()
            postObj.put("DiscussionPostKey", discussionPostKey)
            postObj.put("Subject", subject.take(255))
            postObj.put("Body", body)
            attachedDocumentKey?.let { postObj.put("DocumentKey", it) }
            callback.invoke(
                HLApiCore.doPlainApiRequest(
                    ctx,
                    orgId,
                    URL(token.apiRootUrl + "/Discussions/ReplyToDiscussion"),
                    "post",
                    iamKey,
                    token,
                    postObj.toString()
                )
            )
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLDiscussionsApi.replyToPost()")
            callback.invoke(FailureNetworkResponse<Any>())
        }
    }

    fun recommendPost(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        discussionPostKey: String,
        callback: (NetworkResponse<ItemRatingDto>) -> Unit
    ) {
        try {
            // The parsed ItemRatingDto goes straight to the callback and is not written to any
            // cache here.
            callback.invoke(
                HLApiCore.doParsedApiRequest(
                    ctx,
                    orgId,
                    URL(token.apiRootUrl + "/Discussions/RecommendDiscussionPost?discussionPostKey=" + discussionPostKey),
                    "post",
                    iamKey,
                    token,
                    null,
                    ItemRatingParser()
                )
            )
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLDiscussionsApi.recommendPost()")
            callback.invoke(FailureNetworkResponse())
        }
    }

    fun unrecommendPost(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        discussionPostKey: String,
        callback: (NetworkResponse<*>) -> Unit
    ) {
        try {
            // Removing a recommendation is an HTTP DELETE on a separate endpoint, with the key in
            // the query string and no body. The response is passed on unparsed.
            callback.invoke(
                HLApiCore.doPlainApiRequest(
                    ctx,
                    orgId,
                    URL(token.apiRootUrl + "/Discussions/DeleteDiscussionPostRecommendation?discussionPostKey=" + discussionPostKey),
                    "delete",
                    iamKey,
                    token,
                    null
                )
            )
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLDiscussionsApi.unrecommendPost()")
            callback.invoke(FailureNetworkResponse<Any>())
        }
    }

    fun getSubscribedDiscussions(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        callback: (NetworkResponse<List<DiscussionDto>>) -> Unit
    ) {
        try {
            // The subscribed discussions are parsed into a list of DiscussionDto and handed to the
            // caller without caching.
            callback.invoke(
                HLApiCore.doParsedApiRequest(
                    ctx,
                    orgId,
                    URL(token.apiRootUrl + "/Discussions/GetSubscribedDiscussions"),
                    "get",
                    iamKey,
                    token,
                    null,
                    DiscussionsParser()
                )
            )
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLDiscussionsApi.recommendPost()")
            callback.invoke(FailureNetworkResponse())
        }
    }

    fun updateEmailSubscription(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        discussionKey: String,
        subscriptionType: ThriveEmailSubscriptionType,
        emailAddress: String,
        callback: (NetworkResponse<*>) -> Unit
    ) {
        try {
            val postObj = JSONObject()
            postObj.put("DiscussionKey", discussionKey)
            // The when is an expression over the enum, so it must stay exhaustive: adding a
            // constant to ThriveEmailSubscriptionType stops compilation here until it gets a code.
            // Each type maps to a two-letter code; for example, DAILY_DIGEST is sent as Dd.
            postObj.put("SubscriptionType", when (subscriptionType) {
                ThriveEmailSubscriptionType.REAL_TIME -> "Rt"
                ThriveEmailSubscriptionType.DAILY_DIGEST -> "Dd"
                ThriveEmailSubscriptionType.NONE -> "Ne"
            })
            postObj.put("Email", emailAddress)
            callback.invoke(
                HLApiCore.doPlainApiRequest(
                    ctx,
                    orgId,
                    URL(token.apiRootUrl + "/Discussions/UpdateSubscription"),
                    "post",
                    iamKey,
                    token,
                    postObj.toString()
                )
            )
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLDiscussionsApi.recommendPost()")
            callback.invoke(FailureNetworkResponse<Any>())
        }
    }

    fun toggleBestAnswer(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        discussionPostKey: String,
        callback: (NetworkResponse<DiscussionPostDto>) -> Unit
    ) {
        try {
            // The updated post comes back as a DiscussionPostDto but, unlike in
            // editDiscussionPost, it is not written to HLDiscussionPostsCache here. Callers
            // receive it only through the callback.
            callback.invoke(
                HLApiCore.doParsedApiRequest(
                    ctx,
                    orgId,
                    URL(token.apiRootUrl + "/Discussions/ToggleBestAnswer?discussionPostKey=" + discussionPostKey),
                    "post",
                    iamKey,
                    token,
                    null,
                    DiscussionPostParser()
                )
            )
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLDiscussionsApi.toggleBestAnswer()")
            callback.invoke(FailureNetworkResponse())
        }
    }

}

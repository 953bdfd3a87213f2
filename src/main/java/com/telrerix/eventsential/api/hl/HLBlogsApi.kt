/*
 * Wraps the blog endpoints of a remote API as blocking calls that hand their outcome to a
 * callback. Each method builds a URL from the token's apiRootUrl and the given keys, adds a JSON
 * body when needed, and passes both to HLApiCore. The parser chosen per call decides the data type
 * the callback receives. Any exception thrown while building or sending the request is logged and
 * turned into a FailureNetworkResponse, so callers always get a response object instead of an
 * exception. getBlog also stores the blogs it fetches in the shared HLBlogsCache.
 */
package com.telrerix.eventsential.api.hl

import android.content.Context

import com.telrerix.eventsential.api.ef.FailureNetworkResponse
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.cache.HLBlogsCache
import com.telrerix.eventsential.api.hl.parser.ArrayOfBooleansParser
import com.telrerix.eventsential.api.hl.parser.BlogParser
import com.telrerix.eventsential.api.hl.parser.BlogRatingParser
import com.telrerix.eventsential.api.hl.parser.BlogsParser
import com.telrerix.eventsential.api.hl.parser.CommentParser
import com.telrerix.eventsential.api.hl.parser.RelatedLinkParser
import com.telrerix.eventsential.api.hl.parser.dto.BlogDto
import com.telrerix.eventsential.api.hl.parser.dto.BlogRatingDto
import com.telrerix.eventsential.api.hl.parser.dto.CommentDto
import com.telrerix.eventsential.api.hl.parser.dto.RelatedLinkDto
import com.telrerix.eventsential.model.hl.HLOAuthToken
import com.telrerix.eventsential.model.hl.ThriveBlogCommentPermissions
import com.telrerix.eventsential.model.hl.ThriveBlogViewPermissions
import com.telrerix.eventsential.util.Extensions

import java.net.URL

import org.json.JSONObject

import timber.log.Timber

/**
 * Stateless singleton: every method takes the context, org id, optional iamKey and token
 * explicitly. Each one invokes its callback on the calling thread after HLApiCore returns, so any
 * thread handling is up to the caller.
 */
object HLBlogsApi{
    /**
     * Fetches one blog by key, but the result is typed as a list because BlogsParser is reused
     * here, so callers read the first element.
     */
    fun getBlog(ctx: Context, orgId: Long, iamKey: String?, token: HLOAuthToken, blogKey: String, callback: (networkResponse: NetworkResponse<List<BlogDto>>)->Unit){
        try {
            val networkResponse = HLApiCore.doParsedApiRequest(ctx, orgId,
                URL("${token.apiRootUrl}/Blogs/GetBlog?blogKey=$blogKey"),
                "get", iamKey, token, null, BlogsParser())
            // getBlog is the only method here that writes to HLBlogsCache. A failed response, or a
            // successful one with null data, leaves the cache unchanged.
            if (networkResponse.success) networkResponse.data?.let { HLBlogsCache.getInstance().add(it) }
            callback.invoke(networkResponse)
        }
        catch(ex: Exception){
            // This catch covers a malformed URL from the URL constructor, errors raised by
            // HLApiCore or the parser, and anything else thrown before the callback. The callback
            // then gets an empty failure.
            Timber.e(ex, "Exception in HLBlogsApi.getBlog()")
            callback.invoke(FailureNetworkResponse())
        }
    }
    /**
     * Sends its filters as a POST body, not as query parameters. Each filter is optional and is
     * left out of the JSON when absent.
     */
    fun getLatestBlogs(ctx: Context, orgId: Long, iamKey: String?, token: HLOAuthToken, communityKeyFilter: String?, ignoreStaffBlogs: Boolean?, maxRecords: Int?, maxDaysOld: Int?,
                 callback: (networkResponse: NetworkResponse<List<BlogDto>>)->Unit){
        try {
            val payload = JSONObject()
            // The key is only sent when Extensions.isNullOrBlankOrStrNullOrEmptyGuid returns false
            // for it, so a blank or null filter does not narrow the results.
            if(!Extensions.isNullOrBlankOrStrNullOrEmptyGuid(communityKeyFilter)) {
                payload.put("CommunityKeyFilter", communityKeyFilter)
            }
            // Only non-null values are added. For example, ignoreStaffBlogs=true, maxRecords=10
            // and the rest null gives the body {"IgnoreStaffBlogs":true,"MaxRecords":10}.
            ignoreStaffBlogs?.let { payload.put("IgnoreStaffBlogs", it) }
            maxRecords?.let { payload.put("MaxRecords", it) }
            maxDaysOld?.let { payload.put("MaxDaysOld", it) }
            // The body is sent even when no filter was added, in which case it is the string "{}".
            val networkResponse = HLApiCore.doParsedApiRequest(ctx, orgId,
                URL("${token.apiRootUrl}/Blogs/GetLatestEntries"),
                "post", iamKey, token, payload.toString(), BlogsParser())
            callback.invoke(networkResponse)
        }
        catch(ex: Exception){
            Timber.e(ex, "Exception in HLBlogsApi.getLatestBlogs()")
            callback.invoke(FailureNetworkResponse())
        }
    }
    /**
     * With the default, a call with groupingType "X" requests
     * /Blogs/GetBlogEntriesByGrouping?groupingType=X&maxRecords=20.
     */
    fun getBlogsByGrouping(ctx: Context, orgId: Long, iamKey: String?, token: HLOAuthToken, groupingType: String, maxRecords: Int=20,
                          callback: (networkResponse: NetworkResponse<List<BlogDto>>)->Unit){
        try {
            val networkResponse = HLApiCore.doParsedApiRequest(ctx, orgId,
                URL("${token.apiRootUrl}/Blogs/GetBlogEntriesByGrouping?groupingType=$groupingType&maxRecords=$maxRecords"),
                "get", iamKey, token, null, BlogsParser())
            callback.invoke(networkResponse)
        }
        catch(ex: Exception){
            Timber.e(ex, "Exception in HLBlogsApi.getBlogsByGrouping()")
            callback.invoke(FailureNetworkResponse())
        }
    }
    /**
     * Same GET-and-parse pattern as getBlogsByGrouping, filtered by contactKey instead of by
     * grouping.
     */
    fun getBlogsByContactKey(ctx: Context, orgId: Long, iamKey: String?, token: HLOAuthToken, contactKey: String,
                           callback: (networkResponse: NetworkResponse<List<BlogDto>>)->Unit){
        try {
            val networkResponse = HLApiCore.doParsedApiRequest(ctx, orgId,
                URL("${token.apiRootUrl}/Blogs/GetBlogsByContactKey?contactKey=$contactKey"),
                "get", iamKey, token, null, BlogsParser())
            callback.invoke(networkResponse)
        }
        catch(ex: Exception){
            Timber.e(ex, "Exception in HLBlogsApi.getBlogsByContactKey()")
            callback.invoke(FailureNetworkResponse())
        }
    }
    /**
     * Unlike updateBlog, this takes publishImmediately and parses a single BlogDto rather than a
     * list of booleans.
     */
    fun createBlog(ctx: Context, orgId: Long, iamKey: String?, token: HLOAuthToken, title: String, body: String, communityKey: String?, viewPermissions: ThriveBlogViewPermissions, commentPermissions: ThriveBlogCommentPermissions, publishImmediately: Boolean,
                 callback: (networkResponse: NetworkResponse<BlogDto>)->Unit){
        try {
            val payload = JSONObject()
            payload.put("Title", title)
            // Newlines become <br> tags, so "a\nb" is sent as "a<br>b". updateBlog, addComment and
            // updateComment apply the same conversion.
            payload.put("Body", body.replace("\n", "<br>"))
            // In Android's org.json, putting a null value removes the key, so a null communityKey
            // leaves CommunityKey out of the body entirely.
            payload.put("CommunityKey", communityKey)
            // These when blocks are exhaustive over the enums and have no else branch. A new enum
            // constant will not compile until it is given a wire string here and in updateBlog.
            payload.put("ViewPermissions",
            when(viewPermissions){
                ThriveBlogViewPermissions.Public -> "public"
                ThriveBlogViewPermissions.Authenticated -> "authenticated"
                ThriveBlogViewPermissions.MembersOnly -> "members_only"
            })
            payload.put("CommentPermissions",
            when(commentPermissions){
                ThriveBlogCommentPermissions.MembersOnly -> "members_only"
                ThriveBlogCommentPermissions.NoComments -> "no_comments"
            })
            // Sent as a JSON boolean, not a string.
            payload.put("PublishImmediately", publishImmediately)
            val networkResponse = HLApiCore.doParsedApiRequest(ctx, orgId,
                URL("${token.apiRootUrl}/Blogs/CreateBlog"),
                "post", iamKey, token, payload.toString(), BlogParser())
            callback.invoke(networkResponse)
        }
        catch(ex: Exception){
            Timber.e(ex, "Exception in HLBlogsApi.createBlog()")
            callback.invoke(FailureNetworkResponse())
        }
    }
    /**
     * POSTs with no body. The result is parsed by ArrayOfBooleansParser into a list of booleans.
     */
    fun publishBlog(ctx: Context, orgId: Long, iamKey: String?, token: HLOAuthToken, blogKey: String,
                    callback: (networkResponse: NetworkResponse<List<Boolean>>)->Unit){
        try {
            val networkResponse = HLApiCore.doParsedApiRequest(ctx, orgId,
                URL("${token.apiRootUrl}/Blogs/PublishBlog?blogKey=$blogKey"),
                "post", iamKey, token, null, ArrayOfBooleansParser())
            callback.invoke(networkResponse)
        }
        catch(ex: Exception){
            Timber.e(ex, "Exception in HLBlogsApi.publishBlog()")
            callback.invoke(FailureNetworkResponse())
        }
    }
    /**
     * Builds the same payload as createBlog minus PublishImmediately. The blog is named by blogKey
     * in the query string, not in the body.
     */
    fun updateBlog(ctx: Context, orgId: Long, iamKey: String?, token: HLOAuthToken, blogKey: String, title: String, body: String, communityKey: String?, viewPermissions: ThriveBlogViewPermissions, commentPermissions: ThriveBlogCommentPermissions,
                   callback: (networkResponse: NetworkResponse<List<Boolean>>)->Unit){
        try {
            val payload = JSONObject()
            payload.put("Title", title)
            // Newlines are sent as <br> tags, the same conversion used in createBlog.
            payload.put("Body", body.replace("\n", "<br>"))
            payload.put("CommunityKey", communityKey)
            payload.put("ViewPermissions",
                when(viewPermissions){
                    ThriveBlogViewPermissions.Public -> "public"
                    ThriveBlogViewPermissions.Authenticated -> "authenticated"
                    ThriveBlogViewPermissions.MembersOnly -> "members_only"
                })
            payload.put("CommentPermissions",
                when(commentPermissions){
                    ThriveBlogCommentPermissions.MembersOnly -> "members_only"
                    ThriveBlogCommentPermissions.NoComments -> "no_comments"
                })
            // The response is parsed into a list of booleans rather than the updated BlogDto, so
            // callers needing fresh blog data must fetch it again.
            val networkResponse = HLApiCore.doParsedApiRequest(ctx, orgId,
                URL("${token.apiRootUrl}/Blogs/UpdateBlog?blogKey=$blogKey"),
                "post", iamKey, token, payload.toString(), ArrayOfBooleansParser())
            callback.invoke(networkResponse)
        }
        catch(ex: Exception){
            Timber.e(ex, "Exception in HLBlogsApi.updateBlog()")
            callback.invoke(FailureNetworkResponse())
        }
    }
    /**
     * Uses doPlainApiRequest with no parser, so the callback is typed with a star projection and
     * carries no parsed data.
     */
    fun deleteBlog(ctx: Context, orgId: Long, iamKey: String?, token: HLOAuthToken, blogKey: String,
                   callback: (networkResponse: NetworkResponse<*>)->Unit){
        try {
            val networkResponse = HLApiCore.doPlainApiRequest(ctx, orgId,
                URL("${token.apiRootUrl}/Blogs/DeleteBlog?blogKey=$blogKey"),
                "delete", iamKey, token, null)
            callback.invoke(networkResponse)
        }
        catch(ex: Exception){
            Timber.e(ex, "Exception in HLBlogsApi.deleteBlog()")
            // The explicit <Any> is needed because the callback's NetworkResponse<*> gives Kotlin
            // no type argument to infer for FailureNetworkResponse.
            callback.invoke(FailureNetworkResponse<Any>())
        }
    }
    /**
     * The link URL goes in the JSON body under "Url", while the owning blog is named in the query
     * string.
     */
    fun addRelatedLink(ctx: Context, orgId: Long, iamKey: String?, token: HLOAuthToken, blogKey: String, relatedLinkUrl: String,
                   callback: (networkResponse: NetworkResponse<RelatedLinkDto>)->Unit){
        try {
            val payload = JSONObject()
            payload.put("Url", relatedLinkUrl)
            val networkResponse = HLApiCore.doParsedApiRequest(ctx, orgId,
                URL("${token.apiRootUrl}/Blogs/AddRelatedLink?blogKey=$blogKey"),
                "post", iamKey, token, payload.toString(), RelatedLinkParser())
            callback.invoke(networkResponse)
        }
        catch(ex: Exception){
            Timber.e(ex, "Exception in HLBlogsApi.addRelatedLink()")
            callback.invoke(FailureNetworkResponse())
        }
    }
    /**
     * Removes a link by its relatedResourceKey, not by blog key. The DELETE response is parsed as
     * a list of booleans.
     */
    fun deleteRelatedLink(ctx: Context, orgId: Long, iamKey: String?, token: HLOAuthToken, relatedResourceKey: String,
                       callback: (networkResponse: NetworkResponse<List<Boolean>>)->Unit){
        try {
            val networkResponse = HLApiCore.doParsedApiRequest(ctx, orgId,
                URL("${token.apiRootUrl}/Blogs/DeleteRelatedLink?relatedResourceKey=$relatedResourceKey"),
                "delete", iamKey, token, null, ArrayOfBooleansParser())
            callback.invoke(networkResponse)
        }
        catch(ex: Exception){
            Timber.e(ex, "Exception in HLBlogsApi.deleteRelatedLink()")
            callback.invoke(FailureNetworkResponse())
        }
    }
    /**
     * POSTs with no body and returns the parsed rating as a BlogRatingDto.
     */
    fun recommendBlog(ctx: Context, orgId: Long, iamKey: String?, token: HLOAuthToken, blogKey: String,
                          callback: (networkResponse: NetworkResponse<BlogRatingDto>)->Unit){
        try {
            val networkResponse = HLApiCore.doParsedApiRequest(ctx, orgId,
                URL("${token.apiRootUrl}/Blogs/RecommendBlog?blogKey=$blogKey"),
                "post", iamKey, token, null, BlogRatingParser())
            callback.invoke(networkResponse)
        }
        catch(ex: Exception){
            Timber.e(ex, "Exception in HLBlogsApi.recommendBlog()")
            callback.invoke(FailureNetworkResponse())
        }
    }
    /**
     * Counterpart of recommendBlog. Like deleteBlog, it uses the plain request path and falls back
     * to FailureNetworkResponse<Any>.
     */
    fun deleteBlogRecommendation(ctx: Context, orgId: Long, iamKey: String?, token: HLOAuthToken, blogKey: String,
                      callback: (networkResponse: NetworkResponse<*>)->Unit){
        try {
            val networkResponse = HLApiCore.doPlainApiRequest(ctx, orgId,
                URL("${token.apiRootUrl}/Blogs/DeleteBlogRecommendation?blogKey=$blogKey"),
                "delete", iamKey, token, null)
            callback.invoke(networkResponse)
        }
        catch(ex: Exception){
            Timber.e(ex, "Exception in HLBlogsApi.deleteBlogRecommendation()")
            callback.invoke(FailureNetworkResponse<Any>())
        }
    }
    /**
     * Comments are addressed by the blog's key when added, but by blogCommentKey when updated or
     * deleted.
     */
    fun addComment(ctx: Context, orgId: Long, iamKey: String?, token: HLOAuthToken, blogKey: String, commentBody: String,
                         callback: (networkResponse: NetworkResponse<CommentDto>)->Unit){
        try {
            val payload = JSONObject()
            // The body is wrapped in a JSON object under "CommentBody", with the same
            // newline-to-<br> conversion as blog bodies.
            payload.put("CommentBody", commentBody.replace("\n", "<br>"))
            val networkResponse = HLApiCore.doParsedApiRequest(ctx, orgId,
                URL("${token.apiRootUrl}/Blogs/AddComment?blogKey=$blogKey"),
                "post", iamKey, token, payload.toString(), CommentParser())
            callback.invoke(networkResponse)
        }
        catch(ex: Exception){
            Timber.e(ex, "Exception in HLBlogsApi.addComment()")
            callback.invoke(FailureNetworkResponse())
        }
    }
    /**
     * Returns the parsed CommentDto after the edit, unlike updateBlog, which returns booleans.
     */
    fun updateComment(ctx: Context, orgId: Long, iamKey: String?, token: HLOAuthToken, blogCommentKey: String, commentBody: String,
                   callback: (networkResponse: NetworkResponse<CommentDto>)->Unit){
        try {
            val payload = JSONObject()
            payload.put("CommentBody", commentBody.replace("\n", "<br>"))
            val networkResponse = HLApiCore.doParsedApiRequest(ctx, orgId,
                URL("${token.apiRootUrl}/Blogs/UpdateComment?blogCommentKey=$blogCommentKey"),
                "post", iamKey, token, payload.toString(), CommentParser())
            callback.invoke(networkResponse)
        }
        catch(ex: Exception){
            Timber.e(ex, "Exception in HLBlogsApi.updateComment()")
            callback.invoke(FailureNetworkResponse())
        }
    }
    /**
     * Unlike deleteBlog, this parses the DELETE response into a list of booleans instead of using
     * the plain request path.
     */
    fun deleteComment(ctx: Context, orgId: Long, iamKey: String?, token: HLOAuthToken, blogCommentKey: String,
                   callback: (networkResponse: NetworkResponse<List<Boolean>>)->Unit){
        try {
            val networkResponse = HLApiCore.doParsedApiRequest(ctx, orgId,
                URL("${token.apiRootUrl}/Blogs/DeleteComment?blogCommentKey=$blogCommentKey"),
                "delete", iamKey, token, null, ArrayOfBooleansParser())
            callback.invoke(networkResponse)
        }
        catch(ex: Exception){
            Timber.e(ex, "Exception in HLBlogsApi.deleteComment()")
            callback.invoke(FailureNetworkResponse())
        }
    }

}

/*
 * Wraps the resource library endpoints of a remote API as synchronous calls that report through a
 * callback. Each public method builds a URL from token.apiRootUrl, sometimes adds a JSON or
 * multipart body, and hands the request to HLApiCore together with a parser that matches the
 * expected response shape. The result goes straight to the callback on the calling thread. If
 * anything in the try block throws, the exception is logged and the callback instead receives a
 * FailureNetworkResponse. The two upload methods first assemble a multipart/form-data body in
 * buildMultipartBody and then send it through doMultipartApiRequest; no state is kept between
 * calls.
 */
package com.telrerix.eventsential.api.hl

import android.content.Context
import com.telrerix.eventsential.api.ef.FailureNetworkResponse
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.parser.ArrayOfBooleansParser
import com.telrerix.eventsential.api.hl.parser.CommentParser
import com.telrerix.eventsential.api.hl.parser.DocumentAttachmentParser
import com.telrerix.eventsential.api.hl.parser.DocumentAttachmentsParser
import com.telrerix.eventsential.api.hl.parser.DocumentFavoriteParser
import com.telrerix.eventsential.api.hl.parser.DocumentParser
import com.telrerix.eventsential.api.hl.parser.DocumentRatingParser
import com.telrerix.eventsential.api.hl.parser.DocumentsParser
import com.telrerix.eventsential.api.hl.parser.LibrariesParser
import com.telrerix.eventsential.api.hl.parser.RelatedLinkParser
import com.telrerix.eventsential.api.hl.parser.dto.CommentDto
import com.telrerix.eventsential.api.hl.parser.dto.DocumentAttachmentDto
import com.telrerix.eventsential.api.hl.parser.dto.DocumentDto
import com.telrerix.eventsential.api.hl.parser.dto.DocumentFavoriteDto
import com.telrerix.eventsential.api.hl.parser.dto.DocumentRatingDto
import com.telrerix.eventsential.api.hl.parser.dto.LibraryDto
import com.telrerix.eventsential.api.hl.parser.dto.RelatedLinkDto
import com.telrerix.eventsential.model.hl.HLOAuthToken
import com.telrerix.eventsential.model.hl.ThriveAttachmentChoice
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNull
import com.telrerix.eventsential.util.Tools
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.URL
import java.nio.charset.Charset
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

/**
 * Singleton with no fields, so calls share nothing and may be made in any order; every method
 * blocks until HLApiCore returns, so callers must not run them where blocking is not allowed.
 */
object HLResourceLibraryApi {

    /**
     * Returns a list of libraries a Participant has access to.
     *
     */
    fun getLibraries(ctx: Context,
               orgId: Long,
               iamKey: String?,
               token: HLOAuthToken,
               callback: (response: NetworkResponse<List<LibraryDto>>) -> Unit) {
        try {
            // The endpoint takes no parameters; only the root URL carried by the token changes
            // which server is called.
            val url = URL("${token.apiRootUrl}/ResourceLibrary/GetLibraries")
            // The verb is the lowercase string "get" and the body is null; LibrariesParser turns
            // the response into the List<LibraryDto> that the callback is typed for.
            val result = HLApiCore.doParsedApiRequest(ctx, orgId, url, "get", iamKey, token, null, LibrariesParser())
            callback(result)
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLResourceLibraryApi.getLibraries()")
            callback(FailureNetworkResponse())
        }
    }

    /**
     * Returns a document from a library.
     *
     */
    fun getLibraryDocument(ctx: Context,
            orgId: Long,
            iamKey: String?,
            token: HLOAuthToken,
            documentKey: String,
            paginateComments: Boolean = false,
            commentLimit: Int = 10,
            callback: (response: NetworkResponse<DocumentDto>) -> Unit) {
        try {
            // Values are interpolated as-is, without URL encoding; the Boolean prints as true or
            // false. For example, key "abc" with the defaults gives
            // ...GetLibraryDocument?documentKey=abc&paginateComments=false&commentLimit=10.
            val url = URL("${token.apiRootUrl}/ResourceLibrary/GetLibraryDocument?documentKey=$documentKey&paginateComments=${paginateComments}&commentLimit=$commentLimit")
            val result = HLApiCore.doParsedApiRequest(ctx, orgId, url, "get", iamKey, token, null, DocumentParser())
            callback(result)
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLResourceLibraryApi.getLibraryDocument()")
            callback(FailureNetworkResponse())
        }
    }

    /**
     * Modifies document details.
     *
     */
    fun editDocument(ctx: Context,
           orgId: Long,
           iamKey: String?,
           token: HLOAuthToken,
            documentKey: String,
            libraryKey: String,
            title: String,
            description: String,
            topicTagKeys: List<String>,
                     callback: (response: NetworkResponse<DocumentDto>) -> Unit) {
        try {
            // The body carries all editable fields; DocumentKey and LibraryKey identify the
            // target, while Title and Description are always sent, even when empty.
            val json = JSONObject()
            json.put("DocumentKey", documentKey)
            json.put("LibraryKey", libraryKey)
            json.put("Title", title)
            json.put("Description", description)
            // An empty tag list leaves TopicTagKeys out of the body entirely, so the server sees
            // no key at all rather than an empty array.
            if (topicTagKeys.isNotEmpty()) {
                val tagsArray = JSONArray()
                for (key in topicTagKeys) {
                    tagsArray.put(key)
                }
                json.put("TopicTagKeys", tagsArray)
            }

            val url = URL("${token.apiRootUrl}/ResourceLibrary/Edit")
            // The JSON is sent as a string body with post, and the reply is parsed as the updated
            // DocumentDto.
            val result = HLApiCore.doParsedApiRequest(ctx, orgId, url, "post", iamKey, token, json.toString(), DocumentParser())
            callback(result)
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLResourceLibraryApi.editDocument()")
            callback(FailureNetworkResponse())
        }
    }

    /**
     * Follows a document for the current participant.
     *
     */
    fun followLibraryDocument(ctx: Context,
                   orgId: Long,
                   iamKey: String?,
                   token: HLOAuthToken,
                   documentKey: String,
                   callback: (response: NetworkResponse<DocumentDto>) -> Unit) {
        try {
            // Same endpoint and query as unfollowLibraryDocument; only the verb differs, post here
            // and delete there.
            val url = URL("${token.apiRootUrl}/ResourceLibrary/Follow?documentKey=$documentKey")
            val result = HLApiCore.doParsedApiRequest(ctx, orgId, url, "post", iamKey, token, null, DocumentParser())
            callback(result)
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLResourceLibraryApi.followLibraryDocument()")
            callback(FailureNetworkResponse())
        }
    }

    /**
     * Unfollows a document for the current participant.
     *
     */
    fun unfollowLibraryDocument(ctx: Context,
                   orgId: Long,
                   iamKey: String?,
                   token: HLOAuthToken,
                   documentKey: String,
                   callback: (response: NetworkResponse<DocumentDto>) -> Unit) {
        try {
            // Reuses the Follow URL; the delete verb is the only thing that makes this an
            // unfollow.
            val url = URL("${token.apiRootUrl}/ResourceLibrary/Follow?documentKey=$documentKey")
            val result = HLApiCore.doParsedApiRequest(ctx, orgId, url, "delete", iamKey, token, null, DocumentParser())
            callback(result)
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLResourceLibraryApi.unfollowLibraryDocument()")
            callback(FailureNetworkResponse())
        }
    }

    /**
     * Returns up to maxRecords of the participant's library documents.
     *
     */
    fun getMyLibraryDocuments(ctx: Context,
                orgId: Long,
                iamKey: String?,
                token: HLOAuthToken,
                maxRecords: Int = 10,
                              callback: (response: NetworkResponse<List<DocumentDto>>) -> Unit) {
        try {
            // maxRecords is placed in the query string and defaults to 10; the value is not
            // checked, so zero or a negative number is passed through unchanged.
            val url = URL("${token.apiRootUrl}/ResourceLibrary/GetMyLibraryDocuments?maxRecords=$maxRecords")
            val result = HLApiCore.doParsedApiRequest(ctx, orgId, url, "get", iamKey, token, null, DocumentsParser())
            callback(result)
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLResourceLibraryApi.getMyLibraryDocuments()")
            callback(FailureNetworkResponse())
        }
    }

    /**
     * Returns documents that are newer than the DaysBack date.
     *
     * The result list will be populated with DocumentDto objects.
     */
    fun getLibraryDocuments(ctx: Context,
               orgId: Long,
               iamKey: String?,
               token: HLOAuthToken,
                daysBack: Int?,
                libraryKey: String?,
                includeStaff: Boolean?,
                maxRecords: Int?,
               callback: (response: NetworkResponse<List<DocumentDto>>) -> Unit) {
        try {
            // Each filter is added only when it is non-null, so calling with all nulls sends the
            // empty object "{}" and leaves the defaults to the server.
            val json = JSONObject()
            if (daysBack != null) {
                json.put("DaysBack", daysBack)
            }
            if (libraryKey != null) {
                json.put("LibraryKey", libraryKey)
            }
            if (includeStaff != null) {
                json.put("IncludeStaff", includeStaff)
            }
            if (maxRecords != null) {
                json.put("MaxRecords", maxRecords)
            }

            val url = URL("${token.apiRootUrl}/ResourceLibrary/GetLibraryDocuments")
            // The filters travel in the body argument rather than the query string, even though
            // the verb is get; DocumentsParser produces the list.
            val result = HLApiCore.doParsedApiRequest(ctx, orgId, url, "get", iamKey, token, json.toString(), DocumentsParser())
            callback(result)
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLResourceLibraryApi.getLibraryDocuments()")
            callback(FailureNetworkResponse())
        }
    }

    /**
     * Returns a list of DocumentAttachmentDto objects from a document.
     *
     */
    fun getDocumentAttachments(ctx: Context,
                  orgId: Long,
                  iamKey: String?,
                  token: HLOAuthToken,
                  documentKey: String,
                  callback: (response: NetworkResponse<List<DocumentAttachmentDto>>) -> Unit) {
        try {
            // Returns every attachment of one document; getDocumentAttachment below fetches a
            // single attachment by its own key.
            val url = URL("${token.apiRootUrl}/ResourceLibrary/GetDocumentAttachments?documentKey=$documentKey")
            val result = HLApiCore.doParsedApiRequest(ctx, orgId, url, "get", iamKey, token, null, DocumentAttachmentsParser())
            callback(result)
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLResourceLibraryApi.getDocumentAttachments()")
            callback(FailureNetworkResponse())
        }
    }

    /**
     * Returns a single DocumentAttachmentDto object from a document.
     *
     */
    fun getDocumentAttachment(ctx: Context,
                  orgId: Long,
                  iamKey: String?,
                  token: HLOAuthToken,
                  documentAttachmentKey: String,
                  callback: (response: NetworkResponse<DocumentAttachmentDto>) -> Unit) {
        try {
            // Addressed by the attachment key rather than the document key, and parsed with the
            // single-item parser.
            val url = URL("${token.apiRootUrl}/ResourceLibrary/GetDocumentAttachment?documentAttachmentKey=$documentAttachmentKey")
            val result = HLApiCore.doParsedApiRequest(ctx, orgId, url, "get", iamKey, token, null, DocumentAttachmentParser())
            callback(result)
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLResourceLibraryApi.getDocumentAttachment()")
            callback(FailureNetworkResponse())
        }
    }


    /**
     * Deletes a DocumentAttachmentDto object from a document.
     *
     */
    fun deleteDocumentAttachment(ctx: Context,
         orgId: Long,
         iamKey: String?,
         token: HLOAuthToken,
         documentAttachmentKey: String,
         callback: (response: NetworkResponse<DocumentDto>) -> Unit) {
        try {
            val url = URL("${token.apiRootUrl}/ResourceLibrary/DeleteDocumentAttachment?documentAttachmentKey=$documentAttachmentKey")
            // The response is parsed with DocumentParser, so the callback receives a DocumentDto
            // rather than the removed attachment.
            val result = HLApiCore.doParsedApiRequest(ctx, orgId, url, "delete", iamKey, token, null, DocumentParser())
            callback(result)
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLResourceLibraryApi.deleteDocumentAttachment()")
            callback(FailureNetworkResponse())
        }
    }

    /**
     * Adds a comment to a Document
     *
     */
    fun addComment(ctx: Context,
                   orgId: Long,
                   iamKey: String?,
                   token: HLOAuthToken,
                   documentKey: String,
                   commentBody: String,
                   callback: (response: NetworkResponse<CommentDto>) -> Unit) {
        try {
            // The comment text goes in the JSON body under CommentBody, while the document it
            // belongs to is named in the query string.
            val json = JSONObject()
            json.put("CommentBody", commentBody)

            val url = URL("${token.apiRootUrl}/ResourceLibrary/AddComment?documentKey=$documentKey")
            val result = HLApiCore.doParsedApiRequest(ctx, orgId, url, "post", iamKey, token, json.toString(), CommentParser())
            callback(result)
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLResourceLibraryApi.addComment()")
            callback(FailureNetworkResponse())
        }
    }

    /**
     * Edits an existing comment
     *
     */
    fun updateComment(ctx: Context,
                   orgId: Long,
                   iamKey: String?,
                   token: HLOAuthToken,
                   documentCommentKey: String,
                   commentBody: String,
                   callback: (response: NetworkResponse<CommentDto>) -> Unit) {
        try {
            val json = JSONObject()
            json.put("CommentBody", commentBody)

            // Updating uses post, not put, with the same CommentBody shape as addComment; the
            // comment is addressed by its own key.
            val url = URL("${token.apiRootUrl}/ResourceLibrary/UpdateComment?documentCommentKey=$documentCommentKey")
            val result = HLApiCore.doParsedApiRequest(ctx, orgId, url, "post", iamKey, token, json.toString(), CommentParser())
            callback(result)
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLResourceLibraryApi.updateComment()")
            callback(FailureNetworkResponse())
        }
    }

    /**
     * Deletes an existing comment
     *
     */
    fun deleteComment(ctx: Context,
                      orgId: Long,
                      iamKey: String?,
                      token: HLOAuthToken,
                      documentCommentKey: String,
                      callback: (response: NetworkResponse<List<Boolean>>) -> Unit) {
        try {
            val url = URL("${token.apiRootUrl}/ResourceLibrary/DeleteComment?documentCommentKey=$documentCommentKey")
            // ArrayOfBooleansParser gives a List<Boolean>, so the caller decides success by
            // inspecting the list, not only by the response type.
            val result = HLApiCore.doParsedApiRequest(ctx, orgId, url, "delete", iamKey, token, null, ArrayOfBooleansParser())
            callback(result)
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLResourceLibraryApi.deleteComment()")
            callback(FailureNetworkResponse())
        }
    }

    /**
     * Deletes a document.
     *
     */
    fun deleteLibraryDocument(ctx: Context,
                   orgId: Long,
                   iamKey: String?,
                   token: HLOAuthToken,
                   documentKey: String,
                   callback: (response: NetworkResponse<*>) -> Unit) {
        try {
            val url = URL("${token.apiRootUrl}/ResourceLibrary/DeleteLibraryDocument?documentKey=$documentKey")
            // doPlainApiRequest takes no parser, which is why the callback is typed with a star
            // projection and carries no parsed payload.
            val result = HLApiCore.doPlainApiRequest(ctx, orgId, url, "delete", iamKey, token, null)
            callback(result)
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLResourceLibraryApi.deleteLibraryDocument()")
            // The type argument is spelled out because a star-projected callback parameter gives
            // inference nothing from which to derive T.
            callback(FailureNetworkResponse<Any>())
        }
    }

    /**
     * Add a related link content to a document
     *
     * @param relatedLinkUrl The Url to the content
     */
    fun addRelatedLink(ctx: Context,
                   orgId: Long,
                   iamKey: String?,
                   token: HLOAuthToken,
                   documentKey: String,
                   relatedLinkUrl: String,
                   callback: (response: NetworkResponse<RelatedLinkDto>) -> Unit) {
        try {
            val json = JSONObject()
            // The link goes in the body under the key Url; the document is named in the query
            // string.
            json.put("Url", relatedLinkUrl)

            val url = URL("${token.apiRootUrl}/ResourceLibrary/AddRelatedLink?documentKey=$documentKey")
            val result = HLApiCore.doParsedApiRequest(ctx, orgId, url, "post", iamKey, token, json.toString(), RelatedLinkParser())
            callback(result)
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLResourceLibraryApi.addRelatedLink()")
            callback(FailureNetworkResponse())
        }
    }

    /**
     * Deletes an existing RelatedLinkDto
     *
     */
    fun deleteRelatedLink(ctx: Context,
                      orgId: Long,
                      iamKey: String?,
                      token: HLOAuthToken,
                          relatedLinkKey: String,
                      callback: (response: NetworkResponse<List<Boolean>>) -> Unit) {
        try {
            val url = URL("${token.apiRootUrl}/ResourceLibrary/DeleteRelatedLink?relatedLinkKey=$relatedLinkKey")
            // Same Boolean-list result as deleteComment, addressed by the related link's key.
            val result = HLApiCore.doParsedApiRequest(ctx, orgId, url, "delete", iamKey, token, null, ArrayOfBooleansParser())
            callback(result)
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLResourceLibraryApi.deleteRelatedLink()")
            callback(FailureNetworkResponse())
        }
    }

    /**
     * Returns documents that are set as favorite by the current participant.
     *
     */
    fun getFavorites(ctx: Context,
          orgId: Long,
          iamKey: String?,
                     token: HLOAuthToken,
                     sortOrder: String?,
          callback: (response: NetworkResponse<List<DocumentDto>>) -> Unit) {
        try {
            val json = JSONObject()
            // With Android's org.json, putting a null value removes the key, so a null sortOrder
            // sends "{}" instead of a SortOrder of null.
            json.put("SortOrder", sortOrder)

            val url = URL("${token.apiRootUrl}/ResourceLibrary/GetFavorites")
            // This is a read but uses post, because the sort order travels in the body.
            val result = HLApiCore.doParsedApiRequest(ctx, orgId, url, "post", iamKey, token, json.toString(), DocumentsParser())
            callback(result)
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLResourceLibraryApi.getFavorites()")
            callback(FailureNetworkResponse())
        }
    }

    /**
     * Adds a document to be marked as Favorite.
     *
     */
    fun addToFavorites(ctx: Context,
            orgId: Long,
            iamKey: String?,
            token: HLOAuthToken,
            documentKey: String,
            callback: (response: NetworkResponse<DocumentFavoriteDto>) -> Unit) {
        try {
            val url = URL("${token.apiRootUrl}/ResourceLibrary/AddToFavorites?documentKey=$documentKey")
            // Adding to favorites posts with no body; the reply is parsed as the
            // DocumentFavoriteDto record, not as the document.
            val result = HLApiCore.doParsedApiRequest(ctx, orgId, url, "post", iamKey, token, null, DocumentFavoriteParser())
            callback(result)
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLResourceLibraryApi.addToFavorites()")
            callback(FailureNetworkResponse())
        }
    }

    /**
     * Removes a document from being marked as favorite
     *
     */
    fun removeFromFavorites(ctx: Context,
            orgId: Long,
            iamKey: String?,
            token: HLOAuthToken,
            documentKey: String,
            callback: (response: NetworkResponse<*>) -> Unit) {
        try {
            val url = URL("${token.apiRootUrl}/ResourceLibrary/RemoveFromFavorites?documentKey=$documentKey")
            // Removal returns no parsed payload, unlike addToFavorites, so the two calls give
            // results of different shapes.
            val result = HLApiCore.doPlainApiRequest(ctx, orgId, url, "delete", iamKey, token, null)
            callback(result)
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLResourceLibraryApi.removeFromFavorites()")
            callback(FailureNetworkResponse<Any>())
        }
    }

    /**
     * Adds a document to be recommended
     *
     */
    fun recommendDocument(ctx: Context,
               orgId: Long,
               iamKey: String?,
               token: HLOAuthToken,
               documentKey: String,
                          callback: (response: NetworkResponse<DocumentRatingDto>) -> Unit) {
        try {
            val url = URL("${token.apiRootUrl}/ResourceLibrary/RecommendDocument?documentKey=$documentKey")
            // The response is parsed as a DocumentRatingDto describing the recommendation.
            val result = HLApiCore.doParsedApiRequest(ctx, orgId, url, "post", iamKey, token, null, DocumentRatingParser())
            callback(result)
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLResourceLibraryApi.recommendDocument()")
            callback(FailureNetworkResponse())
        }
    }

    /**
     * Removes the recommendation from a document
     *
     */
    fun deleteDocumentRecommendation(ctx: Context,
           orgId: Long,
           iamKey: String?,
           token: HLOAuthToken,
           documentKey: String,
           callback: (response: NetworkResponse<*>) -> Unit) {
        try {
            val url = URL("${token.apiRootUrl}/ResourceLibrary/DeleteDocumentRecommendation?documentKey=$documentKey")
            // Plain request with delete, matching the unparsed shape used by removeFromFavorites.
            val result = HLApiCore.doPlainApiRequest(ctx, orgId, url, "delete", iamKey, token, null)
            callback(result)
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLResourceLibraryApi.deleteDocumentRecommendation()")
            callback(FailureNetworkResponse<Any>())
        }
    }

    /**
     * You can use this method to add a new DocumentDto to a specific library.
     * The minimum requirement for adding a new document is providing a PostSubject/Title.
     *
     * You can also use this method to add resources of the same subject/title at the same time.
     * The HTTP Post headers should contain MIME multipart data.
     *
     * The current implementation uses local attachments only.
     */
    fun postDocument(ctx: Context,
                          orgId: Long,
                          iamKey: String?,
                          token: HLOAuthToken,
                          libraryKey: String,
                          postSubject: String,
                          attachments: List<ThriveAttachmentChoice>,
                     callback: (response: NetworkResponse<DocumentDto>) -> Unit) {
        try {
            // The boundary must be the same string in the body and in the Content-Type header
            // below. With a clock reading of 12345 it would be ---Boundary---12345, so two uploads
            // in the same millisecond get the same boundary.
            val boundaryGuid = "---Boundary---${System.currentTimeMillis()}"
            // Description is always passed as null here, so the body from this method never
            // contains a Description part.
            val body = buildMultipartBody(ctx, boundaryGuid, postSubject, null, attachments)

            // A null body means buildMultipartBody caught an exception, for example while reading
            // an attachment; the callback then gets a failure and no network request is made.
            if (body == null) {
                Timber.e("Failed to generate multipart body for attachments upload request")
                callback(FailureNetworkResponse())
            }
            else {
                val url = URL("${token.apiRootUrl}/ResourceLibrary/PostDocument?libraryKey=$libraryKey")
                // The header names the same boundary that separates the parts, which lets the
                // receiver split the body; the reply is parsed as the created DocumentDto.
                val result = HLApiCore.doMultipartApiRequest(ctx, orgId, url, "post", iamKey, token, "multipart/form-data; boundary=$boundaryGuid", body, DocumentParser())
                callback(result)
            }
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLResourceLibraryApi.postDocument()")
            callback(FailureNetworkResponse())
        }
    }

    /**
     * Uploads files to an existing document using the same multipart layout as postDocument,
     * including a DocumentName part taken from postSubject. The reply is parsed into the list of
     * attachment records.
     */
    fun postDocumentAttachments(ctx: Context,
                     orgId: Long,
                     iamKey: String?,
                     token: HLOAuthToken,
                     documentKey: String,
                     postSubject: String,
                     attachments: List<ThriveAttachmentChoice>,
                  callback: (response: NetworkResponse<List<DocumentAttachmentDto>>) -> Unit) {
        try {
            val boundaryGuid = "---Boundary---${System.currentTimeMillis()}"
            // Same body builder as postDocument, again with no description, so both methods
            // produce identical parts apart from the URL they are sent to.
            val body = buildMultipartBody(ctx, boundaryGuid, postSubject, null, attachments)

            if (body == null) {
                Timber.e("Failed to generate multipart body for attachments upload request")
                callback(FailureNetworkResponse())
            }
            else {
                val url = URL("${token.apiRootUrl}/ResourceLibrary/PostDocumentAttachments?documentKey=$documentKey")
                // Only the endpoint, the documentKey query and the parser differ from
                // postDocument.
                val result = HLApiCore.doMultipartApiRequest(ctx, orgId, url, "post", iamKey, token, "multipart/form-data; boundary=$boundaryGuid", body, DocumentAttachmentsParser())
                callback(result)
            }
        } catch (e: Exception) {
            Timber.e(e, "Exception in HLResourceLibraryApi.postDocumentAttachments()")
            callback(FailureNetworkResponse())
        }
    }

    /**
     * Writes one multipart/form-data body in order: the DocumentName part, an optional Description
     * part, one part per attachment and then the closing delimiter. All of it, including every
     * file's bytes, is held in memory in out, and null is returned on any exception.
     */
    private fun buildMultipartBody(ctx: Context, boundaryGuid: String, postSubject: String, description: String?, attachments: List<ThriveAttachmentChoice>): ByteArray? {
        val out = ByteArrayOutputStream()

        try {
            // All header text and field values are encoded as UTF-8; attachment content is copied
            // as raw bytes.
            val utf8 = Charset.forName("UTF-8")

            // Each part follows the same pattern: "--" plus the boundary and CRLF, a
            // Content-Disposition line, an empty line, the value, then CRLF. The DocumentName part
            // is always written, even if postSubject is empty.
            out.write("--".toByteArray(utf8))
            out.write(boundaryGuid.toByteArray(utf8))
            out.write("\r\n".toByteArray(utf8))
            out.write("Content-Disposition: form-data; name=\"DocumentName\"".toByteArray(utf8))
            out.write("\r\n".toByteArray(utf8))
            out.write("\r\n".toByteArray(utf8))
            out.write(postSubject.toByteArray(utf8))
            out.write("\r\n".toByteArray(utf8))

            // The Description part is written only when the extension check isNullOrBlankOrStrNull
            // on description is false.
            if (!description.isNullOrBlankOrStrNull()) {
                out.write("--".toByteArray(utf8))
                out.write(boundaryGuid.toByteArray(utf8))
                out.write("\r\n".toByteArray(utf8))
                out.write("Content-Disposition: form-data; name=\"Description\"".toByteArray(utf8))
                out.write("\r\n".toByteArray(utf8))
                out.write("\r\n".toByteArray(utf8))
                out.write(description.toByteArray(utf8))
                out.write("\r\n".toByteArray(utf8))
            }

            if (attachments.isNotEmpty()) {
                // Removes every character that is not an ASCII letter, digit or dot. "my report
                // (1).pdf" becomes "myreport1.pdf", while a name made only of other characters
                // becomes empty.
                val p = Pattern.compile("[^a-zA-Z0-9.]")
                // Attachments are written in list order; duplicate cleaned names produce parts
                // with the same name and are not merged.
                for (attachment in attachments) {
                    val safeFileName = p.matcher(attachment.fileName).replaceAll("")

                    out.write("--".toByteArray(utf8))
                    out.write(boundaryGuid.toByteArray(utf8))
                    out.write("\r\n".toByteArray(utf8))
                    // The cleaned file name is used both as the form field name and as the
                    // filename, so quotes or other characters from the raw name cannot reach the
                    // header line.
                    out.write(String.format("Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"", safeFileName, safeFileName).toByteArray(utf8))
                    out.write("\r\n".toByteArray(utf8))
                    out.write("Content-Type: ".toByteArray(utf8))
                    // The MIME type is copied as given, with no check or default.
                    out.write(attachment.mimeType.toByteArray(utf8))
                    out.write("\r\n".toByteArray(utf8))
                    out.write("\r\n".toByteArray(utf8))

                    // A null stream leaves the part with its headers but no content. Failing to
                    // open the URI throws instead, and the catch below then turns the whole body
                    // into null.
                    val inputStream: InputStream? = ctx.contentResolver.openInputStream(attachment.contentUri)
                    if (inputStream != null) {
                        // use closes the stream once its bytes have been read into memory, even if
                        // the read throws.
                        inputStream.use { out.write(Tools.readByteStream(it)) }
                    }

                    // The CRLF after the content ends this part, so the next boundary starts on a
                    // new line.
                    out.write("\r\n".toByteArray(utf8))
                }
            }

            // The final delimiter is the boundary with "--" on both sides, followed by CRLF, which
            // tells the receiver that no parts follow.
            out.write("--".toByteArray(utf8))
            out.write(boundaryGuid.toByteArray(utf8))
            out.write("--".toByteArray(utf8))
            out.write("\r\n".toByteArray(utf8))
        }
        catch (ex: Exception) {
            // Whatever was already written to out is discarded; callers only ever see a complete
            // body or null.
            Timber.e(ex, "Failed to generate multipart body for attachments upload")
            return null
        }

        return out.toByteArray()
    }


}

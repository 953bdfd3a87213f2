package com.telrerix.eventsential.api.hl

import android.content.Context
import com.telrerix.eventsential.api.ef.FailureNetworkResponse
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.parser.IdeaCategoriesParser
import com.telrerix.eventsential.api.hl.parser.IdeaDetailsParser
import com.telrerix.eventsential.api.hl.parser.IdeaStatusListParser
import com.telrerix.eventsential.api.hl.parser.PagedIdeaListParser
import com.telrerix.eventsential.api.hl.parser.dto.IdeaCategoryDto
import com.telrerix.eventsential.api.hl.parser.dto.IdeaDetailsDto
import com.telrerix.eventsential.api.hl.parser.dto.IdeaStatusDto
import com.telrerix.eventsential.api.hl.parser.dto.PagedIdeaListDto
import com.telrerix.eventsential.model.hl.HLOAuthToken
import com.telrerix.eventsential.util.Extensions.isNullOrBlankOrStrNullOrEmptyGuid
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

/**
 * Each method builds its URL from token.apiRootUrl and runs the request through
 * HLApiCore.doParsedApiRequest. It then passes the result to the callback on the same thread,
 * after that call has returned. No exception escapes to the caller: any exception is logged and
 * turned into a FailureNetworkResponse.
 */
object HLIdeasApi {
    /**
     * Gets details for one idea
     *
     * @param ctx Android Context
     * @param orgId Unique system-wide value representing an organizer
     * @param iamKey Optional identity and access management system key
     * @param token A token for the cached authentication
     * @param ideationKey Unique system-wide key representing the idea
     * @param callback Callback function that receives the result
     */
    fun getIdeaDetails(ctx: Context, orgId: Long, iamKey:String?, token: HLOAuthToken, ideationKey: String, 
                       callback: (NetworkResponse<IdeaDetailsDto>) -> Unit) {
        try {
            // Sent as a GET with no body. The key is appended to the query exactly as given.
            val url = URL(token.apiRootUrl + "/Ideation/IdealDetails?ideationKey=${ideationKey}")
            val response: NetworkResponse<IdeaDetailsDto> =
                HLApiCore.doParsedApiRequest(ctx,orgId,url,"get", iamKey, token,null,
                    IdeaDetailsParser())
            callback(response)
        }
        catch (e: Exception) {
            Timber.e(e, "Exception in HLIdeasApi.getIdeaDetails()")
            callback(FailureNetworkResponse())
        }
    }

    /**
     * Gets a list of ideas by status
     *
     * @param ctx Android Context
     * @param orgId Unique system-wide value representing an organizer
     * @param iamKey Optional identity and access management system key
     * @param token A token for the cached authentication
     * @param ideationStatusKey Unique system-wide key representing an IdeationStatus
     * @param afterIdeaKey Optional Unique system-wide key representing an Idea
     * @param beforeIdeaKey Optional Unique system-wide key representing an Idea
     * @param numberToReturn Maximum number of records to return
     * @param callback Callback function that receives the result
     */
    fun getIdeasByStatus(ctx: Context, orgId: Long, iamKey:String?, token: HLOAuthToken,
                         ideationStatusKey: String, afterIdeaKey: String?, beforeIdeaKey: String?,
                         numberToReturn: Int = 10,
                         callback: (NetworkResponse<PagedIdeaListDto>) -> Unit) {
        try {
            // The query always starts with the status key and ends with numberToReturn, and the
            // paging keys go between them only when present. For example, afterIdeaKey "abc", a
            // null beforeIdeaKey and the default count give
            // "ideationStatusKey=S&afterIdeaKey=abc&numberToReturn=10".
            var queryStr = "ideationStatusKey=$ideationStatusKey"
            // A key that isNullOrBlankOrStrNullOrEmptyGuid flags is left out of the query entirely
            // rather than sent with an empty value. Both paging keys may be sent together, because
            // nothing here makes them exclusive.
            if (!afterIdeaKey.isNullOrBlankOrStrNullOrEmptyGuid())
                queryStr += "&afterIdeaKey=${afterIdeaKey}"
            if (!beforeIdeaKey.isNullOrBlankOrStrNullOrEmptyGuid())
                queryStr += "&beforeIdeaKey=${beforeIdeaKey}"
            // numberToReturn is sent as given, with no range check, so zero or a negative value
            // reaches the server unchanged.
            queryStr += "&numberToReturn=${numberToReturn}"

            val url = URL(token.apiRootUrl + "/Ideation/GetIdeasByStatus?${queryStr}")
            val response: NetworkResponse<PagedIdeaListDto> =
                HLApiCore.doParsedApiRequest(ctx,orgId,url,"get", iamKey, token,null,
                    PagedIdeaListParser())
            callback(response)
        }
        catch (e: Exception) {
            Timber.e(e, "Exception in HLIdeasApi.getIdeasByStatus()")
            callback(FailureNetworkResponse())
        }
    }
    
    /**
     * Gets a list of ideas by category
     *
     * @param ctx Android Context
     * @param orgId Unique system-wide value representing an organizer
     * @param iamKey Optional identity and access management system key
     * @param token A token for the cached authentication
     * @param ideationCategoryKey Unique system-wide key representing an IdeationCategory
     * @param afterIdeaKey Optional Unique system-wide key representing an Idea
     * @param beforeIdeaKey Optional Unique system-wide key representing an Idea
     * @param numberToReturn Maximum number of records to return
     * @param callback Callback function that receives the result
     */
    fun getIdeasByCategory(ctx: Context, orgId: Long, iamKey:String?, token: HLOAuthToken,
                         ideationCategoryKey: String, afterIdeaKey: String?, beforeIdeaKey: String?,
                         numberToReturn: Int = 10,
                         callback: (NetworkResponse<PagedIdeaListDto>) -> Unit) {
        try {
            // Same query layout as getIdeasByStatus, with the category key first. For example:
            // "ideationCategoryKey=C&beforeIdeaKey=xyz&numberToReturn=10".
            var queryStr = "ideationCategoryKey=$ideationCategoryKey"
            if (!afterIdeaKey.isNullOrBlankOrStrNullOrEmptyGuid())
                queryStr += "&afterIdeaKey=${afterIdeaKey}"
            if (!beforeIdeaKey.isNullOrBlankOrStrNullOrEmptyGuid())
                queryStr += "&beforeIdeaKey=${beforeIdeaKey}"
            queryStr += "&numberToReturn=${numberToReturn}"

            val url = URL(token.apiRootUrl + "/Ideation/GetIdeasByCategory?${queryStr}")
            val response: NetworkResponse<PagedIdeaListDto> =
                HLApiCore.doParsedApiRequest(ctx,orgId,url,"get", iamKey, token,null,
                    PagedIdeaListParser())
            callback(response)
        }
        catch (e: Exception) {
            Timber.e(e, "Exception in HLIdeasApi.getIdeasByCategory()")
            callback(FailureNetworkResponse())
        }
    }

    /**
     * Posts a new idea
     *
     * @param ctx Android Context
     * @param orgId Unique system-wide value representing an organizer
     * @param iamKey Optional identity and access management system key
     * @param token A token for the cached authentication
     * @param title Title of the new idea
     * @param description Description of the new idea
     * @param ideationStatusKey Unique system-wide key representing an IdeationStatus
     * @param ideationCategoryKeys Optional list of unique system-wide keys representing IdeationCategory objects
     * @param isAnonymous Value indicating whether this user should be anonymous by participating in this idea
     * @param callback Callback function that receives the result
     */
    fun postIdea(ctx: Context, orgId: Long, iamKey:String?, token: HLOAuthToken,
                 title: String, description: String, ideationStatusKey: String,
                 ideationCategoryKeys: List<String>, isAnonymous: Boolean,
                 callback: (NetworkResponse<IdeaDetailsDto>) -> Unit) {
        try {
            val bodyJSON = JSONObject()
            // take(100) keeps at most the first 100 characters. A 120-character title is sent as
            // its first 100, and a shorter one is sent unchanged. The description is sent at full
            // length.
            bodyJSON.put("Title",title.take(100)) //Limit to 100 characters
            bodyJSON.put("Description",description)
            bodyJSON.put("IdeationStatusKey",ideationStatusKey)
            // With no category keys, the IdeationCategoryKeys property is left out of the body
            // rather than sent as an empty array.
            if (ideationCategoryKeys.isNotEmpty()) {
                val categoriesList = JSONArray()
                ideationCategoryKeys.forEach{categoriesList.put(it)}
                bodyJSON.put("IdeationCategoryKeys",categoriesList)
            }
            // IsAnonymous is always written, so false is sent explicitly.
            bodyJSON.put("IsAnonymous",isAnonymous)

            val url = URL(token.apiRootUrl + "/Ideation/Post")
            // The JSON body is serialized to a string and sent with "post", and the reply is
            // parsed by IdeaDetailsParser.
            val response: NetworkResponse<IdeaDetailsDto> =
                HLApiCore.doParsedApiRequest(ctx,orgId,url,"post", iamKey, token,bodyJSON.toString(),
                    IdeaDetailsParser())
            callback(response)
        }
        catch (e: Exception) {
            Timber.e(e, "Exception in HLIdeasApi.postIdea()")
            callback(FailureNetworkResponse())
        }
    }
    
    /**
     * Adds categories to an existing idea
     *
     * @param ctx Android Context
     * @param orgId Unique system-wide value representing an organizer
     * @param iamKey Optional identity and access management system key
     * @param token A token for the cached authentication
     * @param ideationKey Unique system-wide key representing an Idea
     * @param ideationCategoryKeys Optional list of unique system-wide keys representing IdeationCategory objects
     * @param callback Callback function that receives the result
     */
    fun addIdeaCategories(ctx: Context, orgId: Long, iamKey:String?, token: HLOAuthToken,
                          ideationKey: String, ideationCategoryKeys: List<String>,
                 callback: (NetworkResponse<IdeaDetailsDto>) -> Unit) {
        try {
            val bodyJSON = JSONObject()
            bodyJSON.put("IdeationKey",ideationKey)
            // An empty list still sends the request, with a body that carries only IdeationKey.
            if (ideationCategoryKeys.isNotEmpty()) {
                val categoriesList = JSONArray()
                ideationCategoryKeys.forEach{categoriesList.put(it)}
                bodyJSON.put("IdeationCategoryKeys",categoriesList)
            }

            val url = URL(token.apiRootUrl + "/Ideation/AddIdeaCategories")
            val response: NetworkResponse<IdeaDetailsDto> =
                HLApiCore.doParsedApiRequest(ctx,orgId,url,"post", iamKey, token,bodyJSON.toString(),
                    IdeaDetailsParser())
            callback(response)
        }
        catch (e: Exception) {
            Timber.e(e, "Exception in HLIdeasApi.addIdeaCategories()")
            callback(FailureNetworkResponse())
        }
    }
    
    /**
     * Updates an idea status
     *
     * @param ctx Android Context
     * @param orgId Unique system-wide value representing an organizer
     * @param iamKey Optional identity and access management system key
     * @param token A token for the cached authentication
     * @param ideationKey Unique system-wide key representing an Idea
     * @param ideationStatusKey Unique system-wide key representing an IdeationStatus
     * @param callback Callback function that receives the result
     */
    fun updateIdeaStatus(ctx: Context, orgId: Long, iamKey:String?, token: HLOAuthToken,
                          ideationKey: String, ideationStatusKey: String,
                 callback: (NetworkResponse<IdeaDetailsDto>) -> Unit) {
        try {
            // Both keys are always sent, and neither is checked for a blank value before the
            // request.
            val bodyJSON = JSONObject()
            bodyJSON.put("IdeationKey",ideationKey)
            bodyJSON.put("IdeationStatusKey",ideationStatusKey)

            val url = URL(token.apiRootUrl + "/Ideation/UpdateIdeaStatus")
            val response: NetworkResponse<IdeaDetailsDto> =
                HLApiCore.doParsedApiRequest(ctx,orgId,url,"post", iamKey, token,bodyJSON.toString(),
                    IdeaDetailsParser())
            callback(response)
        }
        catch (e: Exception) {
            Timber.e(e, "Exception in HLIdeasApi.updateIdeaStatus()")
            callback(FailureNetworkResponse())
        }
    }
    
    /**
     * Gets list of idea statuses
     *
     * @param ctx Android Context
     * @param orgId Unique system-wide value representing an organizer
     * @param iamKey Optional identity and access management system key
     * @param token A token for the cached authentication
     * @param callback Callback function that receives the result
     */
    fun getIdeaStatuses(ctx: Context, orgId: Long, iamKey:String?, token: HLOAuthToken,
                 callback: (NetworkResponse<List<IdeaStatusDto>>) -> Unit) {
        try {
            // No query string or body is sent, and IdeaStatusListParser yields the list of
            // statuses.
            val url = URL(token.apiRootUrl + "/Ideation/GetIdeaStatuses")
            val response: NetworkResponse<List<IdeaStatusDto>> =
                HLApiCore.doParsedApiRequest(ctx,orgId,url,"get", iamKey, token,null,
                    IdeaStatusListParser())
            callback(response)
        }
        catch (e: Exception) {
            Timber.e(e, "Exception in HLIdeasApi.getIdeaStatuses()")
            callback(FailureNetworkResponse())
        }
    }
    
    /**
     * Gets list of idea categories
     *
     * @param ctx Android Context
     * @param orgId Unique system-wide value representing an organizer
     * @param iamKey Optional identity and access management system key
     * @param token A token for the cached authentication
     * @param callback Callback function that receives the result
     */
    fun getIdeaCategories(ctx: Context, orgId: Long, iamKey:String?, token: HLOAuthToken, 
                 callback: (NetworkResponse<List<IdeaCategoryDto>>) -> Unit) {
        try {
            // No query string or body is sent, and IdeaCategoriesParser yields the list of
            // categories.
            val url = URL(token.apiRootUrl + "/Ideation/GetIdeaCategories")
            val response: NetworkResponse<List<IdeaCategoryDto>> =
                HLApiCore.doParsedApiRequest(ctx,orgId,url,"get", iamKey, token,null,
                    IdeaCategoriesParser())
            callback(response)
        }
        catch (e: Exception) {
            Timber.e(e, "Exception in HLIdeasApi.getIdeaCategories()")
            callback(FailureNetworkResponse())
        }
    }
}

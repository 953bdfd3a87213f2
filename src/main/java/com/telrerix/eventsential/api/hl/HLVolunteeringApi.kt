/*
 * Sends volunteering requests to the remote API: the sign-up and withdrawal actions and the
 * read-only lookups of opportunities and their types. Each method builds a query-string URL from
 * token.apiRootUrl and sends it through HLApiCore.doParsedApiRequest with no body. A parser for
 * the expected DTO or list reads the reply, and the resulting NetworkResponse goes to the
 * callback. An exception while building or sending the request is logged via Timber and reported
 * to the callback as an empty FailureNetworkResponse. Nothing is stored between calls.
 */
package com.telrerix.eventsential.api.hl

import android.content.Context

import com.telrerix.eventsential.api.ef.FailureNetworkResponse
import com.telrerix.eventsential.api.ef.NetworkResponse
import com.telrerix.eventsential.api.hl.parser.VolunteerOpportunitiesParser
import com.telrerix.eventsential.api.hl.parser.VolunteerOpportunityParser
import com.telrerix.eventsential.api.hl.parser.VolunteerOpportunityTypesParser
import com.telrerix.eventsential.api.hl.parser.dto.VolunteerOpportunityDto
import com.telrerix.eventsential.api.hl.parser.dto.VolunteerOpportunityTypeDto
import com.telrerix.eventsential.model.hl.HLOAuthToken
import com.telrerix.eventsential.util.Extensions

import java.net.URL
import java.net.URLEncoder

import timber.log.Timber

object HLVolunteeringApi {
    fun volunteerForOpportunity(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        volunteerOpportunityKey: String,
        comments: String,
        callback: (NetworkResponse<VolunteerOpportunityDto?>) -> Unit
    ) {
        try {
            // comments is URL-encoded as UTF-8, so "a b&c" is sent as "a+b%26c" and its & is not
            // read as a new query parameter. volunteerOpportunityKey is appended as given, and the
            // POST carries no body.
            val postResponse = HLApiCore.doParsedApiRequest(
                ctx,
                orgId,
                URL(token.apiRootUrl + "/Volunteer/VolunteerForOpportunity?volunteerOpportunityKey=" + volunteerOpportunityKey + "&commments=" + URLEncoder.encode(comments, "UTF-8")),
                "post",
                iamKey,
                token,
                null,
                VolunteerOpportunityParser()
            )

            callback(postResponse)
        } catch (e: java.lang.Exception) {
            Timber.e(e, "Exception in HLVolunteeringApi.volunteerForOpportunity()")
            callback(FailureNetworkResponse<VolunteerOpportunityDto>())
        }
    }

    fun withdrawFromOpportunity(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        volunteerOpportunityKey: String,
        comments: String,
        callback: (NetworkResponse<VolunteerOpportunityDto?>) -> Unit
    ) {
        try {
            // This is the same query as volunteerForOpportunity on the WithdrawFromOpportunity
            // path, sent with the delete verb. The reply is parsed into a VolunteerOpportunityDto
            // the same way.
            val postResponse = HLApiCore.doParsedApiRequest(
                ctx,
                orgId,
                URL(token.apiRootUrl + "/Volunteer/WithdrawFromOpportunity?volunteerOpportunityKey=" + volunteerOpportunityKey + "&commments=" + URLEncoder.encode(comments, "UTF-8")),
                "delete",
                iamKey,
                token,
                null,
                VolunteerOpportunityParser()
            )

            callback(postResponse)
        } catch (e: java.lang.Exception) {
            Timber.e(e, "Exception in HLVolunteeringApi.withdrawFromOpportunity()")
            callback(FailureNetworkResponse<VolunteerOpportunityDto>())
        }
    }

    fun getVolunteerOpportunityList(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        callback: (NetworkResponse<List<VolunteerOpportunityDto>?>) -> Unit
    ) {
        try {
            // This lookup has no query parameters, and VolunteerOpportunitiesParser yields a list
            // of DTOs rather than a single one.
            val getResponse = HLApiCore.doParsedApiRequest(
                ctx,
                orgId,
                URL(token.apiRootUrl + "/Volunteer/GetVolunteerOpportunityList"),
                "get",
                iamKey,
                token,
                null,
                VolunteerOpportunitiesParser()
            )

            callback(getResponse)
        } catch (e: java.lang.Exception) {
            Timber.e(e, "Exception in HLVolunteeringApi.getVolunteerOpportunityList()")
            callback(FailureNetworkResponse<List<VolunteerOpportunityDto>>())
        }
    }

    // Blank or empty-GUID filter keys are left out of the query
    fun getUpcomingVolunteerOpportunities(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        opportunityTypeKey: String?,
        communityKey: String?,
        maxToRetrieve: Int = 20,
        callback: (NetworkResponse<List<VolunteerOpportunityDto>?>) -> Unit
    ) {
        try {
            // As in HLQuestionsApi.getAnswers, the ? is followed by parameters that each start
            // with &. With type key T, no community key and the default limit, the URL ends
            // GetUpcomingVolunteerOpportunities?&opportunityTypeKey=T&maxToRetrieve=20.
            var urlBuilder = token.apiRootUrl + "/Volunteer/GetUpcomingVolunteerOpportunities?"
            if (!Extensions.isNullOrBlankOrStrNullOrEmptyGuid(opportunityTypeKey)) {
                urlBuilder += "&opportunityTypeKey=$opportunityTypeKey"
            }
            if (!Extensions.isNullOrBlankOrStrNullOrEmptyGuid(communityKey)) {
                urlBuilder += "&communityKey=$communityKey"
            }
            // maxToRetrieve is always sent, 20 by default, so a call with neither filter key still
            // has one query parameter.
            urlBuilder += "&maxToRetrieve=$maxToRetrieve"

            val getResponse = HLApiCore.doParsedApiRequest(
                ctx,
                orgId,
                URL(urlBuilder),
                "get",
                iamKey,
                token,
                null,
                VolunteerOpportunitiesParser()
            )

            callback(getResponse)
        } catch (e: java.lang.Exception) {
            Timber.e(e, "Exception in HLVolunteeringApi.getUpcomingVolunteerOpportunities()")
            callback(FailureNetworkResponse<List<VolunteerOpportunityDto>>())
        }
    }

    fun getVolunteerOpportunityTypeList(
        ctx: Context,
        orgId: Long,
        iamKey: String?,
        token: HLOAuthToken,
        callback: (NetworkResponse<List<VolunteerOpportunityTypeDto>?>) -> Unit
    ) {
        try {
            // This is a GET with no body or query, and VolunteerOpportunityTypesParser turns the
            // reply into a list of VolunteerOpportunityTypeDto.
            val getResponse = HLApiCore.doParsedApiRequest(
                ctx,
                orgId,
                URL(token.apiRootUrl + "/Volunteer/GetVolunteerOpportunityTypeList"),
                "get",
                iamKey,
                token,
                null,
                VolunteerOpportunityTypesParser()
            )

            callback(getResponse)
        } catch (e: java.lang.Exception) {
            Timber.e(e, "Exception in HLVolunteeringApi.getVolunteerOpportunityTypeList()")
            callback(FailureNetworkResponse<List<VolunteerOpportunityTypeDto>>())
        }
    }
}

package com.telrerix.eventsential.api.ef.parser.dto

import com.telrerix.eventsential.greendao.ExhibitorLead

/**
 * One page of an exhibitor's leads, the version it brings the client to, and the URL of the next
 * page (null or blank on the last page).
 */
class ExhibitorLeadSetDto {
    var leads: List<ExhibitorLead> = emptyList()
    var version: String? = null
    var nextPageUrl: String? = null
}

package com.telrerix.eventsential.api.ef.parser.dto

import com.telrerix.eventsential.greendao.CustomListItem

/**
 * One page of an organization's content (custom list items, inactive ones included so they can
 * be removed), the version it brings the client to and the URL of the next page. tenantId and
 * previewCode say which request it answers.
 */
class OrganizationContentSetDto(val tenantId: Long, val previewCode: String?) {
    var items: List<CustomListItem> = emptyList()
    var version: String? = null
    var nextPageUrl: String? = null
}

/*
 * Wraps a list of communities in a reassignable, required items property.
 */
package com.telrerix.eventsential.api.hl.parser.dto

class CommunitiesListDto(
    var items: List<CommunityDto>
)

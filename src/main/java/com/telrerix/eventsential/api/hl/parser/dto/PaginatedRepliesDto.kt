/*
 * One page of replies; unlike the other page types, the list and flag default to empty and false,
 * never null.
 */
package com.telrerix.eventsential.api.hl.parser.dto

class PaginatedRepliesDto(
        val replies: List<DiscussionPostDto> = emptyList(),
        val hasMore: Boolean = false,
        val next: String? = null,
        val previous: String? = null
)

/*
 * One page of ideas, with a more-results flag and next and previous strings, all nullable.
 */
package com.telrerix.eventsential.api.hl.parser.dto

class PagedIdeaListDto(
        val ideas: List<IdeaDetailsDto>? = null,
        val hasMoreIdeas: Boolean? = null,
        val next: String? = null,
        val previous: String? = null
)

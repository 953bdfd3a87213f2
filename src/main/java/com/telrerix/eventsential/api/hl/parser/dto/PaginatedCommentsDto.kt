/*
 * One page of comments, with a more-results flag and next and previous strings, all nullable.
 */
package com.telrerix.eventsential.api.hl.parser.dto

class PaginatedCommentsDto(
        val comments: List<CommentDto>? = null,
        val hasMoreComments: Boolean? = null,
        val next: String? = null,
        val previous: String? = null
)

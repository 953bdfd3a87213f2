/*
 * One page of answers, with a more-results flag and next and previous strings, all nullable.
 */
package com.telrerix.eventsential.api.hl.parser.dto

class PaginatedAnswersDto(
        val answers: List<AnswerDto>? = null,
        val hasMoreAnswers: Boolean? = null,
        val next: String? = null,
        val previous: String? = null
)

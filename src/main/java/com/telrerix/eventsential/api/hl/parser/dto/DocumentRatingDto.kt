/*
 * Holds one document rating with optional values; every property defaults to null.
 */
package com.telrerix.eventsential.api.hl.parser.dto

class DocumentRatingDto(
    val documentKey: String? = null,
    val ratingMode: String? = null,
    val ratedByContact: ContactConciseDto? = null,
    val ratingValue: Double? = null,
)

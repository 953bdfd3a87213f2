/*
 * Records one rating: the rated item's key, the mode, the rating contact and a numeric value, each
 * nullable.
 */
package com.telrerix.eventsential.api.hl.parser.dto

class ItemRatingDto(
    val ratedItemKey: String? = null,
    val ratingMode: String? = null,
    val ratedByContact: ContactConciseDto? = null,
    val ratingValue: Double? = null
)

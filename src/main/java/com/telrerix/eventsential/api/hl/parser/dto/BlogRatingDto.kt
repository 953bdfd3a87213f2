/*
 * One contact's rating of a document; every field defaults to null.
 */
package com.telrerix.eventsential.api.hl.parser.dto

class BlogRatingDto(
    val documentKey: String? = null, val ratingMode: String? = null,
    val ratedByContact: ContactConciseDto? = null, val ratingValue: Double? = null,
);

/*
 * Holds a link tied to an item, with its url, contributor and creation time.
 */
package com.telrerix.eventsential.api.hl.parser.dto

import java.time.Instant

class RelatedLinkDto(
    val relatedLinkKey: String? = null,
    val itemKey: String? = null,
    val url: String? = null,
    val contributor: ContactConciseDto? = null,
    val createdOn: Instant? = null
)

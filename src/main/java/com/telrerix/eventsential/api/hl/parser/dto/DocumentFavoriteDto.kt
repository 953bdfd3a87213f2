/*
 * Holds a contact key, a document key and a creation time, each nullable.
 */
package com.telrerix.eventsential.api.hl.parser.dto

import java.time.Instant

class DocumentFavoriteDto(
    val contactKey: String? = null,
    val documentKey: String? = null,
    val createdOn: Instant? = null
)

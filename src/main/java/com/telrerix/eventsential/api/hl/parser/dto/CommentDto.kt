/*
 * One comment with its body, author, official flag, item key and timestamps; all fields default to
 * null.
 */
package com.telrerix.eventsential.api.hl.parser.dto

import java.time.Instant

class CommentDto(
    val commentKey: String? = null,
    val commentBody: String? = null,
    val commentAuthor: ContactConciseDto? = null,
    val isOfficial: Boolean? = null,
    val itemKey: String? = null,
    val createdOn: Instant? = null,
    val updatedOn: Instant? = null
);

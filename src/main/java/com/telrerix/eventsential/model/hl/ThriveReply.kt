/*
 * Carries one reply with its author, time, message and optional signature, plus attachments,
 * inline images and inline links as string pairs. Only attachments has a default, an empty list.
 */
package com.telrerix.eventsential.model.hl

import com.telrerix.eventsential.api.hl.parser.dto.DocumentAttachmentDto

import java.time.Instant

data class ThriveReply(
    val itemKey: String,
    val author: ThrivePerson,
    val timestamp: Instant,
    val message: String,
    val signature: String?,
    val attachments: List<DocumentAttachmentDto> = emptyList(),
    val inlineImages: List<String>,
    val inlineLinks: List<kotlin.Pair<String, String>>,
    val viewOnWebUrl: String?,
    val hasHtmlContent: Boolean,
)

/*
 * Describes one attachment by key, name, URL and MIME type, all optional.
 */
package com.telrerix.eventsential.api.hl.parser.dto

class AttachmentDto(
    val attachmentKey: String? = null,
    val attachmentName: String? = null,
    val attachmentUrl: String? = null,
    val mimeType: String? = null
)

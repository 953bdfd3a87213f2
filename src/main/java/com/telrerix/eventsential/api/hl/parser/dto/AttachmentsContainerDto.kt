/*
 * Pairs an optional document key with its attachments, empty by default.
 */
package com.telrerix.eventsential.api.hl.parser.dto

class AttachmentsContainerDto(
    val documentKey: String? = null,
    val attachments: List<AttachmentDto> = emptyList()
)

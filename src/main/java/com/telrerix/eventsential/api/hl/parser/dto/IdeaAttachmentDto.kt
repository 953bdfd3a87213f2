/*
 * Holds two optional attachment URLs, view and download, each null by default.
 */
package com.telrerix.eventsential.api.hl.parser.dto

class IdeaAttachmentDto(val viewUrl: String? = null, val downloadUrl: String? = null)

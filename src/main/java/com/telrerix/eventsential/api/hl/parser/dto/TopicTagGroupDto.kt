/*
 * Groups topic tags under a name; the tag list may be null, not empty.
 */
package com.telrerix.eventsential.api.hl.parser.dto

class TopicTagGroupDto(
    val name: String? = null,
    val tags: List<TopicTagDto>? = null
)

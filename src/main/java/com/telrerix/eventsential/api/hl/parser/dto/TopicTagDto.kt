/*
 * Pairs a topic tag's display name with its key, both optional.
 */
package com.telrerix.eventsential.api.hl.parser.dto

class TopicTagDto(
    val name: String? = null,
    val tagKey: String? = null
)

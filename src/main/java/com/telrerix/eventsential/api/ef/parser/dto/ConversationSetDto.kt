package com.telrerix.eventsential.api.ef.parser.dto

import com.telrerix.eventsential.greendao.Message

/**
 * A set of private messages, the URL of the next older page (null or blank when there is none),
 * and a discontinuity timestamp (positive when the server can't continue from the given "since",
 * so the client should reload the conversation).
 */
class ConversationSetDto {
    var messages: List<Message> = emptyList()
    var nextPageUrl: String? = null
    var discontinuity: Long? = null
}

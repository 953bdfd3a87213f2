/*
 * Holds a discussion's key, name and link, each possibly null.
 */
package com.telrerix.eventsential.api.hl.parser.dto

class DiscussionDto(
        val discussionKey: String?,
        val discussionName: String?,
        val linkToDiscussion: String?)

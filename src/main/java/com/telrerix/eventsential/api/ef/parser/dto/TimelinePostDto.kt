package com.telrerix.eventsential.api.ef.parser.dto

import com.telrerix.eventsential.greendao.TimelineComment
import com.telrerix.eventsential.greendao.TimelineLike
import com.telrerix.eventsential.greendao.TimelinePost

/**
 * A timeline post with its comments and likes.
 */
class TimelinePostDto(val post: TimelinePost) {
    var comments: List<TimelineComment> = emptyList()
    var likes: List<TimelineLike> = emptyList()
}

package com.telrerix.eventsential.api.ef.parser.dto

import com.telrerix.eventsential.greendao.SocialProfile

/**
 * A set of timeline posts, the profiles of their posters, commenters and likers (one per user),
 * the URL to poll for newer posts and the URL of the next older page.
 */
class TimelinePostSetDto {
    var posts: List<TimelinePostDto> = emptyList()
    var posters: Collection<SocialProfile> = emptyList()
    var pollingUrl: String? = null
    var nextPageUrl: String? = null
}

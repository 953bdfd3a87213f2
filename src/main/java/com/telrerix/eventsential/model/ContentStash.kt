package com.telrerix.eventsential.model

/**
 * Holds content too large for intent extras while the next screen opens: the feed JSON, the feed
 * item and the HTML text blob that the receiving screen reads back.
 */
object ContentStash {
    var activeFeedJson: String? = null
    var activeFeedItem: FeedItem? = null
    var activeTextBlob: String? = null
}

/*
 * Pairs a subscribed question's title with its community and question keys.
 */
package com.telrerix.eventsential.model.hl

data class ThriveSubscribedQuestion(
    val questionTitle: String,
    val communityKey: String,
    val questionKey: String
)

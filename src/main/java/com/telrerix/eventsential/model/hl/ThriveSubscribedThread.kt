/*
 * Pairs a subscribed thread's title with its community and thread keys.
 */
package com.telrerix.eventsential.model.hl

data class ThriveSubscribedThread(
    val threadTitle: String,
    val communityKey: String,
    val threadKey: String
)

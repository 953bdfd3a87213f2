/*
 * Pairs a subscribed blog's title with its community and blog keys.
 */
package com.telrerix.eventsential.model.hl

data class ThriveSubscribedBlog(
    val blogTitle: String,
    val communityKey: String,
    val blogKey: String
)

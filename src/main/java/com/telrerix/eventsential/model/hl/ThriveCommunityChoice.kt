/*
 * Pairs a community's key and name with its optional discussion and library keys.
 */
package com.telrerix.eventsential.model.hl

data class ThriveCommunityChoice(
    val communityKey: String,
    val communityName: String,
    val discussionKey: String?,
    val libraryKey: String?
)

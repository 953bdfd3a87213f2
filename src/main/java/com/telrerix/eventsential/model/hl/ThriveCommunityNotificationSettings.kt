/*
 * Per-community notification switches, one Boolean per content kind, identified by community key
 * and optional discussion key.
 */
package com.telrerix.eventsential.model.hl

data class ThriveCommunityNotificationSettings(
    val communityKey: String,
    val communityName: String,
    val discussionKey: String?,
    val notifyNewThreads: Boolean,
    val notifyAllReplies: Boolean,
    val notifyRepliesToMyContent: Boolean,
    val notifyAnnouncements: Boolean,
    val notifyQuestions: Boolean,
    val notifyBlogs: Boolean
)

package com.telrerix.eventsential.model

import java.util.Date

/**
 * An organization-level message thread with one other user: who it is with, when the latest
 * message was sent and how many received messages are still unread.
 */
class Conversation(
    val otherUserProfile: SocialProfileContainer?,
    val latestMessageTimestamp: Date?,
    val unreadMessageCount: Int
)

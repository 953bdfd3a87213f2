package com.telrerix.eventsential.model

import com.telrerix.eventsential.greendao.Message

/**
 * A message shown in a conversation with its send status. Stored messages are SUCCESSFUL; a
 * message being sent starts as PENDING.
 */
class ConversationMessage(val message: Message, var status: Status = Status.SUCCESSFUL) {

    /** The send state of a message. */
    enum class Status {
        PENDING,
        SUCCESSFUL,
        FAILED
    }
}

/*
 * Maps each message status to a fixed integer code, from All=0 to Hidden=5.
 */
package com.telrerix.eventsential.api.hl.parser.dto

enum class MessageStatus(val value: Int) {
    All(0),
    Approved(1),
    Rejected(2),
    Pending(3),
    Draft(4),
    Hidden(5)
}

/*
 * Names five notification preference categories, with no extra data or behavior.
 */
package com.telrerix.eventsential.model.hl

enum class ThriveNotificationPreferenceType {
    DISCUSSIONS,
    REPLIES_TO_MY_CONTENT,
    ANNOUNCEMENTS,
    QUESTIONS,
    BLOGS,
}

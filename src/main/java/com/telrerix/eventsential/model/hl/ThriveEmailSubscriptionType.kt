/*
 * Email delivery modes: immediate, once-daily digest, or no email.
 */
package com.telrerix.eventsential.model.hl

enum class ThriveEmailSubscriptionType {
    REAL_TIME,
    DAILY_DIGEST,
    NONE
}

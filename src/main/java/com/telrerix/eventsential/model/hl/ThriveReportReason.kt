/*
 * Names three report reasons, with Other as the catch-all choice.
 */
package com.telrerix.eventsential.model.hl

enum class ThriveReportReason {
    Spam,
    Harassment,
    Other,
}

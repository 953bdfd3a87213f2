/*
 * Names the three states a request can report: running, done, or failed.
 */
package com.telrerix.eventsential.model.hl

enum class RequestStatus {
    IN_PROGRESS,
    COMPLETED,
    FAILED
}

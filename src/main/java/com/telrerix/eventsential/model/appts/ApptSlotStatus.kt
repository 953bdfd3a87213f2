package com.telrerix.eventsential.model.appts

/**
 * State of one hosted-appointment time slot as the screens show it.
 */
enum class ApptSlotStatus {
    /** Free to book. */
    OPEN,
    /** Holds an appointment. */
    BOOKED,
    /** Blocked by the host on purpose. */
    UNAVAILABLE,
    /** Taken by something else in the host's schedule. */
    OCCUPIED,
    /** Held an appointment that was canceled. */
    CANCELED
}

package com.telrerix.eventsential.model.appts

/**
 * An exhibitor offering hosted appointments, as listed on the attendee dashboard.
 */
data class DisplayExhibitor(
    val id: Long,
    val name: String,
    val logoUrl: String?
)

/*
 * Holds one hosted appointment slot: its time span, location, status, host and attendee. Besides
 * data-class equality, it offers a looser match that compares only the configuration id and the
 * time span.
 */
package com.telrerix.eventsential.model.appts

import java.time.OffsetDateTime

data class HostApptSlot(
    val appointmentId: Long?,
    val hostedAppointmentConfigurationId: String,
    val slotTitle: String,
    val startTime: OffsetDateTime,
    val endTime: OffsetDateTime,
    val durationMinutes: Int,
    val location: String?,
    val locationConfig: ApptLocationConfig,
    val instructions: String?,
    val status: ApptSlotStatus,
    val host: DisplayPerson?,
    val attendee: DisplayRegistrant?,
    val showNewIndicator: Boolean,
) {
    fun matches(other: Any?): Boolean {
        return other is HostApptSlot &&
                hostedAppointmentConfigurationId == other.hostedAppointmentConfigurationId &&
                startTime.toInstant().equals(other.startTime.toInstant()) &&
                endTime.toInstant().equals(other.endTime.toInstant())
    }
}

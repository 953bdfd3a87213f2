/*
 * Describes one exhibitor appointment slot with its time window, status and hosts, and adds
 * helpers to build a placeholder slot and to compare slots by config ID and time window.
 */
package com.telrerix.eventsential.model.appts

import java.time.OffsetDateTime

data class ExhibitorApptSlot(
    val appointmentId: Long?,
    val hostedAppointmentConfigurationId: String,
    val slotTitle: String,
    val startTime: OffsetDateTime,
    val endTime: OffsetDateTime,
    val durationMinutes: Int,
    val location: String?,
    val status: ApptSlotStatus,
    val assignedHost: DisplayPerson?,
    val availableHosts: List<DisplayPerson>,
    val attendee: DisplayPerson?
) {
    companion object {
        /**
         * Builds an OPEN slot with no appointment, host or attendee, zero duration, and an empty
         * title and location.
         */
        fun dummySlot(hostedAppointmentConfigurationId: String, startTime: OffsetDateTime, endTime: OffsetDateTime) =
            ExhibitorApptSlot(
                appointmentId = null,
                hostedAppointmentConfigurationId = hostedAppointmentConfigurationId,
                slotTitle = "",
                startTime = startTime,
                endTime = endTime,
                durationMinutes = 0,
                location = "",
                status = ApptSlotStatus.OPEN,
                assignedHost = null,
                availableHosts = emptyList(),
                attendee = null
            )
    }

    /**
     * A null attendee or attendee ID yields false.
     */
    fun involvesUser(userId: String): Boolean =
        assignedHost?.id?.equals(userId, ignoreCase = true) == true ||
        attendee?.id.equals(userId, ignoreCase = true)

    /**
     * Instants are compared, so 10:00Z and 12:00+02:00 match.
     */
    fun matches(other: ExhibitorApptSlot): Boolean =
        hostedAppointmentConfigurationId == other.hostedAppointmentConfigurationId &&
        startTime.toInstant() == other.startTime.toInstant() &&
        endTime.toInstant() == other.endTime.toInstant()
}

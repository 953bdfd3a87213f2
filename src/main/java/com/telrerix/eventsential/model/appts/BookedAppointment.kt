package com.telrerix.eventsential.model.appts

import com.telrerix.eventsential.greendao.Appointment
import com.telrerix.eventsential.util.Extensions.toOffsetDateTime

import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit

/**
 * A booked hosted appointment as the withdraw and edit-location screens show it.
 */
data class BookedAppointment(
    val appointmentId: Long,
    val hostedAppointmentConfigurationId: String,
    val slotTitle: String,
    val startTime: OffsetDateTime,
    val endTime: OffsetDateTime,
    val durationMinutes: Int,
    val location: String,
    val status: ApptSlotStatus,
    val host: DisplayPerson,
    val attendee: DisplayPerson?
) {
    companion object {
        /**
         * Times are shown in the event's zone offset; a missing location becomes ""; a canceled
         * appointment gets CANCELED, any other BOOKED.
         */
        fun fromAppointment(
            appointment: Appointment,
            host: DisplayPerson,
            attendee: DisplayPerson?,
            eventZoneOffset: ZoneOffset
        ): BookedAppointment {
            val start = appointment.startTime.toOffsetDateTime(eventZoneOffset, eventZoneOffset)
            val end = appointment.endTime.toOffsetDateTime(eventZoneOffset, eventZoneOffset)
            return BookedAppointment(
                appointment.apiId,
                appointment.hostedAppointmentConfigurationId,
                appointment.name ?: "",
                start,
                end,
                ChronoUnit.MINUTES.between(start, end).toInt(),
                appointment.location ?: "",
                if (appointment.isCanceled == true) ApptSlotStatus.CANCELED else ApptSlotStatus.BOOKED,
                host,
                attendee
            )
        }
    }

    /** Whether [userId] is this appointment's host or attendee (ids compared ignoring case). */
    fun involvesUser(userId: String): Boolean =
        host.id.equals(userId, ignoreCase = true) || attendee?.id.equals(userId, ignoreCase = true)
}

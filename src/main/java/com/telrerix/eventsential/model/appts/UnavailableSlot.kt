package com.telrerix.eventsential.model.appts

import com.telrerix.eventsential.greendao.Appointment
import com.telrerix.eventsential.greendao.HostedAppointmentOccupiedTimeSlot
import com.telrerix.eventsential.greendao.HostedAppointmentUnavailableTimeSlot
import com.telrerix.eventsential.util.Extensions.toOffsetDateTime

import java.time.OffsetDateTime
import java.time.ZoneOffset

/**
 * A span in which a host (user [userId]) cannot be booked, in the event's zone offset. Only a
 * span the host blocked on purpose is cancelable, i.e. can be made available again.
 */
class UnavailableSlot(
    val userId: String?,
    val startTime: OffsetDateTime,
    val endTime: OffsetDateTime,
    val isCancelable: Boolean
) {
    constructor(slot: HostedAppointmentUnavailableTimeSlot, eventZoneOffset: ZoneOffset, isCancelable: Boolean = true) :
        this(
            slot.userId,
            slot.startTime.toOffsetDateTime(eventZoneOffset, eventZoneOffset),
            slot.endTime.toOffsetDateTime(eventZoneOffset, eventZoneOffset),
            isCancelable
        )

    constructor(slot: HostedAppointmentOccupiedTimeSlot, eventZoneOffset: ZoneOffset, isCancelable: Boolean = false) :
        this(
            slot.userId,
            slot.startTime.toOffsetDateTime(eventZoneOffset, eventZoneOffset),
            slot.endTime.toOffsetDateTime(eventZoneOffset, eventZoneOffset),
            isCancelable
        )

    /** A host's own appointment; the host is the user it blocks. */
    constructor(appointment: Appointment, eventZoneOffset: ZoneOffset, isCancelable: Boolean = false) :
        this(
            appointment.hostUserId,
            appointment.startTime.toOffsetDateTime(eventZoneOffset, eventZoneOffset),
            appointment.endTime.toOffsetDateTime(eventZoneOffset, eventZoneOffset),
            isCancelable
        )
}

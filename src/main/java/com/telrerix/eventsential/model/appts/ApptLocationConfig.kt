package com.telrerix.eventsential.model.appts

import com.telrerix.eventsential.model.Constants

/**
 * Who sets a hosted appointment's location: the host (their own stored location) or the attendee
 * when booking.
 */
enum class ApptLocationConfig {
    ASSIGNED_TO_HOST,
    ATTENDEE_DESIGNATED;

    companion object {
        /**
         * Maps a configuration's location value; anything but "AttendeeDesignated" (including
         * null) means the host's location is used.
         */
        fun fromString(value: String?): ApptLocationConfig =
            if (value.equals(Constants.HOSTED_APPOINTMENT_LOCATION_CONFIG_ATTENDEE_DESIGNATED, ignoreCase = true)) {
                ATTENDEE_DESIGNATED
            } else {
                ASSIGNED_TO_HOST
            }
    }
}

package com.telrerix.eventsential.activity.events

import com.telrerix.eventsential.dialog.DatePickerDialogFragmentListener
import java.util.Calendar

/**
 * Takes the end time picked on the appointment editor.
 */
class EndTimeListener(private val activity: PersonalAppointmentEditActivity) : DatePickerDialogFragmentListener {

    override fun onDateTimeSelected(moment: Calendar) {
        activity.endTime = moment
        showMoment(activity.binding.endLabel, moment)
    }
}

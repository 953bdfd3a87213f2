package com.telrerix.eventsential.activity.events

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.R
import com.telrerix.eventsential.dialog.DatePickerDialogFragmentListener
import java.text.DateFormat
import java.util.Calendar
import java.util.TimeZone

/**
 * Takes the start time picked on the appointment editor; an end time that is missing or not after
 * the new start moves to one hour after it.
 */
class StartTimeListener(private val activity: PersonalAppointmentEditActivity) : DatePickerDialogFragmentListener {

    override fun onDateTimeSelected(moment: Calendar) {
        activity.startTime = moment
        showMoment(activity.binding.startLabel, moment)
        val end = activity.endTime
        if (end == null || !end.after(moment)) {
            val newEnd = (moment.clone() as Calendar).apply { add(Calendar.HOUR, 1) }
            activity.endTime = newEnd
            showMoment(activity.binding.endLabel, newEnd)
        }
    }
}

/** Shows [moment] on an appointment editor's time label, in the event's time zone. */
internal fun showMoment(label: TextView, moment: Calendar) {
    val format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
    format.timeZone = EFApp.instance.selectedEvent?.getTimeZone() ?: TimeZone.getDefault()
    label.text = format.format(moment.time)
    label.setTextColor(ContextCompat.getColor(label.context, R.color.MaterialPrimaryTextColor))
}

/*
 * Turns Appointment records into text and into a calendar intent. The list export sorts the
 * appointments and passes each one, with a shared builder and one pair of formatters, to the
 * single-item export, so all the text accumulates in one StringBuilder. Optional fields are
 * written only when present. exportCalendarEvent works separately and copies the fields into
 * intent extras.
 */
package com.telrerix.eventsential.util.export

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract

import com.telrerix.eventsential.greendao.Appointment
import com.telrerix.eventsential.model.TextFormat
import com.telrerix.eventsential.util.Extensions.appendLinebreak
import com.telrerix.eventsential.util.Tools

import java.text.DateFormat

/** Exports appointments as text. */
class AppointmentExporter(val ctx: Context) {

    /**
     * Appends to toBuilder when one is given and returns it, otherwise returns a new builder. The
     * order is name, then the start date and time on a new line, the end time on the same line,
     * and then location and description, each on its own line. Plain-text example: "Keynote", a
     * line break, then "<full date> 9:00 AM -- 10:00 AM".
     */
    fun export(
        item: Appointment,
        textFormat: TextFormat,
        toBuilder: StringBuilder? = null,
        preformattedDateFormat: DateFormat? = null,
        preformattedTimeFormat: DateFormat? = null
    ): StringBuilder {
        val builder = toBuilder ?: StringBuilder()
        // When no formats are given, the default locale's full date style and short time style are
        // used.
        val dateFormat = preformattedDateFormat
            ?: DateFormat.getDateInstance(DateFormat.FULL)
        val timeFormat = preformattedTimeFormat
            ?: DateFormat.getTimeInstance(DateFormat.SHORT)
        when (textFormat) {
            TextFormat.HTML -> {
                builder.append("<b>")
                builder.append(item.name)
                builder.append("</b>")
                if (null != item.startTime) {
                    builder.appendLinebreak(textFormat)
                    builder.append(dateFormat.format(item.startTime!!))
                    builder.append(" ")
                    builder.append(
                        Tools.fromHtml(
                            timeFormat.format(item.startTime!!)
                        )
                    )
                }
                // The end time gets no line break of its own, so when there is no start time it
                // follows the name directly.
                if (null != item.endTime) {
                    // Here the dash is an HTML entity run through Tools.fromHtml, while the plain
                    // branch writes " -- ".
                    builder.append(Tools.fromHtml(" &ndash; "))
                    builder.append(timeFormat.format(item.endTime!!))
                }
                if (!item.location.isNullOrBlank()) {
                    builder.appendLinebreak(textFormat)
                    builder.append(item.location)
                }
                if (!item.aboutContent.isNullOrBlank()) {
                    builder.appendLinebreak(textFormat)
                    builder.append(item.aboutContent)
                }
            }

            else -> {
                builder.append(item.name)
                if (null != item.startTime) {
                    builder.appendLinebreak(textFormat)
                    builder.append(dateFormat.format(item.startTime!!))
                    builder.append(" ")
                    builder.append(timeFormat.format(item.startTime!!))
                }
                if (null != item.endTime) {
                    builder.append(" -- ")
                    builder.append(timeFormat.format(item.endTime!!))
                }
                if (!item.location.isNullOrBlank()) {
                    builder.appendLinebreak(textFormat)
                    builder.append(item.location)
                }
                if (!item.aboutContent.isNullOrBlank()) {
                    builder.appendLinebreak(textFormat)
                    // Only this branch runs the description through Tools.fromHtml. The HTML
                    // branch appends it as stored.
                    builder.append(Tools.fromHtml(item.aboutContent).toString())
                }
            }
        }
        return builder
    }

    fun export(
        items: List<Appointment>,
        textFormat: TextFormat,
        toBuilder: StringBuilder? = null,
        preformattedDateFormat: DateFormat? = null,
        preformattedTimeFormat: DateFormat? = null
    ): StringBuilder {
        var builder = toBuilder ?: StringBuilder()
        val dateFormat = preformattedDateFormat
            ?: DateFormat.getDateInstance(DateFormat.FULL)
        val timeFormat = preformattedTimeFormat
            ?: DateFormat.getTimeInstance(DateFormat.SHORT)
        // Sorts by start time, then by name when times are equal, with null values first. The
        // caller's list keeps its order, and no separator is written between items.
        for (item in items.sortedWith(compareBy({ it.startTime }, { it.name }))) {
            builder = export(item, textFormat, builder, dateFormat, timeFormat)
        }
        return builder
    }

    /**
     * Builds an intent for the Calendar app's edit-event screen, populated with
     * information from this appointment.
     */
    fun exportCalendarEvent(item: Appointment): Intent {
        val intent = Intent()
        intent.action = Intent.ACTION_EDIT
        intent.type = "vnd.android.cursor.item/event"
        // The literal text "null" counts as a missing value, as it also does for location and the
        // about text.
        if (!item.name.isNullOrBlank() && item.name != "null") {
            intent.putExtra(CalendarContract.Events.TITLE, Tools.fromHtml(item.name).toString())
        }
        if (null != item.startTime) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, item.startTime!!.time)
        }
        if (null != item.endTime) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, item.endTime!!.time)
        }
        if (!item.location.isNullOrBlank() && item.location != "null") {
            intent.putExtra(CalendarContract.Events.EVENT_LOCATION,
                    Tools.fromHtml(item.location).toString())
        }
        // Joins the about text and item.notes with a blank line between them. For example,
        // "Agenda" and "Bring badge" give "Agenda\n\nBring badge". If only one is present it is
        // used alone, and if neither is present the extra is omitted.
        var notes = ""
        if (!item.aboutContent.isNullOrBlank() && item.aboutContent != "null") {
            notes = item.aboutContent!!
        }
        if (!item.notes.isNullOrBlank()) {
            if (!notes.isNullOrBlank()) {
                notes += "\n\n"
            }
            notes += item.notes
        }
        if (!notes.isBlank()) {
            intent.putExtra(CalendarContract.Events.DESCRIPTION, notes)
        }
        return intent
    }

}

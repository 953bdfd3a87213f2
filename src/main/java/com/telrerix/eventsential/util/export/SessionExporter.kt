/*
 * Renders conference sessions as HTML or another text format, and builds a calendar editing intent
 * for one session. The single-session export writes the name, an optional parent reference, the
 * date and time range, location, description and related custom items. When related ids exist it
 * hands the builder to CustomListItemExporter and returns that exporter's result. The list exports
 * sort sessions and pass one StringBuilder, and for sessions one pair of date and time formatters,
 * through repeated single-item calls. The notes exports write only sessions with non-blank notes.
 */
package com.telrerix.eventsential.util.export

import android.content.Context
import android.content.Intent
import android.provider.CalendarContract

import com.telrerix.eventsential.R
import com.telrerix.eventsential.greendao.Session
import com.telrerix.eventsential.model.TextFormat
import com.telrerix.eventsential.util.Extensions.appendLinebreak
import com.telrerix.eventsential.util.Tools

import java.text.DateFormat

import kotlin.comparisons.compareBy

/**
 * The context resolves localized strings and is also passed on to CustomListItemExporter.
 */
class SessionExporter(val ctx: Context) {
    fun export(item: Session, textFormat: TextFormat, stringBuilder: StringBuilder?, dateFormat: DateFormat?, timeFormat: DateFormat?): StringBuilder {
        val result = stringBuilder ?: java.lang.StringBuilder()
        // A null format falls back to the default locale's FULL date style. A null time format
        // falls back to its SHORT time style.
        val dateFormat1 = dateFormat ?: DateFormat.getDateInstance(DateFormat.FULL)
        val timeFormat1 = timeFormat ?: DateFormat.getTimeInstance(DateFormat.SHORT)

        when (textFormat) {
            TextFormat.HTML -> {
                result.append("<b>").append(item.name).append("</b>")
                // A parent whose name is the literal text "null" counts as absent. The parent line
                // has a break on each side, and the start time adds another, so an empty line
                // separates the parent from the date.
                if (item.parent != null && !item.parent.name.isNullOrBlank() && item.parent.name != "null") {
                    result.appendLinebreak(textFormat)
                    // The localized template's [parentSessionName] placeholder is replaced with
                    // the parent's name.
                    result.append("<i>").append(ctx.getString(R.string.ParentSessionIdentifier).replace("[parentSessionName]", item.parent.name)).append("</i>")
                    result.appendLinebreak(textFormat)
                }
                if (item.startTime != null) {
                    result.appendLinebreak(textFormat)
                    result.append(dateFormat1.format(item.startTime))
                            .append(" ")
                            .append(Tools.fromHtml(timeFormat1.format(item.startTime)))
                }
                // Only the end time is shown, on the same line as the start. With no start time,
                // the dash and end time follow the previous field directly.
                if (item.endTime != null) {
                    result.append(Tools.fromHtml(" &ndash; "))
                            .append(timeFormat1.format(item.endTime))
                }
                if (!item.location.isNullOrBlank()) {
                    result.appendLinebreak(textFormat)
                    result.append(item.location)
                }
                if (!item.aboutContent.isNullOrBlank()) {
                    result.appendLinebreak(textFormat)
                    result.append(item.aboutContent)
                }
                if (!item.relatedCustomItemIds.isNullOrBlank()) {
                    result.appendLinebreak(textFormat)
                    // Returns early: the builder that exportRelatedItems returns becomes this
                    // method's result, and nothing further is appended here.
                    return CustomListItemExporter(ctx).exportRelatedItems(item.relatedCustomItemIds, textFormat, result)
                }
            }
            else -> {
                result.append(item.name)
                if (item.parent != null && !item.parent.name.isNullOrBlank() && item.parent.name != "null") {
                    result.appendLinebreak(textFormat)
                    result.append(ctx.getString(R.string.ParentSessionIdentifier).replace("[parentSessionName]", item.parent.name))
                    result.appendLinebreak(textFormat)
                }
                if (item.startTime != null) {
                    result.appendLinebreak(textFormat)
                    result.append(dateFormat1.format(item.startTime))
                            .append(" ")
                            .append(timeFormat1.format(item.startTime))
                }
                if (item.endTime != null) {
                    result.append(" -- ")
                        .append(timeFormat1.format(item.endTime))
                }
                if (!item.location.isNullOrBlank()) {
                    result.appendLinebreak(textFormat)
                    result.append(item.location)
                }
                if (!item.aboutContent.isNullOrBlank()) {
                    result.appendLinebreak(textFormat)
                    // Unlike the HTML branch, which appends the description as stored, this branch
                    // passes it through Tools.fromHtml and keeps only its string form.
                    result.append(Tools.fromHtml(item.aboutContent).toString())
                }
                if (!item.relatedCustomItemIds.isNullOrBlank()) {
                    result.appendLinebreak(textFormat)
                    return CustomListItemExporter(ctx).exportRelatedItems(item.relatedCustomItemIds, textFormat, result)
                }
            }
        }

        return result
    }

    fun export(items: List<Session>, textFormat: TextFormat, stringBuilder: StringBuilder?, dateFormat: DateFormat?, timeFormat: DateFormat?): StringBuilder {
        var result = stringBuilder ?: java.lang.StringBuilder()
        // Both formatters are resolved once here and reused for every session, rather than
        // recreated per item.
        val dateFormat1 = dateFormat ?: DateFormat.getDateInstance(DateFormat.FULL)
        val timeFormat1 = timeFormat ?: DateFormat.getTimeInstance(DateFormat.SHORT)

        // Sessions are ordered by start time, with end time breaking ties. Null dates sort before
        // set ones. For example, a session from 9:00 to 10:00 comes before one from 9:00 to 11:00.
        items.sortedWith(compareBy({ it.startTime }, { it.endTime }))
                .forEach { item ->
                    result = export(item, textFormat, result, dateFormat1, timeFormat1)
                }

        return result
    }

    fun exportNotes(item: Session, textFormat: TextFormat, stringBuilder: StringBuilder?): StringBuilder {
        val result = stringBuilder ?: java.lang.StringBuilder()
        if (!item.notes.isNullOrBlank()) {

            when (textFormat) {
                TextFormat.HTML -> {
                    result.append("<p>").append("<b>").append(item.name).append("</b>")
                    // With a null parent the safe call yields null, which isNullOrBlank treats as
                    // blank, so the parent line is skipped.
                    if (!item.parent?.name.isNullOrBlank() && item.parent.name != "null") {
                        result.appendLinebreak(textFormat)
                        result.append("<i>").append(ctx.getString(R.string.ParentSessionIdentifier).replace("[parentSessionName]", item.parent.name)).append("</i>")
                    }
                    result.appendLinebreak(textFormat)
                    result.append(item.notes).append("</p>")
                }
                else -> {
                    result.appendLinebreak(textFormat)
                    result.append(item.name)
                    // The plain format keeps the parent reference on the name line, in
                    // parentheses, instead of on a separate line.
                    if (item.parent != null && !item.parent.name.isNullOrBlank() && item.parent.name != "null") {
                        result.append(" (")
                        result.append(ctx.getString(R.string.ParentSessionIdentifier).replace("[parentSessionName]", item.parent.name))
                        result.append(")")
                    }
                    result.appendLinebreak(textFormat)
                    result.append(item.notes)
                    result.appendLinebreak(textFormat)
                }
            }
        }

        return result
    }

    fun exportNotes(items: List<Session>, textFormat: TextFormat, stringBuilder: StringBuilder?): StringBuilder {
        var result = stringBuilder ?: java.lang.StringBuilder()

        // Sessions are sorted by name, and sessions with the same name by their notes text.
        items.filter { !it.notes.isNullOrBlank() }
                .sortedWith(compareBy({ it.name }, { it.notes }))
                .forEach { item ->
                    result = exportNotes(item, textFormat, result)
                }

        return result
    }

    /**
     * The intent carries the edit action and the calendar event item type, so the calendar editor
     * opens prefilled. Each extra is added only when its value is present, and times are passed as
     * epoch milliseconds from Date.time.
     */
    fun exportCalendarEvent(item: Session): Intent {
        val intent = Intent()
        intent.action = Intent.ACTION_EDIT
        intent.type = "vnd.android.cursor.item/event"
        if (!item.name.isNullOrBlank() && item.name != "null") {
            intent.putExtra(CalendarContract.Events.TITLE, Tools.fromHtml(item.name).toString())
        }
        if (item.startTime != null) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, item.startTime.time)
        }
        if (item.endTime != null) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, item.endTime.time)
        }
        if (!item.location.isNullOrBlank() && item.location != "null") {
            intent.putExtra(CalendarContract.Events.EVENT_LOCATION, Tools.fromHtml(item.location).toString())
        }
        // The description joins the about text and the notes with a blank line. For example,
        // "Keynote" and "bring laptop" become "Keynote\n\nbring laptop", and a single one of them
        // is used alone.
        var description = ""
        if (!item.aboutContent.isNullOrBlank() && item.aboutContent != "null") {
            description = item.aboutContent
        }
        if (!item.notes.isNullOrBlank()) {
            if (!description.isNullOrBlank())
                description += "\n\n"
            description += item.notes
        }
        // When both parts are empty, no description extra is added at all.
        if (!description.isNullOrBlank()) {
            intent.putExtra(CalendarContract.Events.DESCRIPTION, description)
        }

        return intent
    }
}

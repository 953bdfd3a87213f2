/*
 * exportAllNotes writes a heading and the session notes, then a heading and the exhibitor notes,
 * into one StringBuilder. It delegates each list to SessionExporter and ExhibitorExporter. A part
 * is skipped when none of its items has non-blank notes, so two empty lists give an empty builder.
 */
package com.telrerix.eventsential.util.export

import android.content.Context
import com.telrerix.eventsential.EFApp
import com.telrerix.eventsential.greendao.Exhibitor
import com.telrerix.eventsential.greendao.Session
import com.telrerix.eventsential.model.TextFormat
import com.telrerix.eventsential.util.EventTerminologyHelper
import com.telrerix.eventsential.util.EventTerminologyHelper.TerminologyStyle
import com.telrerix.eventsential.util.Extensions.appendLinebreak

/**
 * Builds the user's whole notebook for sharing: the notes on sessions, then those on exhibitors,
 * each part under the event's name for that kind of item. Items without notes are left out.
 */
class NotesExporter(ctx: Context?) {

    /**
     * A null context falls back to the application instance.
     */
    private val ctx: Context = ctx ?: EFApp.instance

    fun exportAllNotes(sessions: List<Session>, exhibitors: List<Exhibitor>, textFormat: TextFormat): StringBuilder {
        var result = StringBuilder()
        if (sessions.any { !it.notes.isNullOrBlank() }) {
            appendHeading(result, EventTerminologyHelper.getSessionName(ctx, TerminologyStyle.COLLECTIVE), textFormat)
            // result is reassigned to whatever builder the exporter returns, and the exhibitor
            // part continues on that.
            result = SessionExporter(ctx).exportNotes(sessions, textFormat, result)
        }
        if (exhibitors.any { !it.notes.isNullOrBlank() }) {
            // The line break separates the two parts, so it is only written when the session part
            // put something in result.
            if (result.isNotEmpty()) result.appendLinebreak(textFormat)
            appendHeading(result, EventTerminologyHelper.getExhibitorName(ctx, TerminologyStyle.COLLECTIVE), textFormat)
            result = ExhibitorExporter(ctx).exportNotes(exhibitors, textFormat, result)
        }
        return result
    }

    /**
     * HTML headings are wrapped in h3 tags. Plain text headings are uppercased and followed by a
     * line break, so "Sessions" becomes "SESSIONS".
     */
    private fun appendHeading(result: StringBuilder, heading: String, textFormat: TextFormat) {
        if (textFormat == TextFormat.HTML) {
            result.append("<h3>").append(heading).append("</h3>")
        } else {
            result.append(heading.uppercase())
            result.appendLinebreak(textFormat)
        }
    }
}

/*
 * Turns exhibitor records into readable text, either HTML or another text format, by appending to
 * a StringBuilder the caller passes in, or to a new one when it passes null. The single-item
 * export writes the name and then each non-blank contact and description field. The list export
 * sorts by name and threads one builder through repeated single-item calls, so all items land in
 * the same buffer. The notes methods follow the same pattern but only write exhibitors that have
 * notes. Every method returns the builder it wrote into, so callers can chain exporters onto one
 * shared text.
 */
package com.telrerix.eventsential.util.export

import android.content.Context

import com.telrerix.eventsential.R
import com.telrerix.eventsential.greendao.Exhibitor
import com.telrerix.eventsential.model.TextFormat
import com.telrerix.eventsential.util.Extensions.appendLinebreak

/**
 * The context is used only to resolve localized field headings.
 */
class ExhibitorExporter(val ctx: Context) {
    fun export(item: Exhibitor, textFormat: TextFormat, stringBuilder: StringBuilder?): StringBuilder {
        // A null builder starts a fresh one. A non-null builder is appended to, not cleared.
        val result = stringBuilder ?: java.lang.StringBuilder()

        if (textFormat == TextFormat.HTML) {
            result.append("<b>").append(item.name).append("</b>")
        } else {
            result.append(item.name)
        }

        // Each optional field puts its line break before its value, so the output never ends with
        // a trailing break, and fields that are null or blank leave no empty line.
        if (!item.booth.isNullOrBlank()) {
            result.appendLinebreak(textFormat)
            result.append(item.booth)
        }

        if (!item.aboutContent.isNullOrBlank()) {
            result.appendLinebreak(textFormat)
            result.append(item.aboutContent)
        }

        if (!item.url.isNullOrBlank()) {
            result.appendLinebreak(textFormat)
            result.append(ctx.getString(R.string.ExhibitorWebsiteHeading)).append(item.url)
        }

        if (!item.email.isNullOrBlank()) {
            result.appendLinebreak(textFormat)
            result.append(ctx.getString(R.string.ExhibitorEmailHeading)).append(item.email)
        }

        if (!item.phone.isNullOrBlank()) {
            result.appendLinebreak(textFormat)
            result.append(ctx.getString(R.string.ExhibitorPhoneHeading)).append(": ")
                    .append(item.phone)
        }

        if (!item.fax.isNullOrBlank()) {
            result.appendLinebreak(textFormat)
            result.append(ctx.getString(R.string.ExhibitorFaxHeading)).append(": ")
                    .append(item.fax)
        }

        if (!item.facebookUrl.isNullOrBlank()) {
            result.appendLinebreak(textFormat)
            result.append(ctx.getString(R.string.ExhibitorFacebook)).append(": ")
                    .append(item.facebookUrl)
        }

        if (!item.linkedinUrl.isNullOrBlank()) {
            result.appendLinebreak(textFormat)
            result.append(ctx.getString(R.string.ExhibitorLinkedIn)).append(": ")
                    .append(item.linkedinUrl)
        }

        if (!item.twitterUrl.isNullOrBlank()) {
            result.appendLinebreak(textFormat)
            result.append(ctx.getString(R.string.ExhibitorTwitter)).append(": ")
                    .append(item.twitterUrl)
        }

        if (!item.youtubeUrl.isNullOrBlank()) {
            result.appendLinebreak(textFormat)
            result.append(ctx.getString(R.string.ExhibitorYouTube)).append(": ")
                    .append(item.youtubeUrl)
        }

        // The custom fields are written bare, with no heading.
        if (!item.custom1.isNullOrBlank()) {
            result.appendLinebreak(textFormat)
            result.append(item.custom1)
        }

        if (!item.custom2.isNullOrBlank()) {
            result.appendLinebreak(textFormat)
            result.append(item.custom2)
        }

        return result
    }

    fun export(items: List<Exhibitor>, textFormat: TextFormat, stringBuilder: StringBuilder?): StringBuilder {
        var result = stringBuilder ?: java.lang.StringBuilder()

        // sortedBy returns a sorted copy, so the caller's list keeps its order. Exhibitors with a
        // null name sort before named ones.
        items.sortedBy { it.name }.forEach { item ->
            result = export(item, textFormat, result)
        }

        return result
    }

    /**
     * Writes nothing when the notes are blank. HTML wraps name and notes in one paragraph. The
     * other format puts a break before the name and after the notes, so two entries in a row are
     * separated by two breaks.
     */
    fun exportNotes(item: Exhibitor, textFormat: TextFormat, stringBuilder: StringBuilder?): StringBuilder {
        val result = stringBuilder ?: java.lang.StringBuilder()

        if (!item.notes.isNullOrBlank()) {
            if (textFormat == TextFormat.HTML) {
                result.append("<p>")
                        .append("<b>").append(item.name).append("</b>")
                result.appendLinebreak(textFormat)
                result.append(item.notes)
                        .append("</p>")
            } else {
                result.appendLinebreak(textFormat)
                result.append(item.name)
                result.appendLinebreak(textFormat)
                result.append(item.notes)
                result.appendLinebreak(textFormat)
            }
        }

        return result
    }

    fun exportNotes(items: List<Exhibitor>, textFormat: TextFormat, stringBuilder: StringBuilder?): StringBuilder {
        var result = stringBuilder ?: java.lang.StringBuilder()

        // Exhibitors without notes are dropped before sorting, so they never affect order or
        // output.
        items.filter { !it.notes.isNullOrBlank() }
                .sortedBy { it.name }
                .forEach { item ->
                    result = exportNotes(item, textFormat, result)
                }

        return result
    }
}

/*
 * Turns one page of the event directory reply into a DirectoryEntrySetDto, streaming the JSON once
 * through a JsonReader. readJsonStream fills the page-level fields itself and reads the
 * "deletedIDs" string array inline. It passes the "entries" array to readEntries, which builds one
 * EventDirectoryEntry per object. No eventId is passed in; each entry takes eventID from its own
 * JSON. Fields whose keys are absent or null stay as the DTO and entity constructors left them.
 */
package com.telrerix.eventsential.api.ef.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.ef.parser.dto.DirectoryEntrySetDto
import com.telrerix.eventsential.greendao.EventDirectoryEntry
import com.telrerix.eventsential.util.Tools
import java.io.IOException
import timber.log.Timber

/**
 * Reads one page of GET /Directory/{eventId}. Expects an object: `{"entries": [{"id" (user id),
 * "eventID", "type" ("Profile"), "emailAddress", "emailHash", "givenName", "familyName", "title",
 * "organization", "websiteURL", "phoneNumber", "pictureURL", "custom1", "custom2", "aboutContent",
 * "messagingOption", "showEmail", "isActive", "updatedOn", "version"}], "deletedIDs": [string],
 * "version", "nextPageURL"}`. Keys match case-insensitively; JSON nulls and unknown keys are skipped.
 */
class DirectoryParser : SimpleApiParser<DirectoryEntrySetDto> {

    override fun getDescription(): String = "event directory"

    @Throws(IOException::class)
    override fun readJsonStream(reader: JsonReader): DirectoryEntrySetDto {
        val dto = DirectoryEntrySetDto()
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()
            // Null is tested before the key is matched, since nextString and nextLong throw on a
            // null token. So "nextPageURL": null leaves nextPageUrl unchanged, and a null under an
            // unknown key is dropped without a log line.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            } else if (name.equals("entries", ignoreCase = true)) {
                dto.entries = readEntries(reader)
            } else if (name.equals("deletedIDs", ignoreCase = true)) {
                // Nulls inside the array are consumed one by one, so ["a", null, "b"] yields ["a",
                // "b"]. An empty array yields an empty list, not null.
                val ids = ArrayList<String>()
                reader.beginArray()
                while (reader.hasNext()) {
                    if (reader.peek() == JsonToken.NULL) reader.nextNull() else ids.add(reader.nextString())
                }
                reader.endArray()
                dto.deletedIds = ids
            } else if (name.equals("version", ignoreCase = true)) {
                dto.version = reader.nextString()
            } else if (name.equals("nextPageURL", ignoreCase = true)) {
                dto.nextPageUrl = reader.nextString()
            } else {
                Timber.w("Unrecognized key '$name' in directory; skipping")
                reader.skipValue()
            }
        }
        reader.endObject()
        return dto
    }

    @Throws(IOException::class)
    private fun readEntries(reader: JsonReader): List<EventDirectoryEntry> {
        val entries = ArrayList<EventDirectoryEntry>()
        reader.beginArray()
        while (reader.hasNext()) {
            // Each array element gets a fresh entry, and it is added whatever keys it had, so {}
            // yields an entry with every field at its default.
            val entry = EventDirectoryEntry()
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull()
                } else if (name.equals("id", ignoreCase = true)) {
                    // The id is read as a string. eventID, just below, must be a number that fits
                    // a Long, or nextLong throws and the parse stops.
                    entry.id = reader.nextString()
                } else if (name.equals("eventID", ignoreCase = true)) {
                    entry.eventId = reader.nextLong()
                } else if (name.equals("type", ignoreCase = true)) {
                    entry.type = reader.nextString()
                } else if (name.equals("emailAddress", ignoreCase = true)) {
                    entry.emailAddress = reader.nextString()
                } else if (name.equals("emailHash", ignoreCase = true)) {
                    entry.emailHash = reader.nextString()
                } else if (name.equals("givenName", ignoreCase = true)) {
                    entry.givenName = reader.nextString()
                } else if (name.equals("familyName", ignoreCase = true)) {
                    entry.familyName = reader.nextString()
                } else if (name.equals("title", ignoreCase = true)) {
                    entry.title = reader.nextString()
                } else if (name.equals("organization", ignoreCase = true)) {
                    entry.organization = reader.nextString()
                } else if (name.equals("websiteURL", ignoreCase = true)) {
                    entry.websiteUrl = reader.nextString()
                } else if (name.equals("phoneNumber", ignoreCase = true)) {
                    entry.phoneNumber = reader.nextString()
                } else if (name.equals("pictureURL", ignoreCase = true)) {
                    entry.pictureUrl = reader.nextString()
                } else if (name.equals("custom1", ignoreCase = true)) {
                    entry.custom1 = reader.nextString()
                } else if (name.equals("custom2", ignoreCase = true)) {
                    entry.custom2 = reader.nextString()
                } else if (name.equals("aboutContent", ignoreCase = true)) {
                    entry.aboutContent = reader.nextString()
                } else if (name.equals("messagingOption", ignoreCase = true)) {
                    // nextBoolean accepts only the literals true or false. A string such as "true"
                    // throws IllegalStateException and ends the parse.
                    entry.messagingOption = reader.nextBoolean()
                } else if (name.equals("showEmail", ignoreCase = true)) {
                    entry.showEmail = reader.nextBoolean()
                } else if (name.equals("isActive", ignoreCase = true)) {
                    entry.isActive = reader.nextBoolean()
                } else if (name.equals("updatedOn", ignoreCase = true)) {
                    // The date text is handed to Tools.parseDateString; any handling of malformed
                    // dates happens there.
                    entry.updatedOn = Tools.parseDateString(reader.nextString())
                } else if (name.equals("version", ignoreCase = true)) {
                    entry.version = reader.nextString()
                } else {
                    // skipValue consumes the whole value, nested objects and arrays included, so
                    // the loop resumes at the next key.
                    Timber.w("Unrecognized key '$name' in directory entry; skipping")
                    reader.skipValue()
                }
            }
            reader.endObject()
            entries.add(entry)
        }
        reader.endArray()
        return entries
    }
}

/*
 * Builds a LibraryDto from one library object by passing each recognized key, matched
 * case-insensitively, to a LibraryDto.Builder. It reads strings for the keys, name, description
 * and URL, an int entry count, booleans for the community and permission flags, and an Instant for
 * the creation time. Null values are consumed without calling a setter, unknown keys are logged
 * and skipped, and build runs after the closing brace. LibrariesParser calls this once per array
 * element.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.hl.parser.dto.LibraryDto
import timber.log.Timber
import java.time.Instant

/**
 * Responsible for parsing out a Higher Logic library.
 */
class LibraryParser: HLApiParser<LibraryDto> {

    override val description: String = "Higher Logic library"

    override fun readJsonStream(reader: JsonReader): LibraryDto {
        val libraryBuilder = LibraryDto.Builder()
        reader.beginObject()
        while(reader.hasNext()) {
            val name = reader.nextName()
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            } else if (name.equals("CommunityKey", ignoreCase = true)) {
                libraryBuilder.setCommunityKey(reader.nextString())
            } else if (name.equals("EntryCount", ignoreCase = true)) {
                // nextInt also parses a numeric string, but a value such as 12.5, or one beyond
                // the Int range, throws and ends the whole parse.
                libraryBuilder.setEntryCount(reader.nextInt())
            } else if (name.equals("CreatedOn", ignoreCase = true)) {
                // The date text is consumed before parsing, so an unparseable CreatedOn is only
                // logged and left unset while the loop continues at the next key;
                // 2022-03-01T10:15:30Z, for example, parses.
                try {
                    libraryBuilder.setCreatedOn(Instant.parse(reader.nextString()))
                } catch (e: Exception) {
                    Timber.e(e, "Error attempting to parse CreatedOn")
                }
            } else if (name.equals("IsCommunityRelated", ignoreCase = true)) {
                // nextBoolean takes only a JSON true or false; a quoted "true" throws.
                libraryBuilder.setIsCommunityRelated(reader.nextBoolean())
            } else if (name.equals("CanPost", ignoreCase = true)) {
                libraryBuilder.setCanPost(reader.nextBoolean())
            } else if (name.equals("CanView", ignoreCase = true)) {
                libraryBuilder.setCanView(reader.nextBoolean())
            } else if (name.equals("LibraryDescription", ignoreCase = true)) {
                libraryBuilder.setLibraryDescription(reader.nextString())
            } else if (name.equals("LibraryKey", ignoreCase = true)) {
                libraryBuilder.setLibraryKey(reader.nextString())
            } else if (name.equals("LibraryName", ignoreCase = true)) {
                libraryBuilder.setLibraryName(reader.nextString())
            } else if (name.equals("LibraryUrl", ignoreCase = true)) {
                libraryBuilder.setLibraryUrl(reader.nextString())
            } else {
                Timber.w("Unrecognized key '$name' in library; skipping")
                reader.skipValue()
            }
        }
        reader.endObject()

        // The builder is read only once, after every key has been handled.
        return libraryBuilder.build()
    }
}

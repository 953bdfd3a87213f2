/*
 * Reads one document-library JSON object into a DocumentLibraryDto by walking its name/value pairs
 * and passing each recognized value to the matching setter on DocumentLibraryDto.Builder. The same
 * JsonReader is handed to CommunityParser for the nested community object, which reads that value
 * in place so this loop resumes at the next name. Null values, unknown keys and unparseable
 * timestamps leave the builder field untouched and parsing continues. A value of the wrong type
 * for nextInt or nextBoolean throws out of the method instead.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.hl.parser.dto.DocumentLibraryDto
import java.time.Instant
import timber.log.Timber

class DocumentLibraryParser : HLApiParser<DocumentLibraryDto> {
    override val description = "Higher Logic document library"

    /**
     * Precondition: the reader must be positioned on the object's opening brace. On return it sits
     * just past the closing brace, so a caller stepping through an array can read the next element
     * immediately.
     */
    override fun readJsonStream(reader: JsonReader): DocumentLibraryDto {
        val builder = DocumentLibraryDto.Builder()
        reader.beginObject()
        while (reader.hasNext()) {
            val name = reader.nextName()

            // A JSON null is consumed here before any branch runs, so no setter is called for it;
            // the typed reads below would throw if they met a null token.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                continue
            }

            // Names are compared case-insensitively, so "entrycount" and "EntryCount" both reach
            // setEntryCount. CommunityParser receives the reader positioned on the value and must
            // consume the whole nested object.
            if (name.equals("Community", ignoreCase = true)) {
                builder.setCommunity(CommunityParser().readJsonStream(reader))
            } else if (name.equals("EntryCount", ignoreCase = true)) {
                // Android's nextInt also accepts a quoted numeric string such as "12", but a
                // fractional value like 3.5 throws and is not caught here.
                builder.setEntryCount(reader.nextInt())
            } else if (name.equals("CreatedOn", ignoreCase = true)) {
                try {
                    // Instant.parse needs an ISO-8601 instant with a zone designator such as Z; a
                    // local date-time without one throws, is logged, and the field stays unset.
                    // nextString has already consumed the token by then, so the loop stays in step
                    // after the failure.
                    builder.setCreatedOn(Instant.parse(reader.nextString()))
                } catch(ex: Exception) {
                    Timber.e(ex, "Error attempting to parse CreatedOn")
                }
            } else if (name.equals("IsCommunityRelated", ignoreCase = true)) {
                builder.setIsCommunityRelated(reader.nextBoolean())
            } else if (name.equals("CanPost", ignoreCase = true)) {
                builder.setCanPost(reader.nextBoolean())
            } else if (name.equals("CanView", ignoreCase = true)) {
                builder.setCanView(reader.nextBoolean())
            } else if (name.equals("LastApprovedDocumentCreatedOn", ignoreCase = true)) {
                try {
                    builder.setLastApprovedDocumentCreatedOn(Instant.parse(reader.nextString()))
                } catch(ex: Exception) {
                    Timber.e(ex, "Error attempting to parse LastApprovedDocumentCreatedOn")
                }
            } else if (name.equals("LastApprovedDocumentOrFileCreatedOn", ignoreCase = true)) {
                try {
                    builder.setLastApprovedDocumentOrFileCreatedOn(Instant.parse(reader.nextString()))
                } catch(ex: Exception) {
                    Timber.e(ex, "Error attempting to parse LastApprovedDocumentOrFileCreatedOn")
                }
            } else if (name.equals("LastApprovedFileCreatedOn", ignoreCase = true)) {
                try {
                    builder.setLastApprovedFileCreatedOn(Instant.parse(reader.nextString()))
                } catch(ex: Exception) {
                    Timber.e(ex, "Error attempting to parse LastApprovedFileCreatedOn")
                }
            } else if (name.equals("LibraryDescription", ignoreCase = true)) {
                builder.setLibraryDescription(reader.nextString())
            } else if (name.equals("LibraryKey", ignoreCase = true)) {
                builder.setLibraryKey(reader.nextString())
            } else if (name.equals("LibraryName", ignoreCase = true)) {
                builder.setLibraryName(reader.nextString())
            } else if (name.equals("LibraryUrl", ignoreCase = true)) {
                builder.setLibraryUrl(reader.nextString())
            } else if (name.equals("ModerationType", ignoreCase = true)) {
                // These listed keys are read past without storing anything and without logging the
                // unrecognized-key warning from the final branch.
                reader.skipValue()
            } else if (name.equals("NumApprovedEntries", ignoreCase = true)) {
                builder.setNumApprovedEntries(reader.nextInt())
            } else if (name.equals("NumApprovedFiles", ignoreCase = true)) {
                builder.setNumApprovedFiles(reader.nextInt())
            } else if (name.equals("NumApprovedImages", ignoreCase = true)) {
                builder.setNumApprovedImages(reader.nextInt())
            } else if (name.equals("NumApprovedVideos", ignoreCase = true)) {
                builder.setNumApprovedVideos(reader.nextInt())
            } else if (name.equals("SecurityRolesRequiredView", ignoreCase = true)) {
                reader.skipValue()
            } else if (name.equals("SecurityRolesRequiredViewInfo", ignoreCase = true)) {
                reader.skipValue()
            } else if (name.equals("SecurityRolesRequiredViewInfoList", ignoreCase = true)) {
                reader.skipValue()
            } else if (name.equals("SecurityRolesRequiredViewList", ignoreCase = true)) {
                reader.skipValue()
            } else {
                // Key not recognized. Let's skip the value.
                Timber.w("Unrecognized key '$name' in document library; skipping")
                // skipValue consumes an entire nested object or array, so an unknown key with a
                // structured value does not throw the loop out of step.
                reader.skipValue()
            }
        }
        reader.endObject()
        // The DTO holds only the fields whose setters were reached; anything absent, null or
        // unparseable is left as the builder's default.
        return builder.build()
    }
}

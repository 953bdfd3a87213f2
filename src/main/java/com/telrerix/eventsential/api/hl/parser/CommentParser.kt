/*
 * Reads one comment JSON object from a JsonReader into a CommentDto, matching property names
 * without regard to case. Each recognized key fills a local nullable variable, and those variables
 * are passed to the CommentDto constructor at the end. A JSON null, a missing key or an
 * unparseable timestamp leaves its variable null, so any CommentDto field may be null. The nested
 * author object is handed to ContactConciseParser on the same reader.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.hl.parser.dto.CommentDto
import com.telrerix.eventsential.api.hl.parser.dto.ContactConciseDto
import java.time.Instant
import timber.log.Timber

class CommentParser : HLApiParser<CommentDto> {

    override val description = "Higher Logic comment"

    /**
     * Expects the reader to sit at the comment's opening brace and leaves it just past the closing
     * brace, which is what lets CommentsParser call it once per array element.
     */
    override fun readJsonStream(reader: JsonReader): CommentDto {
        reader.beginObject()

        //
        // The comment key
        //
        var commentKey: String? = null
        //
        // The comment body
        //
        var commentBody: String? = null
        //
        // The author of the comment
        //
        var commentAuthor: ContactConciseDto? = null
        //
        // Whether this is an official comment
        //
        var isOfficial: Boolean? = null
        //
        // Key of the item the comment belongs to
        //
        var itemKey: String? = null
        //
        // The date/time the comment was created
        //
        var createdOn: Instant? = null
        //
        // The most recent update date/time for this comment
        //
        var updatedOn: Instant? = null

        while (reader.hasNext()) {
            val name = reader.nextName()
            // The null check runs before the name is matched, so a null for any key, known or not,
            // is consumed here and the matching variable stays null; nextBoolean or nextString
            // would otherwise throw on a null token.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            } else if (name.equals("CommentKey", ignoreCase = true)) {
                commentKey = reader.nextString()
            } else if (name.equals("CommentBody", ignoreCase = true)) {
                commentBody = reader.nextString()
            } else if (name.equals("CommentAuthor", ignoreCase = true)) {
                commentAuthor = ContactConciseParser().readJsonStream(reader)
            } else if (name.equals("IsOfficial", ignoreCase = true)) {
                isOfficial = reader.nextBoolean()
            } else if (name.equals("ItemKey", ignoreCase = true)) {
                itemKey = reader.nextString()
            } else if (name.equals("CreatedOn", ignoreCase = true)) {
                // A timestamp that Instant.parse rejects is logged and dropped, leaving createdOn
                // null instead of failing the whole comment; a wrongly typed value for another
                // key, such as a string for IsOfficial, still throws out of this method.
                try {
                    createdOn = Instant.parse(reader.nextString())
                } catch (e: Exception) {
                    Timber.e(e, "Error attempting to parse CreatedOn")
                }
            } else if (name.equals("UpdatedOn", ignoreCase = true)) {
                try {
                    updatedOn = Instant.parse(reader.nextString())
                } catch (e: Exception) {
                    Timber.e(e, "Error attempting to parse UpdatedOn")
                }
            } else {
                Timber.w("Unrecognized key '$name' in comment; skipping")
                // skipValue discards the whole value, including any nested object or array, so an
                // unknown key does not leave the reader misaligned for the next name.
                reader.skipValue()
            }
        }
        reader.endObject()

        return CommentDto(
            commentKey,
            commentBody,
            commentAuthor,
            isOfficial,
            itemKey,
            createdOn,
            updatedOn
        )
    }

}

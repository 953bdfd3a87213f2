/*
 * Reads one page of comments into a PaginatedCommentsDto, delegating the Comments array to
 * CommentsParser and reading HasMoreComments, Next and Previous directly. Keys are matched
 * case-insensitively, null values are consumed so their fields stay null, and unknown keys are
 * logged and skipped. The reader must sit at the object's opening brace and is left just past its
 * closing one.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.hl.parser.dto.CommentDto
import com.telrerix.eventsential.api.hl.parser.dto.PaginatedCommentsDto
import timber.log.Timber

/**
 * Responsible for parsing out a paginated list of Higher Logic comments.
 */
class PaginatedCommentsParser: HLApiParser<PaginatedCommentsDto> {

    override val description: String = "Higher Logic paginated comments"

    override fun readJsonStream(reader: JsonReader): PaginatedCommentsDto {
        var comments: List<CommentDto>? = null
        var hasMoreComments: Boolean? = null
        var next: String? = null
        var previous: String? = null
        reader.beginObject()
        while(reader.hasNext()) {
            val name = reader.nextName()
            // A JSON null is consumed here without assignment.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            } else if (name.equals("Comments", ignoreCase = true)) {
                // CommentsParser must consume the whole array, including its closing bracket.
                comments = CommentsParser().readJsonStream(reader)
            } else if (name.equals("HasMoreComments", ignoreCase = true)) {
                hasMoreComments = reader.nextBoolean()
            } else if (name.equals("Next", ignoreCase = true)) {
                next = reader.nextString()
            } else if (name.equals("Previous", ignoreCase = true)) {
                previous = reader.nextString()
            } else {
                Timber.w("Unrecognized key '$name' in paginated comments; skipping")
                reader.skipValue()
            }
        }
        reader.endObject()
        // For {"Comments":[],"HasMoreComments":false} the result holds an empty list, false, and
        // null for both Next and Previous.
        return PaginatedCommentsDto(
            comments,
            hasMoreComments,
            next,
            previous
        )
    }
}

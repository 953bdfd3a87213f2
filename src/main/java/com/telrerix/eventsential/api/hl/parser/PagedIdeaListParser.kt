/*
 * Reads one page of ideas: the Ideas array is read through IdeaListParser, and HasMoreIdeas, Next
 * and Previous are read directly. Keys are matched case-insensitively, values that are absent or
 * JSON null stay null, and other keys are logged and skipped.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import android.util.JsonToken
import com.telrerix.eventsential.api.hl.parser.dto.IdeaDetailsDto
import com.telrerix.eventsential.api.hl.parser.dto.PagedIdeaListDto
import timber.log.Timber

/**
 * Responsible for parsing out a paged Higher Logic idea list.
 */
class PagedIdeaListParser: HLApiParser<PagedIdeaListDto> {

    override val description: String = "Higher Logic paged idea list"

    override fun readJsonStream(reader: JsonReader): PagedIdeaListDto {
        var ideas: List<IdeaDetailsDto>? = null
        var hasMoreIdeas: Boolean? = null
        var next: String? = null
        var previous: String? = null
        reader.beginObject()
        while(reader.hasNext()) {
            val name = reader.nextName()
            // Nulls are consumed without assignment, so the field keeps its null start value.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
            } else if (name.equals("Ideas", ignoreCase = true)) {
                // The list parser consumes the whole array, so the loop resumes at the next key.
                ideas = IdeaListParser().readJsonStream(reader)
            } else if (name.equals("HasMoreIdeas", ignoreCase = true)) {
                hasMoreIdeas = reader.nextBoolean()
            } else if (name.equals("Next", ignoreCase = true)) {
                // Next and Previous are kept as plain strings, exactly as read.
                next = reader.nextString()
            } else if (name.equals("Previous", ignoreCase = true)) {
                previous = reader.nextString()
            } else {
                Timber.w("Unrecognized key '$name' in paginated comments; skipping")
                reader.skipValue()
            }
        }
        reader.endObject()
        // Returns the four values as read; an empty Ideas array gives an empty list, while a
        // missing one gives null.
        return PagedIdeaListDto(
            ideas,
            hasMoreIdeas,
            next,
            previous
        )
    }
}

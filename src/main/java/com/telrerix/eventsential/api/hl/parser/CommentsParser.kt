/*
 * Reads a JSON array of comment objects into a list, one CommentParser call per element in array
 * order; an empty array gives an empty list.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import com.telrerix.eventsential.api.hl.parser.dto.CommentDto

class CommentsParser : HLApiParser<List<CommentDto>> {

    override val description = "Higher Logic comments"

    override fun readJsonStream(reader: JsonReader): List<CommentDto> {
        val comments = mutableListOf<CommentDto>()
        reader.beginArray()
        while (reader.hasNext()) {
            comments.add(CommentParser().readJsonStream(reader))
        }
        reader.endArray()
        return comments
    }
}

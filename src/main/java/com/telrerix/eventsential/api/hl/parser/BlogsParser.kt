/*
 * Reads a JSON array of blog objects into a list in array order, parsing each with a fresh
 * BlogParser on the shared reader. An empty array gives an empty list.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import com.telrerix.eventsential.api.hl.parser.dto.BlogDto

class BlogsParser : HLApiParser<List<BlogDto>> {

    override val description = "Higher Logic blogs"

    override fun readJsonStream(reader: JsonReader): List<BlogDto> {
        return mutableListOf<BlogDto>().also {
            reader.beginArray()
            while (reader.hasNext()) {
                it.add(BlogParser().readJsonStream(reader))
            }
            reader.endArray()
        }
    }
}

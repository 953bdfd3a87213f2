/*
 * Reads a JSON array of idea objects into a list, calling IdeaDetailsParser once per element;
 * PagedIdeaListParser uses it for its Ideas field. An empty array gives an empty list, and an
 * element that throws aborts the whole list.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import com.telrerix.eventsential.api.hl.parser.dto.IdeaDetailsDto

/**
 * Responsible for parsing out a Higher Logic idea list.
 */
class IdeaListParser: HLApiParser<List<IdeaDetailsDto>> {

    override val description: String = "Higher Logic idea list"

    override fun readJsonStream(reader: JsonReader): List<IdeaDetailsDto> {
        val ideaList = mutableListOf<IdeaDetailsDto>()
        reader.beginArray()
        while (reader.hasNext()) {
            val idea = IdeaDetailsParser().readJsonStream(reader)
            ideaList.add(idea)
        }
        reader.endArray()
        return ideaList
    }
}

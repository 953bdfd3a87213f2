/*
 * Reads a JSON array of category objects into a list, handing each element to IdeaCategoryParser,
 * which consumes exactly one whole object per call, so the loop advances until hasNext reports the
 * array's end. An empty array yields an empty list.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import com.telrerix.eventsential.api.hl.parser.dto.IdeaCategoryDto

/**
 * Responsible for parsing out a Higher Logic idea categories list.
 */
class IdeaCategoriesParser: HLApiParser<List<IdeaCategoryDto>> {

    override val description: String = "Higher Logic idea categories"

    override fun readJsonStream(reader: JsonReader): List<IdeaCategoryDto> {
        val categories = mutableListOf<IdeaCategoryDto>()
        reader.beginArray()
        while (reader.hasNext()) {
            val categoryDto = IdeaCategoryParser().readJsonStream(reader)
            categories.add(categoryDto)
        }
        reader.endArray()
        return categories
    }
}

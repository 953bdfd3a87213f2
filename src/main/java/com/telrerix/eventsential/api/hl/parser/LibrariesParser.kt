/*
 * Reads a JSON array of library objects into a list, delegating each element to LibraryParser.
 * That parser must consume exactly one object, so the loop lands on the next element or on the
 * array's end. An empty array yields an empty list.
 */
package com.telrerix.eventsential.api.hl.parser

import android.util.JsonReader
import com.telrerix.eventsential.api.hl.parser.dto.LibraryDto

/**
 * Responsible for parsing out a list of Higher Logic libraries.
 */
class LibrariesParser: HLApiParser<List<LibraryDto>> {

    override val description: String = "Higher Logic libraries"

    override fun readJsonStream(reader: JsonReader): List<LibraryDto> {
        val libraries = mutableListOf<LibraryDto>()
        reader.beginArray()
        while (reader.hasNext()) {
            val libraryDto = LibraryParser().readJsonStream(reader)
            libraries.add(libraryDto)
        }
        reader.endArray()
        return libraries
    }
}
